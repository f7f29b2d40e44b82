// Stand-in for the Umeng WeChat handler: holds the app id, link and title of a WeChat share.
package com.umeng.socialize.controller;

import android.content.Context;

public class UMWXHandler {
	private String mAppId = null;
	private String mContentUrl = null;
	private String mTitle = null;

	public UMWXHandler(Context context, String appId, String contentUrl) {
		mAppId = appId;
		mContentUrl = contentUrl;
	}

	public void setWXTitle(String title) {
		mTitle = title;
	}

	public void setCircleTitle(String title) {
		mTitle = title;
	}
}
