/*
 * Sends the phone number in rphone to hasUser.htm with a GET request on a background thread and
 * reports to myHandler. The reply is decoded as a plain JsonObject. On success the message carries
 * what 1 and the reply's msg text. On any exception it carries what 0 and the timeout string
 * resource id.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.r;

import android.net.Uri;
import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.HttpUrl;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;

import net.arnx.jsonic.JSON;

public class HasUserRunnable
		extends BaseRunnable
		implements Runnable{
	
	private static final String mTag = "HasUserRunnable";
	
	public String rphone = null;
	

	public HasUserRunnable(IRefreshUIContainer callback){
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
			CommonUtil.systemOutLog(CommonUtil.LogType.sys,  mTag, jsonUrl);
			String content = HttpUrl.Accept(jsonUrl, null, bRequestTime, null);
			JsonObject rs = JSON.decode(content, JsonObject.class);
			// When checkError returns true, the method returns without sending any message.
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
		String temp = "?";
		sb.append("http://edu-api.example/edu/");
		sb.append("user/hasUser.htm");
		// If strIsNull rejects rphone, the URL has no query string at all.
		if(!CommonUtil.strIsNull(rphone)){
			sb.append(temp);
			sb.append("phone=");
			sb.append(Uri.encode(rphone));
		}
		
		return sb.toString();
	}
}
