/*
 * Shows a paged list of system messages and opens a detail screen for a tapped row. Loading goes
 * loadData → SysMsgListRunnable, which fills one reused SysMsgListRunnable with the login uid and
 * key plus pageIndex and pageSize, then starts it on a new Thread. Its refreshUI callback clears
 * the adapter's public mlist or appends to it. The mSysMsgLLock flag lets only one request run at
 * a time; it is released in the callback or when the user is not logged in. Pulling down resets
 * pageIndex to 0 so the next result replaces the list, and pulling up fetches the next page.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.home.a;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OSysMsgObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView;
import com.yn.jxsh.citton.jy.v1_1.ui.home.ad.SysAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.home.r.SysMsgListRunnable;

import java.util.ArrayList;

/**
 * 系统消息列表界面
 */
public class SysActivity extends BaseActivity {

	private ListView mListView = null;
	private SysAdapter mSysAdapter = null;
	private SysMsgListRunnable mSysMsgLRunnable = null;
	/**
	 * Set true when a request starts and cleared by its refreshUI callback or by the not-logged-in
	 * branch; every load path checks it first.
	 */
	private boolean mSysMsgLLock = false;
	/**
	 * Zero-based page to ask for next; it goes up by one after each successful page, so after
	 * pages 0 and 1 have loaded it holds 2.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	// =============================点击监听=============================
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				finish(RESULT_CANCELED, getIntent());
				break;
			default:
				break;
			}
		}
	};
	AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reads the row straight from the adapter's list, so the position must be in range of
			// what the list currently holds.
			OSysMsgObject clickitme = mSysAdapter.mlist.get(position);
			mApplicationUtil.ToastKaihatsu(mContext, clickitme.getTitle());
			Intent itent = new Intent(mContext, SysMsgActivity.class);
			// The whole message object is handed to SysMsgActivity under the "sysmsg" key.
			itent.putExtra("sysmsg", clickitme);
			startActivity(itent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_sys);
		startCreate();
	}

	// =====================================================================initv
	// start===========================================================
	private void startCreate() {
		// Order matters: initView must create mSysAdapter before loadData, because the request
		// callback writes into mSysAdapter.mlist.
		initVar();
		initView();
		loadData();
	}

	// 在这里为变量赋值
	private void initVar() {
		CustomProgressDialog.setBackCanncel(false);
	}

	// 初始化视图控件，并为控件设置监听
	private void initView() {
		// ###############监听#######################
		this.findViewById(R.id.a_bkll).setOnClickListener(onClick);
		mListView = (ListView) this.findViewById(R.id.listView);
		mSysAdapter = new SysAdapter(mContext);
		mListView.setAdapter(mSysAdapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setOnItemClickListener(onItem);

		// ##################监听#######################
        
        CustomPullToRefreshView mCustomPullToRefreshView = (CustomPullToRefreshView) this.findViewById(R.id.custompulltorefreshview);
        mCustomPullToRefreshView.setOnHeaderRefreshListener(new com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(CustomPullToRefreshView view) {
                // While a request is running the pull is ignored and pageIndex is left alone, so
                // the running request's callback still counts on from the page it asked for.
                if (!mSysMsgLLock) {
                    pageIndex = 0;
                    loadData();
                }
                // The header is marked done at once; the request itself finishes later on its own
                // thread.
                view.onHeaderRefreshComplete();
            }
        });
        mCustomPullToRefreshView.setOnFooterRefreshListener(new com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(CustomPullToRefreshView view) {
                // No lock check here, because SysMsgListRunnable checks mSysMsgLLock itself and
                // does nothing while a request is running.
                loadData();
                view.onFooterRefreshComplete();
            }
        });
	}

	// =====================================================================initv
	// end===========================================================

	private void loadData() {
		SysMsgListRunnable();
	}

	// =====================================================================请求数据 start=====================================
	private void SysMsgListRunnable() {
		if (!mSysMsgLLock) {
			mSysMsgLLock = true;
			mCustomProgressDialog.show();
			// The runnable and its callback are built once and reused; only its request fields are
			// rewritten before each new Thread.
			if (mSysMsgLRunnable == null) {
				mSysMsgLRunnable = new SysMsgListRunnable(new IRefreshUIContainer() {
					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							// A page-0 result replaces the list: it is cleared first and then
							// filled. Example: after a pull-down pageIndex is 0, so the 20 rows
							// shown are cleared before the new 10 are added.
							if (pageIndex==0) {
								CommonUtil.listClear(mSysAdapter.mlist);
								mSysAdapter.notifyDataSetChanged();
							}
							refreshView((ArrayList<OSysMsgObject>) msg.obj);
							pageIndex++;
							break;
						default:
							// Any code other than 1 shows msg.obj as text.
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
							break;
						}
						// Reached for each delivered result, success or not, so the dialog is
						// hidden and the lock freed.
						mCustomProgressDialog.hide();
						mSysMsgLLock = false;
					}
				});
			}
			// Without a login no request is sent, so the lock and dialog are released here instead
			// of in the callback.
			if (!ManageData.cheakIsLogin(mContext)) {
				mSysMsgLLock = false;
				mCustomProgressDialog.hide();
			} else {
				mSysMsgLRunnable.ruid = ManageData.mConfigObject.myUid;
				mSysMsgLRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
				// Page and size are copied when the request starts; pageIndex moves on only when
				// the callback gets a success.
				mSysMsgLRunnable.rPg = pageIndex;
				mSysMsgLRunnable.rSz = pageSize;
				new Thread(mSysMsgLRunnable).start();
			}
		}
	}

	// =====================================================================请求数据 end============================

	@SuppressWarnings("deprecation")
	protected void refreshView(ArrayList<OSysMsgObject> obj) {
		ArrayList<OSysMsgObject> mArrayList = null;
		// A null result counts as an empty page: the list stays as it is but is still redrawn.
		if (obj == null) {
			mArrayList = new ArrayList<OSysMsgObject>();
		} else {
			mArrayList = obj;
		}
		// Appends to the adapter's own list; earlier rows stay unless a page-0 result has just
		// cleared them.
		mSysAdapter.mlist.addAll(mArrayList);
		mSysAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		// Clears CittonActivity's static ShowExitDialog flag each time this screen comes to the
		// front, and redraws the rows in case mlist changed.
		CittonActivity.ShowExitDialog = false;
		mSysAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	// 返回处理
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Hidden and dismissed here so the dialog does not outlive the activity's window.
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
