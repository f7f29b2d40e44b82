/*
 * Loads a group list from selPub.htm on a background thread and hands it to the UI through the
 * inherited myHandler. The caller sets ruid, runitId and rloginKey before run. Those values go
 * into the query string, not a form body. The reply is fetched with HttpUrl.Accept using the
 * inherited bRequestTime and decoded into RTZGGPB2_GLObjectListObject. Success sends what=1 with
 * the item list; any exception sends what=0 with a string resource id.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r;

import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.HttpUrl;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d.RTZGGPB2_GLObjectListObject;

import net.arnx.jsonic.JSON;

public class TZGGFB2BMListRunnable extends BaseRunnable implements Runnable {
	
	private static final String mTag = "TZGGFB2BMListRunnable";
	
	public String ruid = null;
	public String runitId = null;
	public String rloginKey = null;

	public TZGGFB2BMListRunnable(IRefreshUIContainer param) {
		bIRefreshUIContainer = param;
	}
	
	@Override
	public void run() {
		userInfo();
	}

	private void userInfo() {
		String url = getJsonUrl();
		Message msg = new Message();
		try {
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, url);
			String content = HttpUrl.Accept(url, null, bRequestTime,null);
			RTZGGPB2_GLObjectListObject obj = (RTZGGPB2_GLObjectListObject) JSON.decode(content, RTZGGPB2_GLObjectListObject.class);
			if(checkError(obj)) {
				return;
			}
			// obj may be null if the reply had no result entry.
			msg.obj = obj.getResult();
			msg.what = 1;
		}catch(Exception e){
			CommonUtil.systemOutLog(CommonUtil.LogType.e,mTag,url);
			msg.what 	= 0;
			msg.obj		= R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}

	/**
	 * Builds the query string. temp starts as "?" and becomes "&" after the first appended pair,
	 * so skipped fields never leave a stray separator. For example, ruid "5", an empty runitId and
	 * rloginKey "k" give ...selPub.htm?uid=5&loginKey=k. Values are appended exactly as given.
	 */
	private String getJsonUrl() {
		StringBuffer sb = new StringBuffer();
		String temp = "?";
		sb.append("http://school-api.example/edu/");
		sb.append("group/selPub.htm");
		if(!CommonUtil.strIsNull(ruid)) {
			sb.append(temp);
			sb.append("uid=");
			sb.append(ruid);
			temp = "&";
		}
		if(!CommonUtil.strIsNull(runitId)) {
			sb.append(temp);
			sb.append("unitId=");
			sb.append(runitId);
			temp = "&";
		}
		if(!CommonUtil.strIsNull(rloginKey)) {
			sb.append(temp);
			sb.append("loginKey=");
			// temp is not updated here because nothing follows; any pair added after this one must
			// set it first.
			sb.append(rloginKey);
		}
		return sb.toString();
	}
	
}
