/*
 * Posts uid and unitId as form fields to logout.htm on a background thread, then signals
 * completion through httpHandler. The server reply is only logged. The outcome is left in
 * result.what: 100 once the post returns and 99 if it throws.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.r;

import android.util.Log;

import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.wxapi.BaseHTTPCL;

import java.util.HashMap;
import java.util.Map;

public class LogoutRunnable
		extends BaseHTTPCL
		implements Runnable{
	
	public String unitId = null;
	public String uid = null;

	public LogoutRunnable(OnComplete complete){
		this.complete = complete;
	}

	@Override
	public void run(){
		userInfo();
	}

	private void userInfo(){
		String jsonUrl = getJsonUrl();
		
		try{
			Map<String, Object> params = new HashMap<String, Object>();
			// Fields that strIsNull rejects are left out, so with both empty the post carries an
			// empty map.
			if(!CommonUtil.strIsNull(uid))
				params.put("uid", uid);
			if(!CommonUtil.strIsNull(unitId))
				params.put("unitId", unitId);
			
			FormFile[] formfile = null;
			Log.v("ly", jsonUrl+params);
			String content = CTHttpPost.HttpPostFile(jsonUrl, params, formfile);
			Log.v("ly", "logout content="+ content);
			result.what = 100;
		}catch(Exception ex){
			result.what = 99;
		}
		// Runs after either branch, so the completion side must read result.what to tell success
		// from failure.
		httpHandler.sendEmptyMessage(0);
	}

	private String getJsonUrl(){
		StringBuffer sb = new StringBuffer();
		sb.append("http://edu-api.example/edu/");
		sb.append("user/logout.htm");
		return sb.toString();
	}
}
