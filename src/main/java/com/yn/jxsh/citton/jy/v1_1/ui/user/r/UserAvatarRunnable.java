/*
 * Uploads a chosen image file as the user's avatar on a worker thread and reports the outcome
 * through the inherited handler. The caller sets ruid, rloginKey and ravatar, then calls run.
 * userInfo builds a parameter map from the non-empty fields, attaches the file, posts a multipart
 * request and decodes the JSON reply. It then sends one Message: what 1 with the server's msg
 * text, or what 0 with a string resource id when any exception is thrown.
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

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

/**
 * 修改用户头像
 */
public class UserAvatarRunnable extends BaseRunnable implements Runnable {

	private static final String mTag = "UserAvatarRunnable";

	// 页面中的那些参数传递到该类中
	public String ruid				= null;
	public String rloginKey			= null;
	/**
	 * Local filesystem path of the image. When it is empty, no file part is attached and only the
	 * text parameters are posted.
	 */
	public String ravatar			= null;
	
	
	
	/**
	 * 修改用户头像
	 * @param refreshUIContainer
	 */
	public UserAvatarRunnable(IRefreshUIContainer refreshUIContainer) {
		bIRefreshUIContainer = refreshUIContainer;
	}

	@Override
	public void run() {
		userInfo();
	}

	/**
	 * When checkError reports an error for the decoded reply, the method returns before
	 * sendMessage, so no Message is sent from here in that case.
	 */
	private void userInfo() {
		String url = getJsonUrl();
		Message msg = new Message();
		try {
			// post请求方式
			Map<String, Object> params = new HashMap<String, Object>();
			// 设置请求参数(用于存放业务微服务接口请求参数)
			if (!CommonUtil.strIsNull(ruid)) {
				params.put("uid", ruid);
			}
			if (!CommonUtil.strIsNull(rloginKey)) {
				params.put("loginKey", rloginKey);
			}
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, url + " params = " + params.keySet());
			// 设置请求参数(用于存放文件)
			FormFile formfile = null;
			if (!CommonUtil.strIsNull(ravatar)) {
				File tmpFile = new File(ravatar);
				// The part is named "avatar" and carries the file's own name, taken from
				// File.getName. For example, a path ending in /img/a.jpg gives the file name
				// a.jpg.
				formfile = new FormFile(tmpFile.getName(),tmpFile, "avatar", "application/octet-stream");
			}
			// 发送请求，并获取返回的值
			String result = CTHttpPost.HttpPostFile(url, params, formfile);
			// 对返回的JSON字符串进行处理
			JsonObject jsonObject = JSON.decode(result, JsonObject.class);
			if(checkError(jsonObject))
				return;
			msg.obj = jsonObject.getMsg();
			msg.what = 1;
		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, url);
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}
	
	// 设置请求URL地址
	private String getJsonUrl() {
		StringBuffer jsonUrl = new StringBuffer();
		jsonUrl.append("http://api.example/edu/");  // 微服务地址
		jsonUrl.append("user/updUserAvatar.htm"); // 微服务API请求接口
		return jsonUrl.toString();
	}

}
