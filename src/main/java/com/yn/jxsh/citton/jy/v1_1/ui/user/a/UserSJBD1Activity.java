/*
 * Runs the first phone-binding step. "Get code" checks that the phone field is not empty and runs
 * SendValiCdRunnable. On success it shows a hint, starts a 60-second countdown that disables the
 * get-code view, and sets up GetReceiverMess with mode 1. The static setCheckET lets other code
 * fill in the code field. Confirm checks both fields and runs UserBind1Runnable with the stored
 * login key. On success it opens UserSJBD2Activity for result 10018 and passes that screen's OK or
 * CANCELED result back up through finish(int, Intent).
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.a;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.GetReceiverMess;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.SendValiCdRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.UserBind1Runnable;

public class UserSJBD1Activity extends BaseActivity {

	/**
	 * Static so that the static setCheckET can reach it; onDestroy clears it only if it still
	 * points at this instance's view.
	 */
	private static EditText mchecket = null;
	private EditText mphoneet = null;
	private TextView mGetCheckHinttv = null;
	private TextView mGetChecktv = null;
	private TimeCount time = null;
	private String strphone = null;
	private String strcd = null;

	private UserBind1Runnable mUB1Runnable = null;
	private boolean mUB1Lock = false;
	private SendValiCdRunnable mSVCRunnable = null;
	private boolean mSVCLock = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_user_sjbd1);
		startCreate();
	}

	/**
	 * 获取数据
	 */
	protected boolean getphone() {
		// Trimmed before the check, so surrounding spaces are not sent; returns true on failure
		// and moves focus to the field.
		strphone = mphoneet.getText().toString().trim();
		if (CommonUtil.isNull(strphone)) {
			mApplicationUtil.ToastShow(mContext, "电话号码不能为空！");
			mphoneet.requestFocus();
			return true;
		}
		return false;
	}

	protected boolean getcd() {
		strcd = mchecket.getText().toString().trim();
		if (CommonUtil.isNull(strcd)) {
			mApplicationUtil.ToastShow(mContext, "验证码不能为空！");
			mchecket.requestFocus();
			return true;
		}
		return false;
	}

	public static void setCheckET(String str) {
		// Writes the text only when a code field exists and the text passes CommonUtil.isNumber;
		// otherwise the call does nothing.
		if (mchecket != null && CommonUtil.isNumber(str)) {
			if (mchecket != null) {
				mchecket.setText(str);
			}
		}
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				// The back area ends the screen with RESULT_CANCELED through the two-argument
				// finish overload.
				finish(RESULT_CANCELED, getIntent());
				break;
			case R.id.getchecktv:
				mApplicationUtil.ToastKaihatsu(mContext, "getchecktv");
				if (!getphone())
					SendValiCdRunnable();
				break;
			case R.id.a_u_sjbd1_okbtn:
				mApplicationUtil.ToastKaihatsu(mContext, "a_u_sjbd1_okbtn");
				// The && short-circuits, so the code is checked only after the phone passes, and
				// at most one toast appears.
				if (!getphone() && !getcd())
					UserBind1Runnable();
				break;
			}
		}
	};

	/****************************************************************
	 * 初始化 多种方法
	 ***************************************************************/
	/*
	 * 开始初始化 控制方法
	 */
	private void startCreate() {
		initVar();
		initView();
		loadData();
	}

	/**
	 * 初始化容器参数变量 函数方法
	 */
	private void initVar() {
		CustomProgressDialog.setBackCanncel(false);
	}

	/**
	 * 初始化视图函数
	 */
	private void initView() {
		findViewById(R.id.a_bkll).setOnClickListener(onClick);

		Button dlbtn = (Button) findViewById(R.id.a_u_sjbd1_okbtn);
		LinearLayout.LayoutParams dllp = (LinearLayout.LayoutParams) dlbtn.getLayoutParams();
		dllp.height = (int) (screenWidth - (mUseDP * 20.0)) * 82 / 564;
		dllp.width = (int) (screenWidth - (mUseDP * 20.0));
		dlbtn.setLayoutParams(dllp);
		dlbtn.setOnClickListener(onClick);

		mphoneet = (EditText) findViewById(R.id.a_u_sjbd1_zhet);
		mchecket = (EditText) findViewById(R.id.a_u_sjbd1_yzmet);

		mGetChecktv = (TextView) findViewById(R.id.getchecktv);
		mGetChecktv.setOnClickListener(onClick);
		mGetCheckHinttv = (TextView) findViewById(R.id.a_u_sjbd1_hinttv);
		// 60000 ms in total with a 1000 ms tick; the timer is started only after a code is sent
		// successfully.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	}

	/**
	 * 加载数据
	 */
	private void loadData() {

	}

	// 发送验证码 协议 网络
	private void SendValiCdRunnable() {
		// Lock check; the flag is cleared in the callback or by the login check below.
		if (mSVCLock) {
			return;
		} else {
			mSVCLock = true;
			mCustomProgressDialog.show();
			if (mSVCRunnable == null) {
				mSVCRunnable = new SendValiCdRunnable(new IRefreshUIContainer() {
					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							// On success, the hint is shown, the countdown starts, and the message
							// receiver is set to mode 1 before getOversee is called.
							mGetCheckHinttv.setVisibility(View.VISIBLE);
							time.start();
							GetReceiverMess.mode = 1;
							GetReceiverMess.getOversee();
							break;
						default:
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
							break;
						}
						mCustomProgressDialog.hide();
						mSVCLock = false;
					}
				});
			}
			// If ManageData.cheakIsLogin fails, the lock and progress dialog are reset at once
			// because no thread starts.
			if (!ManageData.cheakIsLogin(mContext)) {
				mSVCLock = false;
				mCustomProgressDialog.hide();
				return;
			}
			mSVCRunnable.rphone = strphone;
			new Thread(mSVCRunnable).start();
		}
	}

	private void UserBind1Runnable() {
		if (mUB1Lock) {
			return;
		} else {
			mUB1Lock = true;
			mCustomProgressDialog.show();
			if (mUB1Runnable == null) {
				mUB1Runnable = new UserBind1Runnable(new IRefreshUIContainer() {
					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							// The phone number is passed to the second step; its result comes back
							// under 10018.
							Intent intent = new Intent(mContext, UserSJBD2Activity.class);
							intent.putExtra("strphone", strphone);
							startActivityForResult(intent, 10018);
							break;
						default:
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
							break;
						}
						mCustomProgressDialog.hide();
						mUB1Lock = false;
					}
				});
			}
			if (!ManageData.cheakIsLogin(mContext)) {
				mUB1Lock = false;
				mCustomProgressDialog.hide();
				return;
			}
			// Parameters are reassigned on each call because the runnable instance is reused.
			mUB1Runnable.rcd = strcd;
			mUB1Runnable.rloginKey = ManageData.mConfigObject.myLoginKey;
			mUB1Runnable.rphone = strphone;
			new Thread(mUB1Runnable).start();
		}
	}

	/*
	 * Activity自带 回调方法
	 */
	@Override
	protected void onResume() {// 回到程序显示
		// Sets the shared static flag to false each time this screen resumes.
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
		// Stops the countdown so it no longer updates mGetChecktv, and releases the message
		// receiver.
		time.cancel();
		mCustomProgressDialog.hide();// 取消进度显示
		mCustomProgressDialog.dismiss();
		GetReceiverMess.ReleaseOversee();// 取消接收短息方法集合
		// Clears the static field only if it is still this instance's view, so a newer instance
		// that has already replaced it is left alone.
		if (mchecket == findViewById(R.id.a_u_sjbd1_yzmet)) {
			mchecket = null;
		}
		super.onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10018:
			// RESULT_OK and RESULT_CANCELED from the second step close this screen with the same
			// code and data; any other code leaves it open.
			switch (resultCode) {
			case RESULT_OK:
				finish(RESULT_OK, data);
				super.onActivityResult(requestCode, resultCode, data);
				return;
			case RESULT_CANCELED:
				finish(RESULT_CANCELED, data);
				super.onActivityResult(requestCode, resultCode, data);
				return;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class TimeCount extends CountDownTimer {// 发送验证码倒计时
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// After 60 seconds the view is clickable again, so a new code can be requested.
			mGetChecktv.setText("重新获取");
			mGetChecktv.setBackgroundResource(R.drawable.common_tools_getcheckno_bg);
			mGetChecktv.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mGetChecktv.setClickable(false);
			mGetChecktv.setBackgroundResource(R.drawable.common_tools_getcheckno_bg_hover);
			// Shows whole seconds left; for example, 45500 ms becomes 45500/1000 = "45秒".
			mGetChecktv.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
