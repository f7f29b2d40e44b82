package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGYDWDObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.ad.TZGGYDWDAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.TZGGYDWDListRunnable;

import java.util.ArrayList;

/**	通知 已读未读 (发布者查看，extra "anId")
 * 
 * */
public class TZGGYDWDActivity extends BaseActivity {
	private String stranId = null;
	/** 当前页签：“1” 已阅，“0” 未阅 */
	private String strreadFlg = "1";

	private TextView mydtv = null;
	private TextView mwdtv = null;
	private LinearLayout mnomessg = null;
	private ListView mListView = null;
	private TZGGYDWDAdapter mTZGGYDWDAdapter = null;
	private TZGGYDWDListRunnable mTZGGYDWDLRunnable = null;
	private boolean mTZGGYDWDLLock = false;

	private PopupWindow popupWindow = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_tzgg_ydwd);
		startCreate();
	}

	private void startCreate() {
		initVar();
		initView();
		loadData();
	}

	private void initVar() {
		CustomProgressDialog.setBackCanncel(false);
		stranId = getIntent().getStringExtra("anId");
	}

	private void initView() {
		//返回
		findViewById(R.id.a_bkll).setOnClickListener(onClick);
		//群发短信
		findViewById(R.id.a_tzgg_ydwd_qfll).setOnClickListener(onClick);
		mydtv = (TextView) findViewById(R.id.a_mf_ydtv);
		mwdtv = (TextView) findViewById(R.id.a_mf_wdtv);
		mydtv.setOnClickListener(onClick);
		mwdtv.setOnClickListener(onClick);

		View footerView = LayoutInflater.from(mContext).inflate(R.layout.ad_nomessg, null);
		mnomessg = (LinearLayout) footerView.findViewById(R.id.ad_nomessgll);

		mListView = (ListView) findViewById(R.id.listView);
		mListView.addFooterView(footerView);
		mTZGGYDWDAdapter = new TZGGYDWDAdapter(mContext);
		mListView.setAdapter(mTZGGYDWDAdapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	private void showHint() {
		//已读未读 温馨提示
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_hint, null, true);
		view.findViewById(R.id.pop_hint_okiv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ManageData.mConfigObject.bHint_YDWD = true;
				ManageData.mConfigObject.save();
				popupWindow.dismiss();
			}
		});
		((ImageView) view.findViewById(R.id.pop_hint_imgiv)).setImageResource(R.drawable.pop_hint_ydwd);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation((View) mListView, Gravity.CENTER, 0, 0);
	}

	private void loadData() {
		TZGGYDWDListRunnable();
	}

	//已读未读 人员列表
	private void TZGGYDWDListRunnable() {
		if (!mTZGGYDWDLLock) {
			mTZGGYDWDLLock = true;
			mCustomProgressDialog.show();
			if (mTZGGYDWDLRunnable == null) {
				mTZGGYDWDLRunnable = new TZGGYDWDListRunnable(new IRefreshUIContainer() {
					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							refreshData((ArrayList<OTZGGYDWDObject>) msg.obj);
							if (!ManageData.mConfigObject.bHint_YDWD) {
								showHint();
							}
							break;
						default:
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
							refreshData(null);
							break;
						}
						mCustomProgressDialog.hide();
						mTZGGYDWDLLock = false;
					}
				});
			}

			if (ManageData.cheakIsLogin(mContext)) {
				mTZGGYDWDLRunnable.ruid = ManageData.mConfigObject.myUid;
				mTZGGYDWDLRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
				mTZGGYDWDLRunnable.ranId = stranId;
				mTZGGYDWDLRunnable.rreadFlg = strreadFlg;
				new Thread(mTZGGYDWDLRunnable).start();
			} else {
				mTZGGYDWDLLock = false;
				mCustomProgressDialog.hide();
			}
		}
	}

	/** 替换当前页签的人员列表 */
	protected void refreshData(ArrayList<OTZGGYDWDObject> obj) {
		CommonUtil.listClear(mTZGGYDWDAdapter.mlist);
		if (obj != null) {
			mTZGGYDWDAdapter.mlist.addAll(obj);
		}
		mnomessg.setVisibility(CommonUtil.listIsNull(mTZGGYDWDAdapter.mlist) ? View.VISIBLE : View.GONE);
		mTZGGYDWDAdapter.notifyDataSetChanged();
	}

	/** 切换页签，请求中不切换 */
	private void selectTab(String readFlg) {
		if (mTZGGYDWDLLock || CommonUtil.strEqualstr2(strreadFlg, readFlg)) {
			return;
		}
		strreadFlg = readFlg;
		boolean yd = "1".equals(readFlg);
		mydtv.setBackgroundResource(yd ? R.drawable.a_tzgg_ydwd_yd2 : R.drawable.a_tzgg_ydwd_yd1);
		mwdtv.setBackgroundResource(yd ? R.drawable.a_tzgg_ydwd_wd1 : R.drawable.a_tzgg_ydwd_wd2);
		loadData();
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				finish();
				break;
			case R.id.a_mf_ydtv:
				selectTab("1");
				break;
			case R.id.a_mf_wdtv:
				selectTab("0");
				break;
			case R.id.a_tzgg_ydwd_qfll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_tzgg_ydwd_qfll");
				//群发短信 给当前列表的人员
				if (CommonUtil.listIsNull(mTZGGYDWDAdapter.mlist)) {
					mApplicationUtil.ToastShow(mContext, "暂无人员！");
				} else {
					String[] phones = new String[mTZGGYDWDAdapter.mlist.size()];
					for (int i = 0; i < phones.length; i++) {
						phones[i] = mTZGGYDWDAdapter.mlist.get(i).getPhone();
					}
					BulkSMS(phones);
				}
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		CittonActivity.ShowExitDialog = false;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}
}
