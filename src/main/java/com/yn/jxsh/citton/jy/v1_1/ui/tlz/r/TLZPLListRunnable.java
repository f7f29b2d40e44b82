/*
 * Fetches a page of comments for the discussion identified by rid. userInfo posts loginKey, id,
 * uid and paging fields with no file parts, decodes the reply as ROTLZPLListObject and sends its
 * result to myHandler with what = 1. Any thrown exception instead sends what = 0 with the timeout
 * string resource id.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tlz.r;

import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.d.ROTLZPLListObject;

import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

/**
 * 获取讨论的评论列表
 * 
 *
 */
public class TLZPLListRunnable extends BaseRunnable implements Runnable{
	private static final String mTag = "TZGGPLListRunnable";
	
	/**
	 * Id of the discussion whose comments are listed, sent as "id" only when non-empty.
	 */
	public String rid = null;
	public String ruid = null;
	public String rloginKey = null;
	
	public TLZPLListRunnable(IRefreshUIContainer irefreshuicontainer) {
		super();
		bIRefreshUIContainer = irefreshuicontainer;
	}

	@Override
	public void run() {
		userInfo();
	}

	// 请求评论列表
	private void userInfo() {
		String content = "";
		String link = getJsonUrl();
		Message msg = new Message();
		
		try {
			Map<String,Object> params=new HashMap<String,Object>();
			if(!CommonUtil.strIsNull(rloginKey)){
				params.put("loginKey", rloginKey);
			}if(!CommonUtil.strIsNull(rid)){
				params.put("id", rid);
			}if(!CommonUtil.strIsNull(ruid)){
				params.put("uid", ruid);
			}if(rPg >= 0){
				params.put("pg", rPg);
			}if(rSz >= 1){
				params.put("sz", rSz);
			}
			
			// 日志中不输出登录密钥
			Map<String,Object> logParams=new HashMap<String,Object>(params);
			logParams.remove("loginKey");
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, link+" params = "+logParams.toString());
			FormFile formfile = null;
			content = CTHttpPost.HttpPostFile(link,params,formfile);
			
			ROTLZPLListObject json = JSON.decode(content, ROTLZPLListObject.class);
			// A true result from checkError ends the method before any message is sent.
			if(checkError(json)){
				return;
			}

			msg.obj = ((ROTLZPLListObject)json).getResult();
			msg.what = 1;
		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, link);
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		} 
		// Reached after success or the catch, so the receiver must check what before treating obj
		// as the result list.
		myHandler.sendMessage(msg);
	}
	
	// 获取请求URL
	private String getJsonUrl(){
		StringBuffer sb = new StringBuffer();
		sb.append("http://edu-server.example/edu/");
		sb.append("discuss/selComment.htm");
		return sb.toString();
	}
}
