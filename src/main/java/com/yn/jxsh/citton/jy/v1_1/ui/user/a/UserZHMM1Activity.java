/*
 * Runs the first step of password recovery: the user enters a phone number, requests a code, then
 * submits the phone number and code. Tapping the code button runs a background account check
 * (HasUserRunnable). Its success chains into sending the code (SendValiCdRunnable), which starts a
 * 60-second countdown and an SMS listener that can fill the code box through the static
 * setCheckET. Confirming runs Pasuwado1Runnable and, on success, opens UserZHMM2Activity under
 * request code 10019, whose result decides how this screen finishes.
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
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.GetReceiverMess;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.HasUserRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.Pasuwado1Runnable;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.SendValiCdRunnable;

//账号密码：找回密码：手机验证 
public class UserZHMM1Activity extends BaseActivity {
	
	//验证码
	private static EditText mcdeet=null;
	//获取按钮
	private TextView mGetChecktv=null;
	private TextView mGetCheckHinttv=null;
	private TimeCount time=null;
	private EditText mphoneet=null;
	
	private Pasuwado1Runnable mP1Runnable=null;
	private boolean mP1Lock=false;//true为锁住

	private SendValiCdRunnable mSVCRunnable=null;
	private boolean mSVCLock=false;//true为锁住
	
	private String strphone=null;
	private String strcd=null;
	
	private HasUserRunnable mHURunnable=null;
	private boolean mUHLock=false;

	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_user_zhmm1);//设置内容
		startCreate();
	}
	
	private void startCreate(){
		//1.初始化变量
		initVar();
		//2.初始化界面
		initView();
		//3.加载数据
		loadData();
	}
	
	private void initVar(){
		
		//static类需要设置是否回退
		CustomProgressDialog.setBackCanncel(false);
		
	}
	
	private void initView(){
		
		findViewById(R.id.a_bkll).setOnClickListener(onClick);
		
		Button dlbtn=(Button)findViewById(R.id.a_u_zhmm1_okbtn);
		LinearLayout.LayoutParams dllp=(android.widget.LinearLayout.LayoutParams)dlbtn.getLayoutParams();
		// Width is screen width minus 20 scaled units, and height keeps an 82:564 ratio with
		// integer division; e.g. screenWidth 720 and mUseDP 1.5 give width 690 and height
		// 690*82/564 = 100.
		dllp.height=(int)(screenWidth-20*mUseDP)*82/564;
		dllp.width=(int)(screenWidth-20*mUseDP);
		dlbtn.setLayoutParams(dllp);
		dlbtn.setOnClickListener(onClick);
		
		mphoneet=(EditText)findViewById(R.id.a_u_zhmm1_zhet);
		
		mcdeet=(EditText)findViewById(R.id.a_u_zhmm1_yzmet);
		
		mGetChecktv=(TextView)findViewById(R.id.getchecktv);
		mGetCheckHinttv=(TextView)findViewById(R.id.a_u_zhmm1_hinttv);
		
		mGetChecktv.setOnClickListener(onClick);
		//参数1：总时间。参数2：时间间隔。
		time=new TimeCount(60000,1000);
		
	}
	
	private void loadData(){
		
	}
	
	View.OnClickListener onClick =new  View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				finish(RESULT_CANCELED,getIntent());
				break;
			case R.id.getchecktv:
				mApplicationUtil.ToastKaihatsu(mContext, "getchecktv");
				// getphone returns true when the field is empty, so the lookup starts only when a
				// number was entered.
				if(!getphone()){
					HasUserRunnable();//获取验证码
				}
				break;
			case R.id.a_u_zhmm1_okbtn:
				mApplicationUtil.ToastKaihatsu(mContext, "a_u_zhmm1_okbtn");
				// The && short-circuits, so getcd is not run and strcd is not refreshed until the
				// phone field is non-empty.
				if(!getphone() && !getcd()){
					Pasuwado1Runnable();//验证
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Reads and trims the phone field into strphone. It returns true, after a toast and a focus
	 * change, only when the field is empty, so true means stop.
	 */
	protected boolean getphone() {
		boolean result=false;
		strphone=mphoneet.getText().toString().trim();
		if(CommonUtil.isNull(strphone)){
			mApplicationUtil.ToastShow(mContext, "请输入手机号码！");
			result=true;
			mphoneet.requestFocus();
		}
		return result;
	}
	protected boolean getcd() {
		boolean result=false;
		strcd=mcdeet.getText().toString().trim();
		if(CommonUtil.isNull(strcd)){
			mApplicationUtil.ToastShow(mContext, "请输入验证码！");
			result=true;
			mcdeet.requestFocus();
		}
		return result;
	}

	/**
	 * Static so the SMS listener can fill the code box without an instance. It does nothing after
	 * onDestroy nulls mcdeet, or when str is not numeric per CommonUtil.isNumber.
	 */
	public static void setCheckET(String str) {
		if(mcdeet!=null && CommonUtil.isNumber(str) && mcdeet!=null){
			mcdeet.setText(str);
		}
	}
	
	
	/* 发送验证码 先要验证存在那样的账号！
	 * 	接收短信
	 * 	自动填入验证码
	 * 	需要验证对了才进下一步！
	 * 	*/
	private class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mGetChecktv.setText("重新获取");
			mGetChecktv.setBackgroundResource(R.drawable.common_tools_getcheckno_bg);
			mGetChecktv.setClickable(true);
		}

		/**
		 * Runs about once per second; e.g. 59500 ms left shows 59秒, and the button stays
		 * unclickable until onFinish restores it.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			mGetChecktv.setClickable(false);
			mGetChecktv.setBackgroundResource(R.drawable.common_tools_getcheckno_bg_hover);
			mGetChecktv.setText(millisUntilFinished/1000+"秒");
		}
	}
	
	private void SendValiCdRunnable(){
		
		// A second tap while a send is pending returns here; the lock is released only in
		// refreshUI.
		if(!mSVCLock){mSVCLock=true;}else{return;}
		
		mCustomProgressDialog.show();
		
		if(mSVCRunnable==null){
			mSVCRunnable=new SendValiCdRunnable(new IRefreshUIContainer() {
				@Override
				public void refreshUI(Message msg) {
					switch (msg.what) {
					// what 1 means the code was sent: show the hint, start the countdown and turn
					// the SMS listener on with mode 0. Any other value shows msg.obj as a toast.
					case 1:
						mGetCheckHinttv.setVisibility(View.VISIBLE);
						time.start();
						//开启验证码短信接收监听
						GetReceiverMess.mode = 0;
						GetReceiverMess.getOversee();
						break;

					default:
						mApplicationUtil.ToastShow(mContext, msg.obj.toString());
						break;
					}

					mCustomProgressDialog.hide();
					mSVCLock=false;
				}
			});
		}
		
		// The runnable and its callback are built once and reused, so the phone number must be
		// reassigned before every run.
		mSVCRunnable.rphone=strphone;
		
		new Thread(mSVCRunnable).start();
	}
	
	private void Pasuwado1Runnable(){
		
		if(!mP1Lock){mP1Lock=true;}else{return;}
		
		mCustomProgressDialog.show();
		
		if(mP1Runnable==null){
			mP1Runnable=new Pasuwado1Runnable(new IRefreshUIContainer() {
				@Override
				public void refreshUI(Message msg) {
					switch (msg.what) {
					case 1:
						Intent intent=new Intent(mContext,UserZHMM2Activity.class);
						intent.putExtra("strphone", strphone);
						startActivityForResult(intent,10019);
						break;

					default:
						mApplicationUtil.ToastShow(mContext, msg.obj.toString());
						break;
					}

					mCustomProgressDialog.hide();
					mP1Lock=false;
				}
			});
		}
		
		mP1Runnable.rcd=strcd;
		mP1Runnable.rphone=strphone;
				
		new Thread(mP1Runnable).start();
	}
	
	
	private void HasUserRunnable(){
		
		if(!mUHLock){mUHLock=true;}else{return;}
		
		mCustomProgressDialog.show();
		
		if(mHURunnable==null){
			mHURunnable=new HasUserRunnable(new IRefreshUIContainer() {
				@Override
				public void refreshUI(Message msg) {
					switch (msg.what) {
					// On success the progress dialog is left showing, because SendValiCdRunnable
					// shows it again and hides it in its own callback; only the failure path hides
					// it here.
					case 1:
						SendValiCdRunnable();
						break;

					default:
						mApplicationUtil.ToastShow(mContext, msg.obj.toString());
						mCustomProgressDialog.hide();
						break;
					}

					mUHLock=false;
				}
			});
		}
		
		mHURunnable.rphone=strphone;
				
		new Thread(mHURunnable).start();
	}
	
	
	
	@Override
	protected void onResume() {
		
		//是否显示退出应用的dialog
		CittonActivity.ShowExitDialog=false;
		
		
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
		
		// Stops the countdown so its ticks no longer touch the views, closes the dialog and turns
		// the SMS listener off.
		time.cancel();
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		
		//关闭验证码短信接收
		GetReceiverMess.ReleaseOversee();
		// Clearing the static reference makes later setCheckET calls do nothing, and the field no
		// longer outlives this screen.
		mcdeet=null;
		
		super.onDestroy();
	}

	//startActivityForResult返回后调用此方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10019://重置密码第二步
			switch (resultCode) {
			// -1 is the value of RESULT_OK: step two succeeded, so this screen finishes with OK
			// and passes on step two's data.
			case -1:
				finish(RESULT_OK,data);
				super.onActivityResult(requestCode, resultCode, data);
				break;
			case RESULT_CANCELED:
				finish(RESULT_CANCELED,data);
				super.onActivityResult(requestCode, resultCode, data);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
}
