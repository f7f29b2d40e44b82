/*
 * Requests the detail of one discussion: userInfo posts uid, loginKey and id with no attachments,
 * decodes ROTLZXQObject and sends its result to myHandler with what = 1. Exceptions become what =
 * 0 carrying the timeout string id, so receivers must inspect what before casting obj.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tlz.r;

import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.d.ROTLZXQObject;

import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

/**
 * 获取讨论详情
 * 
 *
 */
public class TLZXQRunnable extends BaseRunnable implements Runnable {
	private static final String mTag = "TLZXQRunnable";
	
	/**
	 * Discussion id, sent as "id" only when non-empty; an empty id still lets the request go out
	 * without it.
	 */
	public String rid = null;
	public String ruid = null;
	public String rloginKey = null;
	
	public TLZXQRunnable(IRefreshUIContainer irefreshuicontainer) {
        super();
        bIRefreshUIContainer = irefreshuicontainer;
    }
	
	@Override
	public void run() {
		userInfo();
	}

	// 请求讨论详情
	private void userInfo() {
		String content = "";
		String link = getJsonUrl();
		Message msg = new Message();
		
		try {
			Map<String,Object> params=new HashMap<String,Object>();
			if(!CommonUtil.strIsNull(ruid)){
				params.put("uid", ruid);
			}if(!CommonUtil.strIsNull(rloginKey)){
				params.put("loginKey", rloginKey);
			}if(!CommonUtil.strIsNull(rid)){
				params.put("id", rid);
			}
			
			// 日志中不输出登录密钥
			Map<String,Object> logParams=new HashMap<String,Object>(params);
			// Only the logged copy loses the key; params keeps it for the request.
			logParams.remove("loginKey");
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, link+" params = "+logParams.toString());
			FormFile[] formfile = null;
			content = CTHttpPost.HttpPostFile(link,params,formfile);
			
			ROTLZXQObject json = JSON.decode(content, ROTLZXQObject.class);

			// 格式检查
			if(checkError(json)){
				return;
			}
			// getResult's value is handed over as is; its type is the one ROTLZXQObject defines.
			msg.obj = ((ROTLZXQObject)json).getResult();
			msg.what = 1;
		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, link);
			
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		} 
		// One message per run unless checkError returned early.
		myHandler.sendMessage(msg);
	}
	
	// 获取请求URL
	private String getJsonUrl(){
		StringBuffer sb = new StringBuffer();
		sb.append("http://edu-server.example/edu/");
		sb.append("discuss/selDiscuss.htm");
		return sb.toString();
	}
}
