/*
 * Posts a fixed meeting reminder, saying the meeting starts in 10 minutes, whenever this receiver
 * gets a broadcast. A legacy Notification carries the icon, ticker, auto-cancel flag and default
 * sound, vibration and lights. It is then rebuilt through Notification.Builder.recoverBuilder with
 * a title, text and tap action. Tapping it broadcasts to MyAppStartBroadcastReceiver, which opens
 * the home screen.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.s;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yn.jxsh.citton.jy.R;

public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		sendNotification(context);
	}

	private void sendNotification(Context context) {

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher, "时间提醒！您有会议将在10分钟后开始，请提前准备！", System.currentTimeMillis()); // 创建Notification
		notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击自动消失
		notification.defaults |= Notification.DEFAULT_SOUND; // 声音默认
		notification.defaults |= Notification.DEFAULT_VIBRATE; // 振动默认
		notification.defaults |= Notification.DEFAULT_LIGHTS; // 指示灯默认

		// 定义通知的标题和内容
		String title = "时间提醒！";
		String content = "您有会议将在10分钟后开始，请提前准备！";

		// 定义intent，可实现通知的跳转
		Intent startIntent = new Intent(context, MyAppStartBroadcastReceiver.class);

		// R.string.app_name is both the request code and the notification id. A repeat reminder
		// therefore replaces the one already shown, and FLAG_UPDATE_CURRENT refreshes the existing
		// PendingIntent instead of adding another.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, R.string.app_name, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 设置通知内容
		notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(title).setContentText(content).setContentIntent(contentIntent).build();

		// 发送通知
		notificationManager.notify(R.string.app_name, notification);
	}
}
