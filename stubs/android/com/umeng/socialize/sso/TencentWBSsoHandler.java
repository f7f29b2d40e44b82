// Stand-in for the Umeng Tencent Weibo SSO handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class TencentWBSsoHandler extends UMSsoHandler {
	public static final int REQUEST_CODE = 5650;

	public TencentWBSsoHandler() {
		super(REQUEST_CODE);
	}
}
