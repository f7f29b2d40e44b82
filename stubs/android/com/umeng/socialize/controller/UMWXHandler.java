// Stand-in for the Umeng WeChat handler: the title of a WeChat share (no WeChat here to show it).
package com.umeng.socialize.controller;

import android.content.Context;

public class UMWXHandler {
	public UMWXHandler(Context context, String appId, String contentUrl) {
	}

	public void setWXTitle(String title) {
	}

	public void setCircleTitle(String title) {
	}
}
