/*
 * Process-wide singleton that keeps a Context and lazily builds a single meeting control manager
 * from it.
 */
package com.synelix.sdk.core;

import android.content.Context;

/**
 * 持有登录设备的 Context 及唯一的会议控制管理器.
 */
public class ECDeviceControl {

	private static ECDeviceControl sInstance = null;

	private Context mContext = null;
	private ECMeetingControlManager mMeetingControlManager = null;

	public static synchronized ECDeviceControl getInstance() {
		if (sInstance == null) {
			sInstance = new ECDeviceControl();
		}
		return sInstance;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public synchronized ECMeetingControlManager getECMeetingControlManager() {
		// Returns null until setContext has given a non-null Context; once built, the manager
		// keeps the first Context even if setContext runs again.
		if (mMeetingControlManager == null && mContext != null) {
			mMeetingControlManager = new ECMeetingControlManager(mContext);
		}
		return mMeetingControlManager;
	}
}
