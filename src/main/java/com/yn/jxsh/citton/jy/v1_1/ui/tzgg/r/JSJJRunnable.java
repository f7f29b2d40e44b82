/*
 * Sends an announcement accept or decline to updAnnAccept.htm on a background thread and reports
 * back through the inherited myHandler. The caller fills the public fields before run. Each one
 * that passes strIsNull is posted as a form field. The reply is decoded only as the base
 * JsonObject, because just its msg is needed. On success the message carries what=1 and that msg
 * text. On any exception it carries what=0 and a string resource id.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r;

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

public class JSJJRunnable extends BaseRunnable implements Runnable {
	private static final String mTag = "JSJJRunnable";

	public String ruid = null;
	public String rloginKey = null;
	public String ranId = null;
	/**
	 * rreadFlg and rreason are optional extras; when strIsNull rejects one, that key is left out
	 * of the posted form.
	 */
	public String rreadFlg = null;
	public String rreason = null;

	public JSJJRunnable(IRefreshUIContainer param) {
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
			if(!CommonUtil.strIsNull(rreadFlg)) {
				params.put("readFlg",rreadFlg);
			}
			if(!CommonUtil.strIsNull(rreason)) {
				params.put("reason",rreason);
			}
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, url+" params = "+params.toString());
			FormFile[] formfile = null;
			String content = CTHttpPost.HttpPostFile(url,params,formfile);
			
			// No result payload is expected, so the base JsonObject type is enough to read msg and
			// to run checkError.
			JsonObject obj = (JsonObject) JSON.decode(content, JsonObject.class);
			if(checkError(obj)) {
				return;
			}
			// The server's msg text is handed to the UI as obj on success.
			msg.obj = obj.getMsg();
			msg.what = 1;
		}catch(Exception e){
			CommonUtil.systemOutLog(CommonUtil.LogType.e,mTag,url);
			msg.what 	= 0;
			msg.obj		= R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}

	private String getJsonUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("http://school-api.example/edu/");
		sb.append("ann/updAnnAccept.htm");
		return sb.toString();
	}

}
