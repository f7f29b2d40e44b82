/*
 * Fetches one announcement's details on a background thread and reports the outcome to the UI
 * through the inherited myHandler. The caller sets the public ruid, rloginKey and ranId fields and
 * then runs it. run posts those fields as form data to selAnn.htm and decodes the reply into
 * RShosaiObject. On success it sends what=1 with the OShosaiObject as obj. On any exception it
 * sends what=0 with a string resource id.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r;

import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d.RShosaiObject;

import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

public class GetShosaiRunnable extends BaseRunnable implements Runnable {
	
	private static final String mTag = "GetShosaiRunnable";

	/**
	 * These must be assigned before run; those left null or rejected by strIsNull are simply left
	 * out of the request.
	 */
	public String ruid = null;
	public String rloginKey = null;
	public String ranId = null;

	public GetShosaiRunnable(IRefreshUIContainer param) {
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
			Map<String, Object> params = new HashMap<String, Object>();
			if(!CommonUtil.strIsNull(ranId)) {
				params.put("anId",ranId);
			}
			if(!CommonUtil.strIsNull(rloginKey)) {
				params.put("loginKey",rloginKey);
			}
			if(!CommonUtil.strIsNull(ruid)) {
				params.put("uid",ruid);
			}
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, url+" params = "+params.toString());
			FormFile[] formfile = null;
			// A null FormFile array sends form fields only, with no file parts.
			String content = CTHttpPost.HttpPostFile(url,params,formfile);
			
			RShosaiObject obj = (RShosaiObject) JSON.decode(content, RShosaiObject.class);
			// When checkError reports an error, this method returns before sending its own
			// message.
			if(checkError(obj)) {
				return;
			}
			msg.obj = obj.getResult();
			msg.what = 1;
		}catch(Exception e){
			CommonUtil.systemOutLog(CommonUtil.LogType.e,mTag,url);
			msg.what 	= 0;
			// The int resource id is boxed into obj; receivers must resolve it as a string
			// resource.
			msg.obj		= R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}

	private String getJsonUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("http://school-api.example/edu/");
		sb.append("ann/selAnn.htm");
		return sb.toString();
	}
	
}
