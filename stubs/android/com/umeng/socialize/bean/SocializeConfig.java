// Stand-in for the Umeng share configuration: WeChat platforms and SSO handlers by request code.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.UMWXHandler;

import java.util.HashMap;

public class SocializeConfig {
	private final HashMap<Integer, UMSsoHandler> mSsoHandlers = new HashMap<Integer, UMSsoHandler>();

	/**
	 * Unlike Umeng's config, this stub registers no WeChat platform; it only builds a handler.
	 */
	public UMWXHandler supportWXPlatform(Context context, String appId, String contentUrl) {
		return new UMWXHandler(context, appId, contentUrl);
	}

	public UMWXHandler supportWXCirclePlatform(Context context, String appId, String contentUrl) {
		return new UMWXHandler(context, appId, contentUrl);
	}

	public void setSsoHandler(UMSsoHandler handler) {
		mSsoHandlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return mSsoHandlers.get(requestCode);
	}
}
