/*
 * Lists the signed-in user's own published notices page by page, with pull-to-refresh and
 * load-more. onCreate builds the views, then loadData runs MyFBListRunnable on a new thread,
 * guarded by mMYFBLLock so only one request is in flight. The runnable's callback appends each
 * result page through refreshData, advances pg on success, and then always hides the progress
 * dialog and releases the lock. A pull from the top resets pg to 0 so the next success clears the
 * list first. Tapping a row opens the notice detail with its anId.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.a;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGListObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.ad.FBAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.r.MyFBListRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGXXActivity;

import java.util.ArrayList;

/**
 * <p>标题：我发布的类</p>
 * <p>功能：用于我发布的数据列表</p>
 *
 */
public class FBActivity extends BaseActivity {
	// 布局	
	private LinearLayout mnomessg = null;						// 无数据提示
	private ListView mListView = null;							// 列表
	private FBAdapter mFBAdapter = null;						// 列表适配器
	/**
	 * Created on the first load and reused; its request fields are refilled before each run.
	 */
	private MyFBListRunnable mMyFBLRunnable = null;				// 我的发布列表通知类
	/**
	 * Set while a request runs; cleared in the callback or when the login check fails.
	 */
	private boolean mMYFBLLock = false;							// 我发布标示局部锁
	/**
	 * Zero-based index of the next page to request; 0 means the list is rebuilt.
	 */
	public int pg = 0;                                          // 起始页—默认值
	private int pageSize = 10;                                  // 个数
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_myfb);
		
		startCreate();
	}

	/**
	 * 自定义初始化
	 */
	private void startCreate() {
		initVar();
		initView();
		loadData();
	}
	
	/**
	 * 初始化变量
	 */
	private void initVar() {
		CustomProgressDialog.setBackCanncel(false);
	}

	/**
	 * 初始化view(FindViewById...)
	 */
	private void initView() {
		findViewById(R.id.a_bkll).setOnClickListener(onClick);

		LayoutInflater in = LayoutInflater.from(mContext);
		View footerView = in.inflate(R.layout.ad_nomessg, null);
		mnomessg = (LinearLayout)footerView.findViewById(R.id.ad_nomessgll);
		
		mListView = (ListView)findViewById(R.id.listView);
		// The footer holds the empty-list message, so it takes the position right after the last
		// row.
		mListView.addFooterView(footerView);
		
		mFBAdapter = new FBAdapter(mContext);
		mListView.setAdapter( mFBAdapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		mListView.setSelector(new ColorDrawable(0));// 去掉点击高亮
		mListView.setOnItemClickListener(onItem);
		
		CustomPullToRefreshView mCustomPullToRefreshView = (CustomPullToRefreshView) findViewById(R.id.custompulltorefreshview);
		mCustomPullToRefreshView.setOnHeaderRefreshListener(new CustomPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(CustomPullToRefreshView view) {
				// The reset happens only when idle, so a running load keeps its page; the header
				// spinner is closed at once either way.
				if (!mMYFBLLock) {
					pg = 0;
					loadData();
				}
				view.onHeaderRefreshComplete();
			}
		});
		mCustomPullToRefreshView.setOnFooterRefreshListener(new CustomPullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(CustomPullToRefreshView view) {
				// Requests page pg; if a load is already running, SCListRunnable ignores the call.
				loadData();
				view.onFooterRefreshComplete();
			}
		});

	}
	
	/**
	 * 数据加载
	 */
	private void loadData() {
		SCListRunnable();
	}
	
	/**
	 * 我发布的列表
	 */
	private void SCListRunnable() {
		// 防止重复点击
		if (!mMYFBLLock) {
			// Taken before the dialog shows, so repeat triggers return right away until the
			// callback or login failure releases it.
			mMYFBLLock = true;
			mCustomProgressDialog.show();
			
			if (mMyFBLRunnable == null) {
				mMyFBLRunnable = new MyFBListRunnable(
					new IRefreshUIContainer() {
						// 回调数据刷新方法
						@Override
						public void refreshUI(Message msg) {
							switch (msg.what) {
							case 1:{
								// On a refresh (pg 0) old rows are cleared so the first page
								// replaces them instead of being appended.
								if (pg==0) {
									CommonUtil.listClear(mFBAdapter.mlist);
									mFBAdapter.notifyDataSetChanged();
								}
								// 获取成功
								refreshData(  (ArrayList<OTZGGListObject>) msg.obj);
								// Advances only on success, so a failed load-more retries the same
								// page.
								pg +=1;
							}break;
							default:
								// 获取失败
								mApplicationUtil.ToastShow(mContext, msg.obj.toString());
								// Passing null appends nothing but still updates the empty-list
								// message.
								refreshData(null);
								break;
							}
							mCustomProgressDialog.hide();
							// Released on both paths, allowing the next load.
							mMYFBLLock = false;
						}

					});
			}
			// 验证用户登录
			if (!ManageData.cheakIsLogin(mContext)) {
				// With no login, the lock and dialog are undone and no request is sent.
				mMYFBLLock = false;
				mCustomProgressDialog.hide();
				return;				
			}
			
			mMyFBLRunnable.ruid=ManageData.mConfigObject.myUid;               //发布用户userId	
			mMyFBLRunnable.rloginKey=ManageData.mConfigObject.myLoginKey;	  //用户登录Key	
			mMyFBLRunnable.runit= ManageData.mConfigObject.sUnitId;           //unitId
			mMyFBLRunnable.rpubUid = ManageData.mConfigObject.myUid;          //发布用户Id
			// Page index and size (10) select which rows the server returns.
			mMyFBLRunnable.rPg = pg; 										  //起始页—默认值
			mMyFBLRunnable.rSz = pageSize;								      //现实list的个数
			
			new Thread(mMyFBLRunnable).start();
		}
	}
	
	/**
	 * 加载成功，刷新界面!
	 */
	protected void refreshData(ArrayList<OTZGGListObject> obj) {
		ArrayList<OTZGGListObject> list;
		if (CommonUtil.listIsNull(obj)) {
			list = new ArrayList<OTZGGListObject>();
		}else {
			list = obj;
		}
		mFBAdapter.mlist.addAll(list);
		// The message depends on the whole accumulated list, not just this page.
		if (CommonUtil.listIsNull(mFBAdapter.mlist)) {
			mnomessg.setVisibility(View.VISIBLE);
		}else {
			mnomessg.setVisibility(View.GONE);
		}
		// 刷新界面
		mFBAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 点击事件
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:{
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				finish(RESULT_CANCELED, getIntent());
			}break;
			}
		}
	};
		
	/**
	 * 列表项点击
	 */
	AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Skips the footer: with 3 rows the footer sits at position 3, and 3 <= 2 fails.
			if (position <= mFBAdapter.getCount() - 1) {
				OTZGGListObject clickitme = mFBAdapter.mlist.get(position);
				mApplicationUtil.ToastKaihatsu(mContext, clickitme.getTitle());
				Intent intent = new Intent(mContext, TZGGXXActivity.class);
				
				// 传递通知公告ID
				intent.putExtra("anId", clickitme.getAnId());
				
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onResume() {
		// Cleared before super.onResume on every return to this screen.
		CittonActivity.ShowExitDialog = false;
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

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// The shared dialog is hidden and dismissed so it does not outlive the activity.
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();

		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
