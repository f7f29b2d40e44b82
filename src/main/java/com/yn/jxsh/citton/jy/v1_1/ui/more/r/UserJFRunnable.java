/*
 * Sends uid and loginKey as query parameters in a request to a fixed endpoint through
 * HttpUrl.Accept with the inherited bRequestTime. It decodes the JSON reply and reports through
 * myHandler: what=1 with the reply's message, or what=0 with a string resource id on any
 * exception. The loginKey is masked in every log line.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.more.r;

import android.net.Uri;
import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.HttpUrl;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;

import net.arnx.jsonic.JSON;

public class UserJFRunnable extends BaseRunnable implements Runnable {

	private static final String mTag = "UserJFRunnable";

	public String ruid = null;

	public String rloginKey = null;

	public UserJFRunnable(IRefreshUIContainer aIRefreshUIContainer) {
		bIRefreshUIContainer = aIRefreshUIContainer;
	}

	@Override
	public void run() {
		userInfo();
	}

	private void userInfo() {
		// The mask below searches for the Uri-encoded key because getJsonUrl appends it encoded; a
		// blank key leaves the logged URL unchanged.
		String url = getJsonUrl();
		// 日志中隐藏loginKey
		String logUrl = CommonUtil.strIsNull(rloginKey) ? url : url.replace(Uri.encode(rloginKey), "***");

		Message msg = new Message();

		try {

			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, logUrl);

			String content = HttpUrl.Accept(url, null, bRequestTime, null);

			JsonObject data = JSON.decode(content, JsonObject.class);

			// When checkError(data) is true the method returns without posting a message.
			if (checkError(data)) {
				return;
			}

			msg.obj = data.getMsg();
			msg.what = 1;
		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, logUrl);
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}

		myHandler.sendMessage(msg);
	}

	private String getJsonUrl() {

		StringBuffer sb = new StringBuffer();
		// 拼接Url

		sb.append("http://edu-server.example/edu/");
		sb.append("user/updScore.htm");

		// temp starts as "?" and becomes "&" after the first parameter. With uid "7" and key "k"
		// the query is ?uid=7&loginKey=k. With only a key it is ?loginKey=k, and with neither
		// there is no query.
		String temp = "?";
		if (!CommonUtil.strIsNull(ruid)) {
			sb.append(temp);
			sb.append("uid=").append(Uri.encode(ruid));
			temp = "&";
		}
		if (!CommonUtil.strIsNull(rloginKey)) {
			sb.append(temp);
			sb.append("loginKey=").append(Uri.encode(rloginKey));
		}

		return sb.toString();
	}

}
