/*
 * Fetches a list from common/getAnType.htm with a GET carrying uid and loginKey in the query
 * string. It decodes the reply into RTZGGTypeListObject and passes the result to the inherited
 * handler with what 1. Any exception gives what 0 with a timeout string resource id. The caller
 * sets ruid and rloginKey before running the object.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r;

import android.net.Uri;
import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.HttpUrl;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d.RTZGGTypeListObject;

import net.arnx.jsonic.JSON;

public class TZGGTypeListRunnable extends BaseRunnable implements Runnable {

	/**
	 * 在打印log时，使用该属性识别此类，方便代码调试
	 */
	private static final String mTag = "TZGGTypeListRunnable";
	public String ruid = null;
	public String rloginKey = null;

	public TZGGTypeListRunnable(IRefreshUIContainer pUIContainer) {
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
			RTZGGTypeListObject tbean = JSON.decode(json,
					RTZGGTypeListObject.class);
			// If checkError reports true, the method returns before sendMessage and the handler
			// hears nothing from this run.
			if (checkError(tbean)) {
				return;
			}
			msg.obj = tbean.getResult();
			msg.what = 1;

		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, urlstr);
			msg.what = 0;
			// obj is a string resource id here, not a list, so the handler must check what first.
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
		// Both values pass through Uri.encode, and temp switches from "?" to "&" after the first
		// parameter. Example: ruid "a b" and rloginKey "k" give
		// ...getAnType.htm?uid=a%20b&loginKey=k; with ruid null the result is ...?loginKey=k.
		String temp="?";
		sb.append("http://edu-api.example/edu/");
		sb.append("common/getAnType.htm");
		if (!CommonUtil.strIsNull(ruid)) {
			sb.append(temp).append("uid=").append(Uri.encode(ruid));
			temp="&";
		}
		if (!CommonUtil.strIsNull(rloginKey)) {
			sb.append(temp).append("loginKey=").append(Uri.encode(rloginKey));
		}
		url = sb.toString();
		return url;
	}
}
