// Stand-in for a Umeng SSO handler: holds the request code its authorization answers to.
package com.umeng.socialize.controller;

import android.content.Intent;

public class UMSsoHandler {
	private int mRequestCode = 0;

	public UMSsoHandler(int requestCode) {
		mRequestCode = requestCode;
	}

	public int getRequestCode() {
		return mRequestCode;
	}

	// The stand-in starts no authorization activity, so there is nothing to finish here.
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
