/*
 * Shows the user's saved items in a paged list, ten per page, filtered by a group id picked from a
 * drop-down popup. Each server request runs a runnable on a new Thread, and results come back
 * through IRefreshUIContainer.refreshUI callbacks. Boolean lock fields keep two requests of the
 * same kind from overlapping. Each lock is released in its callback or when the login check fails.
 * pg is reset to 0 on a refresh or group change, so the next success clears the list. It rises
 * after each successful page.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.sc.a;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGListObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView;
import com.yn.jxsh.citton.jy.v1_1.ui.sc.ad.FlPopAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.sc.ad.SCAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.sc.r.MySCListRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGXXActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.TZGGSCRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.TZGG_FZRunnable;

import java.util.ArrayList;

public class SCActivity extends BaseActivity {

	/**
	 * Footer row that is shown only while the list is empty.
	 */
	private LinearLayout mnomessg = null;
	private ListView mListView = null;
	private SCAdapter mSCAdapter = null;
	private MySCListRunnable mMySCLRunnable = null;
	/**
	 * Guards the saved-items list request; set before the thread starts and cleared in its
	 * callback.
	 */
	private boolean mMYSCLLock = false;
	/**
	 * Shared by SCFLListRunnable and getTZGGUseFid, so only one group-list request runs at a time.
	 */
	private boolean mSCFLLock = false;
	/**
	 * Index of the next page to request; 0 means the next successful result replaces the list
	 * instead of adding to it.
	 */
	public int pg = 0;
	private int pageSize = 10;

	private TZGGSCRunnable mTZGGSCRunnable = null;
	private TZGG_FZRunnable mFZRunnable = null;
	private boolean mTZGGSCLock = false;

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.a_bkll://返回
					mApplicationUtil.ToastKaihatsu(mContext,"a_bkll");
					finish(0, getIntent());
					break;
				case R.id.a_mf_sxll://编辑
					Intent intent = new Intent(SCActivity.this, SCBJActivity.class);
					startActivity(intent);
					break;
				case R.id.sc_mysc://弹出popuwindow
					showPopuWindow(v);
					sc_upanddown.setBackgroundResource(R.drawable.mysc_up);
					break;

				// Picking the "all" entry returns to group "0" and page 0 and reloads. pop is
				// non-null here because this button only exists inside the popup's content view.
				case R.id.sc_pop_all://popuwindow的全部按钮 mFid=0 默认
					sc_mysc.setText("默认");
					mFid = "0";
					pg = 0;
					SCListRunnable();
					pop.dismiss();
					break;

				default:
					break;
			}
		}
	};



	AdapterView.OnItemClickListener onItem =new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The footer sits after the items, so its position equals getCount(). With 3 items a
			// footer tap gives position 3, and 3 <= 2 is false, so it is ignored.
			if(position <= mSCAdapter.getCount() -1){
				@SuppressWarnings("unused")
				OTZGGListObject clickitme = mSCAdapter.mlist.get(position);
				mApplicationUtil.ToastKaihatsu(mContext, clickitme.getTitle());
				Intent intent = new Intent(mContext, TZGGXXActivity.class);
				intent.putExtra("anId", clickitme.getAnId());
				startActivity(intent);
			}
		}
	};


	/* 收藏分类的listView */
	private ListView listview;
	/** popupWindow布局文件 */
	private View contentview;

	private TextView sc_mysc;
	private View sc_upanddown;
	private FlPopAdapter adapter = null;
	
	private String mFid = "0";
	/** 收藏的Popu */
	private PopupWindow pop = null;

	/**
	 * contentview and pop are created once and reused, while the listeners and adapter are rebound
	 * and the group list is fetched again on every opening.
	 */
	private void showPopuWindow(View v) {
		if (contentview == null) {
			// 通过LayoutInflater实例化布局文件
			contentview = getLayoutInflater().inflate(
					R.layout.pop_mysc, null);
		}

		if (pop == null)
			//创建PopuWindow对象
			pop = new PopupWindow(contentview, -2, -2);

		contentview.findViewById(R.id.sc_pop_all).setOnClickListener(onClick);
		listview = (ListView) contentview.findViewById(R.id.sc_pop_listview);
		listview.setOnItemClickListener(popOnItem);
		if (adapter == null) {
			adapter = new FlPopAdapter(this);
		}

		listview.setAdapter(adapter);
		SCFLListRunnable(adapter);//获取收藏分类的列表
		//设置PopuWindow的焦点
		pop.setFocusable(true);
		//设置popuwindow能否触屏
		pop.setTouchable(true);
		//不允许popuwindow外部点击
		pop.setOutsideTouchable(false);
		//添加对popuwindow消失事件的监听
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				//恢复背景灰度
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				// Undoes the 0.6 dimming applied when the popup opened and puts the arrow icon
				// back.
				params.alpha = 1f;
				getWindow().setAttributes(params);
				sc_upanddown.setBackgroundResource(R.drawable.mysc_down);
			}
		});
		//设置PopuWindow的背景
		pop.setBackgroundDrawable(new ColorDrawable(0));
		//在控件下方显示PopuWindow
		pop.showAsDropDown(v, -90, 18);
		//背景色变成灰色
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window stays dimmed until the dismiss listener above restores alpha 1.
		params.alpha = 0.6f;
		getWindow().setAttributes(params);
	}

	/**
	 * The runnable and its callback are built only on the first call, so the callback keeps the
	 * adapter from that call. showPopuWindow always passes the same cached adapter.
	 */
	private void SCFLListRunnable(final FlPopAdapter adapter) {// 获取收藏分组列表
		if (!mSCFLLock) {
			mSCFLLock = true;
			if (mFZRunnable == null) {
				mFZRunnable = new TZGG_FZRunnable(new IRefreshUIContainer() {

					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:

							adapter.mlist = (ArrayList) msg.obj;
							adapter.notifyDataSetChanged();
							break;
						default:
							mApplicationUtil.ToastShow(mContext,
									msg.obj.toString());
							break;
						}
						mSCFLLock = false;
					}

				});
			}

			// The runnable is built before the login check, and when the check fails the lock is
			// released so a later call can try again.
			if (!ManageData.cheakIsLogin(mContext)) {// 判断是否登陆请求
				mSCFLLock = false;
				return;
			}

			mFZRunnable.r_uid = ManageData.mConfigObject.myUid;
			mFZRunnable.r_loginKey = ManageData.mConfigObject.myLoginKey;
			mFZRunnable.r_uintid = ManageData.mConfigObject.sUnitId;
			new Thread(mFZRunnable).start();
		}
	}

	/**
	 * Shares mFZRunnable and mSCFLLock with SCFLListRunnable; whichever method first builds the
	 * runnable fixes its callback for both.
	 */
	private void getTZGGUseFid(String fid) {// 获取收藏分组列表
		if (!mSCFLLock) {
			mSCFLLock = true;
			if (mFZRunnable == null) {
				mFZRunnable = new TZGG_FZRunnable(new IRefreshUIContainer() {

					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							adapter.mlist = (ArrayList) msg.obj;
							adapter.notifyDataSetChanged();
							
							break;
						default:
							mApplicationUtil.ToastShow(mContext,
									msg.obj.toString());
							break;
						}
						mSCFLLock = false;
					}

				});
			}

			if (!ManageData.cheakIsLogin(mContext)) {// 判断是否登陆请求
				mSCFLLock = false;
				return;
			}

			mFZRunnable.r_uid = ManageData.mConfigObject.myUid;
			mFZRunnable.r_loginKey = ManageData.mConfigObject.myLoginKey;
			mFZRunnable.r_uintid = ManageData.mConfigObject.sUnitId;
			new Thread(mFZRunnable).start();// 获取我的收藏分组列表
		}
	}

	AdapterView.OnItemClickListener popOnItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// FlPopAdapter's rows carry the group name under Adapter_Tag_MyGname and the group id
			// as the default tag. Picking one resets paging and reloads for that id.
			sc_mysc.setText((String) view.getTag(R.id.Adapter_Tag_MyGname));
			pg = 0;
			mFid = (String) view.getTag();
			Log.v("ly", "popOnItem fid=" + mFid);
			SCListRunnable();
			pop.dismiss();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_mysc);
		startCreate();
	}

	/** 开始 */
	private void startCreate() {
		// initView must run before loadData, because the list callback writes into mSCAdapter and
		// mnomessg.
		initVar();
		initView();
		loadData();
	}



	/** 初始化变量 */
	private void initVar() {
		CustomProgressDialog.setBackCanncel(false);// 设置进度框不可用BACK键取消

	}

	private View tv_sc;

	/** 初始化布局和事件 */
	private void initView() {
		findViewById(R.id.a_bkll).setOnClickListener(onClick);
		tv_sc = findViewById(R.id.a_mf_sxll);
		tv_sc.setOnClickListener(onClick);

		sc_upanddown = findViewById(R.id.sc_upanddown);
		sc_mysc = (TextView) findViewById(R.id.sc_mysc);
		sc_mysc.setOnClickListener(onClick);

		View footerView = LayoutInflater.from(mContext).inflate(
				R.layout.ad_nomessg, null);
		mnomessg = (LinearLayout) footerView.findViewById(R.id.ad_nomessgll);

		mListView = (ListView) findViewById(R.id.listView);
		// The footer is added before setAdapter, which older Android versions require for footer
		// views.
		mListView.addFooterView(footerView);
		mSCAdapter = new SCAdapter(mContext);
		mListView.setAdapter(mSCAdapter);

		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setOnItemClickListener(onItem);

		// 处理刷新事件
		CustomPullToRefreshView mCustomPullToRefreshView = (CustomPullToRefreshView) findViewById(R.id.custompulltorefreshview);
		mCustomPullToRefreshView
				.setOnHeaderRefreshListener(new CustomPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(
							CustomPullToRefreshView view) {
						// A header pull while a list request is running is ignored, so pg is not
						// reset in the middle of a request; the pull indicator is closed either
						// way.
						if (!mMYSCLLock) {
							pg = 0;
							loadData();
						}
						view.onHeaderRefreshComplete();
					}
				});
		mCustomPullToRefreshView
				.setOnFooterRefreshListener(new CustomPullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(
							CustomPullToRefreshView view) {
						// A footer pull asks for page pg, the page after the last one loaded. The
						// lock in SCListRunnable drops it if a request is already running.
						loadData();
						view.onFooterRefreshComplete();
					}
				});

	}

	/** 加载数据 */
	private void loadData() {
		SCListRunnable();
	}

	/** 我的收藏列表 */
	@SuppressWarnings("unused")
	private void SCListRunnable() {
		if (!mMYSCLLock) {
			mMYSCLLock = true;
			mCustomProgressDialog.show();
			if (mMySCLRunnable == null) {
				mMySCLRunnable = new MySCListRunnable(
						new IRefreshUIContainer() {

							@Override
							public void refreshUI(Message msg) {
								switch (msg.what) {
								case 1:
									// On the first page the old rows are cleared before the new
									// ones are added. For example, after a group change pg=0
									// replaces the list, and pg then becomes 1 so the next footer
									// pull requests page 1.
									if (pg == 0) {
										CommonUtil
												.listClear(mSCAdapter.mlist);
										mSCAdapter.notifyDataSetChanged();
									}
									refreshData((ArrayList<OTZGGListObject>) msg.obj);
									pg++;
									break;
								default:
									mApplicationUtil.ToastShow(mContext,
											msg.obj.toString());
									// A failure still calls refreshData, with null, so the
									// empty-list footer matches what is left in the list.
									refreshData(null);
									break;
								}
								mCustomProgressDialog.hide();
								mMYSCLLock = false;
							}

						});
			}

			if (!ManageData.cheakIsLogin(mContext)) {// 判断是否登陆请求
				mMYSCLLock = false;
				mCustomProgressDialog.hide();
				return;
			}

			// Every request reads the login fields and the current pg, pageSize and mFid at start
			// time, so changes made after the thread starts apply only to the next request.
			mMySCLRunnable.ruid = ManageData.mConfigObject.myUid;
			mMySCLRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
			mMySCLRunnable.runit = ManageData.mConfigObject.sUnitId;
			mMySCLRunnable.rPg = pg;
			mMySCLRunnable.rSz = pageSize;
			mMySCLRunnable.fid = mFid;
			Log.v("ly", mFid);
			new Thread(mMySCLRunnable).start();
		}
	}

	/** 刷新数据 */
	protected void refreshData(ArrayList<OTZGGListObject> aList) {
		// A null list is treated as empty. The footer's visibility depends on the whole list after
		// appending, not just on this page.
		if (aList == null) {
			aList = new ArrayList<OTZGGListObject>();
		}

		mSCAdapter.mlist.addAll(aList);

		if (CommonUtil.listIsNull(mSCAdapter.mlist)) {
			mnomessg.setVisibility(View.VISIBLE);
		} else {
			mnomessg.setVisibility(View.GONE);
		}

		mSCAdapter.notifyDataSetChanged();
	}

	/**
	 * 收藏 TZGGSCRunnable，fid为"0"时取消收藏
	 */
	public void TZGGSCRunnable(String stranId, final String fid) {
		if (!mTZGGSCLock) {
			mTZGGSCLock = true;
			mCustomProgressDialog.show();
			if (mTZGGSCRunnable == null) {
				mTZGGSCRunnable = new TZGGSCRunnable(new IRefreshUIContainer() {

					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							// fid is set on the runnable before each start, so it is the value
							// from the request that just finished: "0" gives the cancel message.
							if (mTZGGSCRunnable.fid.equals("0")) {
								Toast.makeText(SCActivity.this, "取消收藏成功", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(SCActivity.this, "收藏成功", Toast.LENGTH_SHORT)
										.show();
							}
							mCustomProgressDialog.hide();
							// Reloads the list using the current pg and group.
							loadData();
							break;
						default:
							mCustomProgressDialog.hide();
							mApplicationUtil.ToastShow(mContext,
									msg.obj.toString());
							break;
						}
						mTZGGSCLock = false;
					}

				});
			}

			if (!ManageData.cheakIsLogin(mContext)) {// 判断是否登陆请求
				mTZGGSCLock = false;
				mCustomProgressDialog.hide();
				return;
			}

			mTZGGSCRunnable.ruid = ManageData.mConfigObject.myUid;
			mTZGGSCRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
			mTZGGSCRunnable.fid = fid;
			mTZGGSCRunnable.ranId = stranId;
			new Thread(mTZGGSCRunnable).start();
		}

	}

	@Override
	protected void onResume() {
		CittonActivity.ShowExitDialog = false;
		// Redraws rows from the adapter's current list without fetching from the server.
		mSCAdapter.notifyDataSetChanged();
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
		// The progress dialog is hidden and dismissed before super.onDestroy.
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}
}
