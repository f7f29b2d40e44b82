package com.yn.jxsh.citton.jy.v1_1.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;

/**
 * 启动界面：已登录进入首页，否则进入登录
 */
public class CittonActivity extends Activity {

	/** 登录界面在前台时为 true */
	public static boolean ShowExitDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// cheakIsLogin opens the login screen itself when there is no login.
		if (ManageData.cheakIsLogin(this)) {
			startActivity(new Intent(this, HomeActivity.class));
		}
		finish();
	}
}
