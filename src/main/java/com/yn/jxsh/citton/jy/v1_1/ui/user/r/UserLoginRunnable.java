/*
 * Sends a login request and reports the outcome to myHandler. The caller sets rphone and rpwd
 * before run; getJsonUrl puts both into the query of a GET url, HttpUrl.Accept fetches it, and the
 * JSON reply is decoded into an RUserLoginObject. On success it sends what=1 with the result
 * object. Any exception sends what=0 with a string resource id, while an error reported by
 * checkError returns before anything is sent from here.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.r;

import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.HttpUrl;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.user.d.RUserLoginObject;

import net.arnx.jsonic.JSON;

public class UserLoginRunnable extends BaseRunnable implements Runnable {
	private static final String mTag = "UserLoginRunnable";
	public String rphone = null;
	public String rpwd = null;
	public UserLoginRunnable(IRefreshUIContainer iRefreshUIContainer) {
		bIRefreshUIContainer = iRefreshUIContainer;
	}

	@Override
	public void run() {
		userInfo();
	}

	private void userInfo() {
		String url = getJsonUrl();
		// the password is masked before the url is logged
		String logUrl = CommonUtil.strIsNull(rpwd) ? url : url.replace("pwd=" + Uri.encode(rpwd), "pwd=***");
		String content;
		Message msg = new Message();
		try {
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, logUrl);
			Log.e("ly", logUrl);
			content = HttpUrl.Accept(url, null, bRequestTime,null);
			CommonUtil.systemOutLog(CommonUtil.LogType.e, "ly", "content="+content);
			RUserLoginObject obj = JSON.decode(content, RUserLoginObject.class);
			// Returning here skips sendMessage, so on this path the handler gets no message from
			// this method.
			if (checkError(obj)) {
				return;
			}
			msg.obj = obj.getResult();
			msg.what = 1;
		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, logUrl);
			msg.what = 0;
			// obj holds an int resource id here, not text, so the receiver must tell the two cases
			// apart by what.
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}

	private String getJsonUrl() {

		StringBuffer sb = new StringBuffer();
		// temp is "?" before the first parameter and "&" after it, so phone "138" with pwd "a"
		// gives login.htm?phone=138&pwd=a, and pwd alone gives login.htm?pwd=a.
		String temp = "?";
		sb.append("http://app.example/edu/");
		sb.append("user/login.htm");
		if (!CommonUtil.strIsNull(rphone)) {
			sb.append(temp).append("phone=").append(Uri.encode(rphone));
			temp = "&";
		}
		if (!CommonUtil.strIsNull(rpwd)) {
			sb.append(temp).append("pwd=").append(Uri.encode(rpwd));
		}
		return sb.toString();
	}
}
