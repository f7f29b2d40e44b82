// Stand-in for the Baidu push client: keeps its state in the process and answers a bind itself.
package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Random;

public class PushManager {
	private static boolean mWorking = false;
	private static String mAppid = null;
	private static String mChannelId = null;
	private static String mUserId = null;
	private static String mStartedActivity = null;

	/**
	 * Binds the app: ids are made once per process, and the bind result goes to the app's
	 * receiver as the RECEIVE broadcast.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		mWorking = true;
		if (mUserId == null) {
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

	public static void stopWork(Context context) {
		mWorking = false;
	}

	public static boolean isPushEnabled(Context context) {
		return mWorking;
	}

	public static void activityStarted(Activity activity) {
		mStartedActivity = activity.getClass().getName();
	}

	public static void activityStoped(Activity activity) {
		if (activity.getClass().getName().equals(mStartedActivity)) {
			mStartedActivity = null;
		}
	}
}
