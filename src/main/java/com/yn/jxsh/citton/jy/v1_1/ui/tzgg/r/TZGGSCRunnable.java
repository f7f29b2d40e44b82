/*
 * Sends a GET to ann/addFavs.htm with ranId, rloginKey, ruid and fid as query parameters. It
 * reports to the inherited handler whether the reply decoded and passed checkError. On success
 * only what is set to 1 and obj stays null; any exception gives what 0 with a timeout string
 * resource id.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r;

import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.HttpUrl;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;

import net.arnx.jsonic.JSON;

public class TZGGSCRunnable extends BaseRunnable implements Runnable {

	/**
	 * 在打印log时，使用该属性识别此类，方便代码调试
	 */
	private static final String mTag = "TZGGSCRunnable";
	// 通知公告id
	public String ranId = null;
	// 用户登录标识
	public String rloginKey = null;
	// 用户id
	public String ruid = null;
	/**
	 * Appended last and without URL encoding.
	 */
	public String fid = null;

	public TZGGSCRunnable(IRefreshUIContainer pUIContainer) {
		bIRefreshUIContainer = pUIContainer;
	}

	@Override
	public void run() {
		userInfo();
	}

	/**
	 * 发送请求，并把结果交给 handler
	 */
	private void userInfo() {
		String urlstr = getJsonUrl();
		Message msg = new Message();
		try {
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, urlstr);
			String json = HttpUrl.Accept(urlstr, null, bRequestTime,null);
			Log.v("ly", json);
			// Decoded into the generic JsonObject because only the success status of the reply is
			// used.
			JsonObject obj = JSON.decode(json, JsonObject.class);
			if (checkError(obj))
				return;
			// obj stays null, so the handler learns only that the call succeeded.
			msg.what = 1;
		} catch (Exception e) {
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}

	/**
	 * 获取请求地址
	 */
	private String getJsonUrl() {
		String url = null;

		StringBuffer sb = new StringBuffer();
		sb.append("http://edu-api.example/edu/");
		sb.append("ann/addFavs.htm");
		// temp starts as "?" and becomes "&" after the first parameter. Example: ranId "5" and
		// ruid "u", with the others null, give ...addFavs.htm?anId=5&uid=u. loginKey and uid pass
		// through Uri.encode, so spaces or "&" in them are escaped; anId and fid are appended as
		// is.
		String temp="?";
		if (!CommonUtil.strIsNull(ranId)) {
			sb.append(temp).append("anId=").append(ranId);
			temp="&";
		}
		if (!CommonUtil.strIsNull(rloginKey)) {
			sb.append(temp).append("loginKey=").append(Uri.encode(rloginKey));
			temp="&";
		}
		if (!CommonUtil.strIsNull(ruid)) {
			sb.append(temp).append("uid=").append(Uri.encode(ruid));
			temp="&";
		}
		if (!CommonUtil.strIsNull(fid)) {
			sb.append(temp).append("fid=").append(fid);
		}
		url = sb.toString();
		return url;
	}
}
