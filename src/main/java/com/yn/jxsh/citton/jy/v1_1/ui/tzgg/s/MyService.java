/*
 * A started service that posts a 60-minute meeting reminder on each start command; tapping the
 * reminder opens the home screen directly. onBind returns null, so clients can start this service
 * but cannot bind to it.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.s;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;

public class MyService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Notification noti = new Notification(R.drawable.ic_launcher, "会议提醒！", System.currentTimeMillis());// 创建Notification对象，该对象是通知栏的提示信息
		noti.flags = Notification.FLAG_AUTO_CANCEL; // 设置Notification中FLAG标识

		// 创建intent对象，当点击Notification时触发该意图
		Intent appIntent = new Intent(this, HomeActivity.class);
		appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Uses the same notification id, R.string.app_name, as MyBroadcastReceiver, so the
		// 60-minute and 10-minute reminders replace each other in the status bar.
		PendingIntent pendIntent = PendingIntent.getActivity(this, R.string.app_name, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		noti = Notification.Builder.recoverBuilder(this, noti).setContentTitle("会议提醒！").setContentText("您有会议将在60分钟后开始，请提前准备！").setContentIntent(pendIntent).build();

		notificationManager.notify(R.string.app_name, noti); // 显示Notification

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		Log.v("ly", "onCreate");
		super.onCreate();
	}

}
