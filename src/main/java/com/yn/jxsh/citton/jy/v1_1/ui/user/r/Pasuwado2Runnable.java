/*
 * Posts rpassword and rphone to resetPwd.htm on a background thread and reports the result to
 * myHandler. The fields must be set before the runnable starts. The reply is decoded as a
 * JsonObject. On success the message carries what 1 and the reply's msg text. On any exception it
 * carries what 0 and the timeout string resource id. When checkError returns true, nothing is
 * sent.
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

public class Pasuwado2Runnable
		extends BaseRunnable
		implements Runnable{
	
	private static final String mTag = "Pasuwado2Runnable";
	
	public String rpassword = null;
	public String rphone = null;
	

	public Pasuwado2Runnable(IRefreshUIContainer callback){
		bIRefreshUIContainer = callback;
	}

	@Override
	public void run(){
		userInfo();
	}

	private void userInfo(){
		String jsonUrl = getJsonUrl();
		Message msg = new Message();

		try{
			Map<String, Object> params = new HashMap<String, Object>();
			// Either field is dropped when strIsNull rejects it, so a request with neither still
			// goes out with an empty parameter map.
			if(!CommonUtil.strIsNull(rpassword))
				params.put("password", rpassword);
			if(!CommonUtil.strIsNull(rphone))
				params.put("phone", rphone);
			
			// only the parameter names are logged, never the password
			CommonUtil.systemOutLog(CommonUtil.LogType.sys,  mTag, jsonUrl + " params = "+ params.keySet().toString());
			FormFile formfile = null;
			String content = CTHttpPost.HttpPostFile(jsonUrl, params, formfile);
			JsonObject rs = JSON.decode(content, JsonObject.class);
			// Returning here skips sendMessage, so the caller's handler receives nothing from this
			// run.
			if(checkError(rs))
				return;
			
			msg.obj = rs.getMsg();
			msg.what = 1;
		}catch(Exception ex){
			CommonUtil.systemOutLog(CommonUtil.LogType.e,  mTag, jsonUrl);
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}

		myHandler.sendMessage(msg);
	}

	private String getJsonUrl(){
		StringBuffer sb = new StringBuffer();
		sb.append("http://edu-api.example/edu/");
		sb.append("user/resetPwd.htm");
		return sb.toString();
	}
}
