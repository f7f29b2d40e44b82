// Stand-in for the Baidu push client: answers a bind itself with ids of this app process (its
// Application) and delivers the messages the push cloud (the replacement server) sends to those ids
// while that process lives.
package com.baidu.android.pushservice;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import java.util.Random;

public class PushManager {
	private static Context mContext = null;
	private static String mAppid = null;
	private static String mChannelId = null;
	private static String mUserId = null;

	/**
	 * Binds the app: ids are made once per process, and the bind result goes to the app's
	 * receiver as the RECEIVE broadcast.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		if (mContext != context.getApplicationContext()) {
			mContext = context.getApplicationContext();
			Random r = new Random();
			mAppid = String.valueOf(1000000 + r.nextInt(9000000));
			mChannelId = String.valueOf(r.nextLong() & Long.MAX_VALUE);
			mUserId = String.valueOf(r.nextLong() & Long.MAX_VALUE);
		}
		String content = "{\"response_params\":{\"appid\":\"" + mAppid + "\",\"channel_id\":\""
				+ mChannelId + "\",\"user_id\":\"" + mUserId + "\"}}";
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushConstants.EXTRA_CONTENT, content.getBytes());
		context.sendBroadcast(intent);
	}

	/** A message the push cloud sends to userId: it reaches the app as the MESSAGE broadcast when this device is bound to that id. */
	public static void pushMessage(String userId, String message) {
		if (mContext != null && mContext == ActivityThread.currentApplication() && userId.equals(mUserId)) {
			Intent intent = new Intent(PushConstants.ACTION_MESSAGE);
			intent.setPackage(mContext.getPackageName());
			intent.putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, message);
			mContext.sendBroadcast(intent);
		}
	}

	// The real client counts screen use here; delivery does not depend on it.
	public static void activityStarted(Activity activity) {
	}

	public static void activityStoped(Activity activity) {
	}
}
