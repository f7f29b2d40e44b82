/*
 * Opens the home screen whenever any broadcast reaches this receiver, which is what tapping the
 * reminder from MyBroadcastReceiver sends.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.s;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;

public class MyAppStartBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		startHomeActivity(context);
	}

	private void startHomeActivity(Context context) {
		// 调用startActivity实现启动
		Intent homeIntent = new Intent(context, HomeActivity.class);
		// A receiver's Context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
		// start one from here.
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(homeIntent);
	}
}
