/*
 * Requests a file record from a web endpoint, decodes the JSON reply into RGetFileObject and posts
 * its result to myHandler. The caller sets ranId, ruid and rloginKey before running; each one that
 * is not blank becomes a query parameter. The inherited checkError decides whether the reply is an
 * error, and when it returns true this class sends no message of its own.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.mfile.r;

import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.HttpUrl;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.d.RGetFileObject;

import net.arnx.jsonic.JSON;

public class GetFileRunnable extends BaseRunnable implements Runnable {

	private static final String mTag = "GetFileRunnable";

	public GetFileRunnable(IRefreshUIContainer iRefreshUIContainer) {
		bIRefreshUIContainer = iRefreshUIContainer;
	}

	public String ranId = null;
	public String ruid = null;
	public String rloginKey = null;

	@Override
	public void run() {
		userInfo();
	}

	private void userInfo() {
		String url = getJsonUrl();
		// the login key is masked before logging
		String logUrl = url.replaceAll("loginKey=[^&]*", "loginKey=***");
		Message msg = new Message();
		try {
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, logUrl);
			String content = HttpUrl.Accept(url, null, bRequestTime, null);
			RGetFileObject rup = JSON.decode(content, RGetFileObject.class);
			// Returning here skips sendMessage, so reporting of that case rests with checkError.
			if (checkError(rup))
				return;
			msg.obj = rup.getResult();
			msg.what = 1;
		} catch (Exception e) {
			// The masked URL is logged here as well, so the login key stays out of the error log.
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, logUrl);
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}

	private String getJsonUrl() {

		StringBuffer sb = new StringBuffer();
		// temp is the separator for the next parameter: "?" before the first one added, "&" after.
		// With only ruid 5 and rloginKey k set, the URL ends getReadFile.htm?uid=5&loginKey=k.
		String temp = "?";
		sb.append("http://school.example/edu/");
		sb.append("ann/getReadFile.htm");

		if (!CommonUtil.strIsNull(ranId)) {
			sb.append(temp);
			sb.append("anId=");
			sb.append(ranId);
			temp = "&";
		}

		if (!CommonUtil.strIsNull(ruid)) {
			sb.append(temp);
			sb.append("uid=");
			sb.append(ruid);
			temp = "&";
		}
		if (!CommonUtil.strIsNull(rloginKey)) {
			sb.append(temp);
			sb.append("loginKey=");
			// temp is not updated after loginKey because it is always the last parameter.
			sb.append(rloginKey);
		}
		return sb.toString();
	}
}
