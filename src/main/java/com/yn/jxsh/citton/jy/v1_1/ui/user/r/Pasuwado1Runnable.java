/*
 * Posts rcd and rphone, plus a fixed type of "find", to confirmValiCd.htm on a background thread
 * and reports to myHandler. The fields must be set before the runnable starts. The reply is
 * decoded as a JsonObject. On success the message carries what 1 and the reply's msg. On any
 * exception it carries what 0 and the timeout string id. When checkError returns true, nothing is
 * sent from here.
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

public class Pasuwado1Runnable
		extends BaseRunnable
		implements Runnable{
	
	private static final String mTag = "Pasuwado1Runnable";
	
	public String rcd = null;
	public String rphone = null;
	

	public Pasuwado1Runnable(IRefreshUIContainer callback){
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
			// Fields that strIsNull rejects are left out of the form rather than sent empty.
			if(!CommonUtil.strIsNull(rcd))
				params.put("cd", rcd);
			if(!CommonUtil.strIsNull(rphone))
				params.put("phone", rphone);
			// Added unconditionally, so even with no code and no phone the request still carries
			// this one field.
			params.put("type", "find");
			
			CommonUtil.systemOutLog(CommonUtil.LogType.sys,  mTag, jsonUrl + " params = "+ params.toString());
			FormFile formfile = null;
			String content = CTHttpPost.HttpPostFile(jsonUrl, params, formfile);
			JsonObject rs = JSON.decode(content, JsonObject.class);
			// An early return here means the handler gets no message from this method.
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
		sb.append("user/confirmValiCd.htm");
		return sb.toString();
	}
}
