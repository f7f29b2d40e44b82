/*
 * Shows the home screen, whose five tiles each open TableHomeActivity with their index as
 * clickname. Every onResume re-reads ManageData.mConfigObject to set the unit name, tile labels
 * and ViewMode. It then starts three background requests for badge counts and daily points.
 * onCreate starts push, opens a notice when launched from one, and logs in to the
 * instant-messaging SDK. Each request copies uid, loginKey and, where needed, unit id into a
 * runnable on a new Thread, and its callback updates a label or shows a toast.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.home.a;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.tools.ATimeUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.home.r.DisscussRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.home.r.NewMsgRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.home.r.VoipAccountUpRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.more.r.UserJFRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tabhome.a.TableHomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGXXActivity;
import com.yn.jxsh.citton.jy.wxapi.RLSDKHelper;

import java.util.Map;

/**
 * 首页：当前单位的入口，按所点的入口打开对应的标签页
 */
public class HomeActivity extends BaseActivity {

	/** 标签页组合：0、1 有发布，2（权限 3 的用户）以我的文件代替发布 */
	public static int ViewMode = 0;
	/** 切换单位后为 true：其余界面在 onResume 时关闭，首页按新单位重建 */
	public static boolean IsRestUI = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_h);
		// Array order sets the tags: 1_rl → 0, 2_rl → 1, c_iv → 2, 3_rl → 3, 4_rl → 4, which
		// TableHomeActivity receives as clickname.
		int[] tiles = { R.id.a_h_1_rl, R.id.a_h_2_rl, R.id.a_h_c_iv, R.id.a_h_3_rl, R.id.a_h_4_rl };
		for (int i = 0; i < tiles.length; i++) {
			View v = findViewById(tiles[i]);
			v.setTag(i);
			v.setOnClickListener(onClick);
		}
		// 百度推送：绑定结果由 CTPushMessageReceiver 保存，onResume 时上传
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, "api_key");
		mSBDPLock = false;
		// 点击推送通知进入时打开该通知
		String anId = getIntent().getStringExtra("anId");
		if (anId != null) {
			startActivity(new Intent(mContext, TZGGXXActivity.class).putExtra("anId", anId));
		}
		initIM();
	}

	/** 登录即时通讯（登录回复中的帐号），并把所用帐号报给服务器 */
	private void initIM() {
		if (!ManageData.mConfigObject.bIsLogin) {
			return;
		}
		RLSDKHelper.getInstance().init(getApplicationContext());
		// The callback is empty, so the account report's result is not shown.
		VoipAccountUpRunnable r = new VoipAccountUpRunnable(mContext, new IRefreshUIContainer() {
			@Override
			public void refreshUI(Message msg) {
			}
		});
		r.uid = ManageData.mConfigObject.myUid;
		r.rloginKey = ManageData.mConfigObject.myLoginKey;
		r.rid = ManageData.mConfigObject.rid;
		r.rtoken = ManageData.mConfigObject.rtoken;
		r.subid = ManageData.mConfigObject.subid;
		r.subtoken = ManageData.mConfigObject.subtoken;
		new Thread(r).start();
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, TableHomeActivity.class);
			intent.putExtra("clickname", (Integer) v.getTag());
			startActivity(intent);
		}
	};

	/** 按当前单位与权限显示 */
	private void loadData() {
		// Auth "3" gives ViewMode 2, and the second tile then reads 我的文件 instead of Menu_2; every
		// other value gives 0.
		ViewMode = CommonUtil.strEqualstr2(ManageData.mConfigObject.myAuth, "3") ? 2 : 0;
		((TextView) findViewById(R.id.a_h_titletv)).setText(ManageData.mConfigObject.sUnitName);
		((TextView) findViewById(R.id.a_h_1tv)).setText(R.string.Menu_1);
		((TextView) findViewById(R.id.a_h_2tv)).setText(ViewMode == 2 ? "我的文件" : getString(R.string.Menu_2));
		((TextView) findViewById(R.id.a_h_3tv)).setText(R.string.Menu_4);
		((TextView) findViewById(R.id.a_h_4tv)).setText(R.string.Menu_5);
		((TextView) findViewById(R.id.a_h_c_tv)).setText(R.string.Menu_3);
		// Labels were just reset to plain text, so a count that dropped to 0 leaves no stale
		// number; the callbacks add a count only when it is above 0.
		DisscussRunnable();
		NewMsgRunnable();
		UserJFRunnable();
	}

	// 未读通知数；为 0 或失败时不显示
	private void NewMsgRunnable() {
		if (!ManageData.mConfigObject.bIsLogin) {
			return;
		}
		NewMsgRunnable r = new NewMsgRunnable(new IRefreshUIContainer() {
			@Override
			public void refreshUI(Message msg) {
				// unReadCnt is read from a Map result with 0 as fallback, and a failure or non-Map
				// result also gives 0; e.g. unReadCnt 5 shows Menu_3 + "(5)".
				int n = msg.what == 1 && msg.obj instanceof Map ? CommonUtil.objectToInteger(((Map<?, ?>) msg.obj).get("unReadCnt"), 0) : 0;
				if (n > 0) {
					((TextView) findViewById(R.id.a_h_c_tv)).setText(getString(R.string.Menu_3) + "(" + n + ")");
				}
			}
		});
		r.ruid = ManageData.mConfigObject.myUid;
		r.rloginKey = ManageData.mConfigObject.myLoginKey;
		r.runitId = ManageData.mConfigObject.sUnitId;
		new Thread(r).start();
	}

	// 每天第一次进入首页时领取积分（myJFTime 为上次领取的时间，登录时清零）
	private void UserJFRunnable() {
		long now = System.currentTimeMillis();
		// Dates, not times, are compared: a last claim at 08:00 and now 20:00 on the same day give
		// equal strings, so nothing is sent.
		if (!ManageData.mConfigObject.bIsLogin
				|| ATimeUtil.longtoDate(ManageData.mConfigObject.myJFTime).equals(ATimeUtil.longtoDate(now))) {
			return;
		}
		// The time is stored before the request, so later resumes that day skip it even if this
		// request fails.
		ManageData.mConfigObject.myJFTime = now;
		UserJFRunnable r = new UserJFRunnable(new IRefreshUIContainer() {
			@Override
			public void refreshUI(Message msg) {
				if (msg.what == 1) {
					mApplicationUtil.ToastShow(mContext, String.valueOf(msg.obj));
				}
			}
		});
		r.ruid = ManageData.mConfigObject.myUid;
		r.rloginKey = ManageData.mConfigObject.myLoginKey;
		new Thread(r).start();
	}

	// 讨论组新评论数；失败时不回调
	private void DisscussRunnable() {
		// This check uses cheakIsLogin rather than bIsLogin, the same call CittonActivity uses to
		// route to login.
		if (!ManageData.cheakIsLogin(mContext)) {
			return;
		}
		DisscussRunnable r = new DisscussRunnable(new IRefreshUIContainer() {
			@Override
			public void refreshUI(Message msg) {
				if (msg.what == 1 && CommonUtil.objectToInteger(msg.obj, 0) > 0) {
					((TextView) findViewById(R.id.a_h_3tv)).setText(getString(R.string.Menu_4) + "(" + msg.obj + ")");
				}
			}
		});
		r.ruid = ManageData.mConfigObject.myUid;
		r.rloginKey = ManageData.mConfigObject.myLoginKey;
		r.runitId = ManageData.mConfigObject.sUnitId;
		new Thread(r).start();
	}

	@Override
	protected void onResume() {
		// Cleared before BaseActivity.onResume, which would otherwise close this screen too.
		IsRestUI = false;
		CittonActivity.ShowExitDialog = false;
		super.onResume();
		// Runs on every resume, so the counts and the unit name follow a unit switch or new
		// notices.
		loadData();
	}
}
