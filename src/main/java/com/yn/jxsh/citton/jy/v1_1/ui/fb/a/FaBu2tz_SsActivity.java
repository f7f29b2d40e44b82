/*
 * Searches users by the typed text and appends tapped hits as recipients to a static list owned by
 * the notice-composing screens. initVar picks which list to fill. The OK button clears the adapter
 * and calls ZZJGUtil.searchUser, and onResult fills the adapter. Each tapped row is added to the
 * chosen list, so the composing screen sees the new recipients when it comes back.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.a;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGPB2_GLObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CTPushMessageReceiver;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad.CXZZJGAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.TXLObject;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.u.ZZJGUtil;
import com.yn.jxsh.citton.jy.wxapi.HttpResult;
import com.yn.jxsh.citton.jy.wxapi.OnResult;

import java.util.ArrayList;

/**	发布 通知 搜索接收对象：点中的人员加入打开本界面的添加界面所用的接收对象列表
 * */
public class FaBu2tz_SsActivity extends BaseActivity {
	private LinearLayout mnomessg = null;
	private ListView mListView = null;
	private CXZZJGAdapter mCXZZJGAdapter = null;
	private EditText mcxet = null;
	private ZZJGUtil mZZJGUtil = null;
	/** FaBu2tz_MageActivity 或 ZhuanFatz_MageActivity 的 FB2TZ_MList */
	private ArrayList<OTZGGPB2_GLObject> mJSDXList = null;

	private final int SEARCHUSER = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_fabu2tz_ss);
		startCreate();
	}

	private void startCreate() {
		initVar();
		initView();
		loadData();
	}

	private void initVar() {
		mZZJGUtil = ZZJGUtil.getInstance();
		CustomProgressDialog.setBackCanncel(false);
		// 调用者不传参数：它此时已暂停、未停止，仍在 ehList 中；最近的添加界面决定列表
		mJSDXList = FaBu2tz_MageActivity.FB2TZ_MList;
		// Walks ehList from newest to oldest, and the first add screen met decides the list.
		// ZhuanFatz_AddActivity switches to ZhuanFatz_MageActivity.FB2TZ_MList;
		// FaBu2tz_AddActivity, or no add screen at all, keeps the FaBu2tz list.
		for (int i = CTPushMessageReceiver.ehList.size() - 1; i >= 0; i--) {
			Object o = CTPushMessageReceiver.ehList.get(i);
			if (o instanceof ZhuanFatz_AddActivity) {
				mJSDXList = ZhuanFatz_MageActivity.FB2TZ_MList;
				break;
			}
			if (o instanceof FaBu2tz_AddActivity) {
				break;
			}
		}
	}

	private void initView() {
		findViewById(R.id.a_bkll).setOnClickListener(onClick);
		findViewById(R.id.a_zzjg_oktv).setOnClickListener(onClick);
		mcxet = (EditText) findViewById(R.id.a_zzjg_cxet);

		View footerView = LayoutInflater.from(mContext).inflate(R.layout.ad_nomessg, null);
		mnomessg = (LinearLayout) footerView.findViewById(R.id.ad_nomessgll);
		mListView = (ListView) findViewById(R.id.listView);
		// The footer row is the no-result notice that onResultSuccess shows or hides.
		mListView.addFooterView(footerView);
		mCXZZJGAdapter = new CXZZJGAdapter(mContext);
		mListView.setAdapter(mCXZZJGAdapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setOnItemClickListener(onItem);
	}

	private void loadData() {

	}

	OnResult onResult = new OnResult() {
		@Override
		public void onResultSuccess(HttpResult result, int flag) {
			mCustomProgressDialog.hide();
			// Results are appended; the list was cleared when the search started, so each search
			// shows only its own hits.
			mCXZZJGAdapter.mlist.addAll((ArrayList<TXLObject>) result.result);
			mnomessg.setVisibility(mCXZZJGAdapter.mlist.size() <= 0 ? View.VISIBLE : View.GONE);
			mCXZZJGAdapter.notifyDataSetChanged();
		}

		@Override
		public void onResultFailed(HttpResult result, int flag) {
			mCustomProgressDialog.hide();
			mApplicationUtil.ToastShow(mContext, "" + R.string.Common_Net_RequestTimeoutError);
		}
	};

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:
				finish(RESULT_CANCELED, getIntent());
				break;
			case R.id.a_zzjg_oktv:
				// Clearing first keeps old hits off the screen while the new request runs.
				mCXZZJGAdapter.mlist.clear();
				mCXZZJGAdapter.notifyDataSetChanged();
				mCustomProgressDialog.show();
				mZZJGUtil.searchUser(onResult, mcxet.getText().toString(), SEARCHUSER, 0, 50);
				break;
			}
		}
	};

	// 点中人员加入接收对象（类型 "2"，aid 为用户编号），已有的不重复加入
	AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions past the last adapter item belong to the footer row, so taps on it are
			// ignored.
			if (position <= mCXZZJGAdapter.getCount() - 1) {
				TXLObject user = mCXZZJGAdapter.mlist.get(position);
				// Duplicates are found by comparing each recipient's aid with the user's uid; a
				// match only shows a toast.
				for (OTZGGPB2_GLObject o : mJSDXList) {
					if (CommonUtil.strEqualstr2(o.getAid(), user.getUid())) {
						mApplicationUtil.ToastShow(mContext, user.getUserName() + " 已是接收对象！");
						return;
					}
				}
				OTZGGPB2_GLObject obj = new OTZGGPB2_GLObject();
				obj.setAid(user.getUid());
				obj.setAname(user.getUserName());
				obj.setType("2");
				obj.setSjzzname("");
				obj.setSelet(true);
				mJSDXList.add(obj);
				// The toast shows the list's new size, e.g. a third recipient gives (3).
				mApplicationUtil.ToastShow(mContext, "已添加 " + user.getUserName() + "（" + mJSDXList.size() + "）");
			}
		}
	};

	@Override
	protected void onResume() {
		// This is not the login screen, so the flag is cleared as it comes to the front.
		CittonActivity.ShowExitDialog = false;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The dialog is hidden and dismissed so it does not outlive the activity.
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}
}
