/*
 * Sends uid, loginKey and content as form fields in a POST to a fixed endpoint, decodes the JSON
 * reply and reports the outcome through myHandler. Callers set the public r-fields before running
 * it, and blank fields are left out of the request. On success the message has what=1 and the
 * reply's message text. On any exception it has what=0 and a string resource id.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.more.r;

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

public class UserFKRunnable extends BaseRunnable implements Runnable {

	private static final String mTag = "UserFKRunnable";

	public String ruid = null;

	public String rloginKey = null;

	public String rcontent=null;
	
	/**
	 * Stores the UI container in the field inherited from BaseRunnable.
	 */
	public UserFKRunnable(IRefreshUIContainer aIRefreshUIContainer) {
		bIRefreshUIContainer = aIRefreshUIContainer;
	}

	@Override
	public void run() {
		userInfo();
	}

	private void userInfo() {
		String url = getJsonUrl();

		Message msg = new Message();

		try {

			Map<String, Object> params = new HashMap<String, Object>();
			// A field that CommonUtil.strIsNull treats as blank is left out, not sent empty, so a
			// call with only content set posts just that one field.
			if (!CommonUtil.strIsNull(ruid)) {
				params.put("uid", ruid);
			}
			if (!CommonUtil.strIsNull(rloginKey)) {
				params.put("loginKey", rloginKey);
			}
			if (!CommonUtil.strIsNull(rcontent)) {
				params.put("content", rcontent);
			}
			
			// 日志中不输出loginKey
			Map<String, Object> logParams = new HashMap<String, Object>(params);
			logParams.remove("loginKey");
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, url+" params = "+logParams.toString());
			
			// A null file array makes this a text-only form post.
			FormFile[] formfile = null;
			String content = CTHttpPost
					.HttpPostFile(url, params, formfile);
			
			JsonObject data = JSON.decode(content, JsonObject.class);

			// When checkError(data) is true the method returns here, so this method sends no
			// message for that reply.
			if (checkError(data)) {
				return;
			}
			msg.obj =  data.getMsg();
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
		// 拼接Url

		sb.append("http://edu-server.example/edu/");
		sb.append("common/insFeedBack.htm");

		return sb.toString();
	}

}
