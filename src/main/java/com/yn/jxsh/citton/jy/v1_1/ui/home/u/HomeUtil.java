/*
 * Hands out one lazily created HomeUtil and, on logout, runs a LogoutRunnable on a new thread with
 * the uid and unit id taken from ManageData.mConfigObject, passing its completion code back to the
 * caller's OnResult together with the caller's flag.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.home.u;

import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.LogoutRunnable;
import com.yn.jxsh.citton.jy.wxapi.BaseHTTPCL;
import com.yn.jxsh.citton.jy.wxapi.HttpResult;
import com.yn.jxsh.citton.jy.wxapi.OnResult;

public class HomeUtil {
	private HomeUtil() {
		
	}

	// 实例化对象
	private static HomeUtil mHomeUtil = null;

	public static HomeUtil getInstance() {
		if (mHomeUtil == null) {
			mHomeUtil = new HomeUtil();
		}
		return mHomeUtil;
	}
	
	public void logout(final OnResult onResult, final int flag) {
		LogoutRunnable mLogoutRunnable = new LogoutRunnable(new BaseHTTPCL.OnComplete() {
			@Override
			public void onComplete(HttpResult result) {
				// Only codes 99 and 100 are forwarded; any other value gets no callback at all.
				switch (result.what) {
				case 99: // 失败
					onResult.onResultFailed(result, flag);
					break;
				case 100: // 成功
					onResult.onResultSuccess(result, flag);
					break;
				}
			}
		});
		mLogoutRunnable.uid = ManageData.mConfigObject.myUid;
		mLogoutRunnable.unitId = ManageData.mConfigObject.sUnitId;
		Thread mThread = new Thread(mLogoutRunnable);
		mThread.start();
	}
}
