/*
 * Posts a four-field form (name, company, phone, content) to a fixed url and hands the server's
 * message to myHandler. The caller sets the public fields before run. Each field is added only
 * when strIsNull rejects it as empty, so blank fields are left out of the request. The decoded
 * JsonObject then leads to one of three outcomes: a checkError return with no message, what=1 with
 * getMsg(), or what=0 with a string resource id when anything throws.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.r;

import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;

import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

public class UserSQRunnable extends BaseRunnable implements Runnable {
	private static final String mTag = "UserSQRunnable";
	public String rname = null;
	public String rcompany = null;
	public String rphone = null;
	public String rcontent = null;

	public UserSQRunnable(IRefreshUIContainer iRefreshUIContainer) {
		bIRefreshUIContainer = iRefreshUIContainer;
	}

	@Override
	public void run() {
		userInfo();
	}

	private void userInfo() {
		String url = getJsonUrl();
		String content;
		Message msg = new Message();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			if (!CommonUtil.strIsNull(rname)) {
				params.put("name", rname);
			}
			if (!CommonUtil.strIsNull(rcompany)) {
				params.put("company", rcompany);
			}
			if (!CommonUtil.strIsNull(rphone)) {
				params.put("phone", rphone);
			}
			if (!CommonUtil.strIsNull(rcontent)) {
				params.put("content", rcontent);
			}
			// The whole map, values included, goes to the log.
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, url + " params = " + params.toString());
			// The typed null array passes no files, so only the text fields are posted.
			FormFile[] formfile = null;
			content = CTHttpPost.HttpPostFile(url, params, formfile);
			JsonObject obj = JSON.decode(content, JsonObject.class);
			if (checkError(obj)) {
				return;
			}
			msg.obj = obj.getMsg();
			msg.what = 1;
		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, url);
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}

	private String getJsonUrl() {

		StringBuffer sb = new StringBuffer();
		sb.append("http://app.example/edu/");
		sb.append("common/insApp.htm");
		return sb.toString();
	}
}
