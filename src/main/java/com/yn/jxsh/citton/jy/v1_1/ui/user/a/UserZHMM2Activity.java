/*
 * Collects and checks a new password for the phone number passed in the "strphone" extra, then
 * submits it in the background with Pasuwado2Runnable. A missing number ends the screen at once
 * with RESULT_CANCELED, before any views are wired. A successful reset finishes with RESULT_OK,
 * which UserZHMM1Activity turns into its own RESULT_OK finish.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.a;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.Pasuwado2Runnable;

//账号密码：找回密码：设置新密码：填写新密码
public class UserZHMM2Activity extends BaseActivity {
	
	private String strphone=null;
	private String strpwd=null;
	
	private EditText mpwd1et=null;
	private EditText mpwd2et=null;
	
	private Pasuwado2Runnable mP2Runnable=null;
	private boolean mP2Lock=false;//true为锁住
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_user_zhmm2);//设置内容
		startCreate();
	}
	
	private void startCreate(){
		//1.初始化变量
		initVar();
		// When the extra is absent or empty, initView is skipped, so the password fields stay null
		// and the screen only closes.
		if(CommonUtil.isNull(strphone)){
			mApplicationUtil.ToastShow(mContext, "输入的手机号码错误！");
			finish(RESULT_CANCELED,getIntent());
		}else{
			//2.初始化界面
			initView();
			//3.加载数据
			loadData();
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure: empty, length outside 6 to 20 after
	 * trimming, empty confirmation, mismatch, then disallowed characters. Returns true on any
	 * failure and false only once strpwd is set.
	 */
	protected boolean getdata() {
		boolean result=true;
		String temp1=mpwd1et.getText().toString().trim();
		String temp2=mpwd2et.getText().toString().trim();
		if(CommonUtil.isNull(temp1)){
			mApplicationUtil.ToastShow(mContext, "请输入新密码！");
			mpwd1et.requestFocus();
		}else if(temp1.length()<6 || temp1.length()>20){
			mApplicationUtil.ToastShow(mContext, "请输入6~20位的新密码！");
			mpwd1et.requestFocus();
		}else if(CommonUtil.isNull(temp2)){
			mApplicationUtil.ToastShow(mContext, "请确认新密码！");
			mpwd2et.requestFocus();
		}else if(!CommonUtil.strEqualstr2(temp2, temp1)){
			mApplicationUtil.ToastShow(mContext, "两次输入不一致！");
			mpwd1et.setText("");
			mpwd2et.setText("");
			mpwd1et.requestFocus();
		}else if(!temp1.matches("^[\\w\\s+*^%&'()~@.,;=?$\\x22]{6,20}$")){
			mApplicationUtil.ToastShow(mContext, "密码中有非法字符！");
			mpwd1et.setText("");
			mpwd2et.setText("");
			mpwd1et.requestFocus();
		}else{
			// temp2 equals temp1 at this point, so either could be stored.
			strpwd=temp2;
			result=false;
		}
		return result;
	}

	private void initVar(){
		//static类需要设置是否回退
		CustomProgressDialog.setBackCanncel(false);
		
		strphone=getIntent().getStringExtra("strphone");
	}
	
	private void initView(){
		
		findViewById(R.id.a_bkll).setOnClickListener(onClick);
		Button dlbtn=(Button)findViewById(R.id.a_u_zhmm2_okbtn);
		LinearLayout.LayoutParams dllp=(android.widget.LinearLayout.LayoutParams)dlbtn.getLayoutParams();
		dllp.height=(int)(screenWidth-20*mUseDP)*82/564;
		dllp.width=(int)(screenWidth-20*mUseDP);
		dlbtn.setLayoutParams(dllp);
		dlbtn.setOnClickListener(onClick);
		
		mpwd1et=(EditText)findViewById(R.id.a_u_zhmm2_pw1et);
		mpwd2et=(EditText)findViewById(R.id.a_u_zhmm2_pw2et);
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
			case R.id.a_u_zhmm2_okbtn:
				mApplicationUtil.ToastKaihatsu(mContext, "a_u_zhmm2_okbtn");
				if(!getdata()){//判断
					Pasuwado2Runnable();
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	private void Pasuwado2Runnable(){
		
		// Ignores taps while a reset is pending; refreshUI releases the lock after either result.
		if(!mP2Lock){mP2Lock=true;}else{return;}
		
		mCustomProgressDialog.show();
		
		if(mP2Runnable==null){
			mP2Runnable=new Pasuwado2Runnable(new IRefreshUIContainer() {
				@Override
				public void refreshUI(Message msg) {
					switch (msg.what) {
					// what 1 means the reset succeeded. Any other value shows msg.obj as a toast
					// and leaves the form open for another try.
					case 1:
						//重置成功
						finish(RESULT_OK,getIntent());
						break;

					default:
						mApplicationUtil.ToastShow(mContext, msg.obj.toString());
						break;
					}

					mCustomProgressDialog.hide();
					mP2Lock=false;
				}
			});
		}
		
		// The runnable is built once and reused, so both values are set again before each thread
		// starts.
		mP2Runnable.rpassword=strpwd;
		mP2Runnable.rphone=strphone;
				
		new Thread(mP2Runnable).start();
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
		
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		
		
		
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	
}
