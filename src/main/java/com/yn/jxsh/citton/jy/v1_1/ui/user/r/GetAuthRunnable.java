/*
 * Fetches an auth record with a GET request on a background thread and reports the outcome to
 * myHandler as a Message. run calls userInfo, which builds the query from the public ruid, runitId
 * and rloginKey fields, so these must be set before the runnable starts. On success the message
 * carries what 1 and the decoded OAuthObject. On any exception it carries what 0 and a string
 * resource id.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.r;

import android.net.Uri;
import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.HttpUrl;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.user.d.RAuthObject;

import net.arnx.jsonic.JSON;

public class GetAuthRunnable
		extends BaseRunnable
		implements Runnable{
	
	private static final String mTag = "GetAuthRunnable";
	
	public String ruid = null;
	public String runitId = null;
	public String rloginKey = null;

	
	public GetAuthRunnable(IRefreshUIContainer callback){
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
			RAuthObject rs = JSON.decode(content, RAuthObject.class);
			// Returning here skips sendMessage, so this method sends the handler neither a success
			// nor a failure message.
			if(checkError(rs))
				return;
			
			msg.obj = rs.getResult();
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
		// The separator is "?" before the first field that is present and "&" after it, so skipped
		// fields leave no stray separator; for example, ruid "7", runitId null and rloginKey "k"
		// give getAuth.htm?uid=7&loginKey=k.
		String temp = "?";
		sb.append("http://edu-api.example/edu/");
		sb.append("user/getAuth.htm");
		if(!CommonUtil.strIsNull(ruid)){
			sb.append(temp);
			sb.append("uid=");
			sb.append(Uri.encode(ruid));
			temp = "&";
		}
		if(!CommonUtil.strIsNull(runitId)){
			sb.append(temp);
			sb.append("unitId=");
			sb.append(Uri.encode(runitId));
			temp = "&";
		}
		if(!CommonUtil.strIsNull(rloginKey)){
			sb.append(temp);
			sb.append("loginKey=");
			sb.append(Uri.encode(rloginKey));
		}
		
		return sb.toString();
	}
}
