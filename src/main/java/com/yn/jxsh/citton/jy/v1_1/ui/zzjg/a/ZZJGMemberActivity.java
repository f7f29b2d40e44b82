/*
 * Shows the members of one group in a list. The group id and name come from the launching intent.
 * If the DataInfoUtil singleton already caches members for that id, the list is filled from that
 * cache. Otherwise a page is requested through ZZJGUtil behind a progress dialog, and onResult
 * stores the reply in the cache and rebuilds the list from it. Tapping a row toggles one selected
 * uid on the adapter, and the adapter redraws to show it.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog2;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView.OnFooterRefreshListener;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView.OnHeaderRefreshListener;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad.ZZJGMemeberAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.TXLObject;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.u.ZZJGUtil;
import com.yn.jxsh.citton.jy.wxapi.DataInfoUtil;
import com.yn.jxsh.citton.jy.wxapi.HttpResult;
import com.yn.jxsh.citton.jy.wxapi.OnResult;

import java.util.ArrayList;

public class ZZJGMemberActivity extends BaseActivity{

	public static String mSXid = null;

	private LinearLayout mnomessg = null;
	private ListView mListView = null;

	private ZZJGMemeberAdapter mZZJGMemeberAdapter = null;

	public int pg = 0;
	/**
	 * Page size: the page to request is worked out from how many members are already in the list.
	 */
	private final int PSZ = 10;
	
	private String mGid = null;
	private String mGname = null;
	private DataInfoUtil mDataUtil = null;
	private ZZJGUtil mZZJGUtil = null;
	private CustomProgressDialog2 mDialog = null;
	
	
	/**
	 * onResultSuccess acts only when the flag it receives equals this value.
	 */
	private final int TXL_MEMBER = 0x0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_zzjgmember);
		startCreate();
	}

	private void startCreate() {

		initVar();

		initView();

		getDataByGid(mGid);
	}
	
	/**
	 * When the cache already holds members for this gid, the list is filled locally and no request
	 * or dialog is shown.
	 */
	private void getDataByGid(String gid) {
		if(mDataUtil.isTxlContainsM(gid)) {
			refreshByGid(gid);
		}else {
			loadDataByGid(gid);
		}
	}

	private void loadDataByGid(String gid) {
		mDialog.show();
		// Integer division turns the loaded count into the next page index: 20 members gives page
		// 2, and 0 gives page 0. This local value is used instead of the field pg, which stays
		// unchanged.
		int pg = mZZJGMemeberAdapter.mlist.size()/PSZ;
		mZZJGUtil.getTXLMemberById(onResult, null,gid, 0,pg,PSZ);
	}

	private void refreshByGid(String gid) {
			
			
			// Clearing before the refill makes the adapter hold exactly the cached members for
			// gid. A null cache result leaves the list empty.
			mZZJGMemeberAdapter.mlist.clear();
			ArrayList<TXLObject> list = mDataUtil.getTxlMembersByGid(gid);
			if(list!=null) {
				mZZJGMemeberAdapter.mlist.addAll(list);
			}
			// The empty-state layout lives inside the list footer, so only its visibility changes.
			// The footer stays attached.
			if(mZZJGMemeberAdapter.mlist.size() <= 0){
				mnomessg.setVisibility(View.VISIBLE);
			}else{
				mnomessg.setVisibility(View.GONE);
			}
			
			mZZJGMemeberAdapter.notifyDataSetChanged();
	}

	/**
	 * Must run before initView and getDataByGid, which use mGname, mDialog, mDataUtil and
	 * mZZJGUtil set here.
	 */
	private void initVar() {
		mGid = getIntent().getStringExtra("pubGid");
		mGname = getIntent().getStringExtra("gName");
		mDataUtil = DataInfoUtil.getInstance();
		mZZJGUtil = ZZJGUtil.getInstance();
		mDialog = CustomProgressDialog2.createDialog(mContext);
	}

	OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:
				finish(RESULT_CANCELED, getIntent());
				break;
			}
		}

	};

	private void initView() {
		findViewById(R.id.a_bkll).setOnClickListener(onClick);
		
		((TextView)findViewById(R.id.member_title)).setText(mGname);

		/****** 初始化列表 ***********/
		View footerView = LayoutInflater.from(mContext).inflate(R.layout.ad_nomessg, null);
		// The empty-state view is a list footer, so it appears below the last member row.
		mnomessg = (LinearLayout) footerView.findViewById(R.id.ad_nomessgll);
		mListView = (ListView) findViewById(R.id.listView);
		mListView.addFooterView(footerView);

		mZZJGMemeberAdapter = new ZZJGMemeberAdapter(mContext);
		mListView.setAdapter(mZZJGMemeberAdapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setOnItemClickListener(onItem);


		/** *** 下拉刷新 ********/
		CustomPullToRefreshView mCustomPullToRefreshView = (CustomPullToRefreshView) findViewById(R.id.custompulltorefreshview);
		mCustomPullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(CustomPullToRefreshView view) {
				// Pulling down only closes the header. It does not reload or clear the cache.
				view.onHeaderRefreshComplete();
			}
		});

		/** *** 上拉刷新 ********/
		mCustomPullToRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(CustomPullToRefreshView view) {
				// A count that is not a multiple of PSZ means the last page came back short, so
				// there is nothing more to load. For example, 23 members stops here, while 20
				// requests page 2.
				if(mZZJGMemeberAdapter.mlist.size() % PSZ != 0) {
					view.onFooterRefreshComplete();
				}else {
					loadDataByGid(mGid);
					// The footer closes right away; new rows arrive later through onResult.
					view.onFooterRefreshComplete();
				}
			}
		});

	}

	OnItemClickListener onItem = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// the footer row holds no member
			if(position >= mZZJGMemeberAdapter.mlist.size()) {
				// The footer row's position equals the member count, so it is ignored.
				return;
			}
			// Tapping the selected member clears the selection, and tapping any other member
			// selects it instead. The adapter reads currentUid when it redraws.
			if(mZZJGMemeberAdapter.mlist.get(position).getUid().equals(mZZJGMemeberAdapter.currentUid)) {
				mZZJGMemeberAdapter.currentUid = "";
			}else {
				mZZJGMemeberAdapter.currentUid = mZZJGMemeberAdapter.mlist.get(position).getUid();
			}
			mZZJGMemeberAdapter.notifyDataSetChanged();
		}

	};

	OnResult onResult = new OnResult() {
		@Override
		public void onResultSuccess(HttpResult result,int flag) {
			if(mDialog.isShowing())mDialog.dismiss();
			switch (flag) {
			case TXL_MEMBER:
					// The reply is merged into the shared cache together with result.arg1. The
					// list is then rebuilt from the cache, not from the raw reply.
					mDataUtil.addTxlMemberToMap(mGid,result.arg1,(ArrayList<TXLObject>) result.result);
					refreshByGid(mGid);
				break;
			default:
				break;
			}
		}

		@Override
		public void onResultFailed(HttpResult result,int flag) {
			if(mDialog.isShowing())mDialog.dismiss();
			// On failure the list and the cache are left as they were; only a toast is shown.
			Toast.makeText(mContext, "数据加载出错", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onResume() {
		CittonActivity.ShowExitDialog = false;
		// Redraws on return, so row state changed while away shows up.
		mZZJGMemeberAdapter.notifyDataSetChanged();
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
		// Both progress dialogs are dismissed before the activity is destroyed.
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		mDialog.dismiss();
		super.onDestroy();
	}
}
