// Stand-in for the iFlytek user login: reports success.
package com.iflytek.cloud.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechUser {
	private static SpeechUser mUser = null;

	public static SpeechUser getUser() {
		if (mUser == null) {
			mUser = new SpeechUser();
		}
		return mUser;
	}

	/**
	 * Always reports success and ignores the credentials, while the real login can fail.
	 */
	public boolean login(Context context, String user, String pwd, String params, final SpeechListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onCompleted(null);
				}
			});
		}
		return true;
	}
}
