/*
 * Loads a page of discussions, either one group's list or the user's own replies, chosen by rmode.
 * getJsonUrl picks the endpoint from rmode, and userInfo adds crtUid only in mode 0, then posts
 * uid, loginKey, gid and paging fields. The reply decodes as ROTLZListObject and its result is
 * sent with what = 1, or what = 0 with the timeout string id after any exception.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tlz.r;

import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.d.ROTLZListObject;

import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

/**
 * 获取讨论组的讨论列表
 * 
 *
 */
public class TLZListRunnable extends BaseRunnable implements Runnable {
	private static final String mTag = "TLZListRunnable";
	
	public String rgid = null;
	public String rcrtUid = null;
	public String ruid = null;
	public String rloginKey = null;
	/**
	 * Selects both the endpoint and whether crtUid is sent, so it must be set before run.
	 */
	public int rmode = 0;//0讨论组，1我的回复
	
	public TLZListRunnable(IRefreshUIContainer irefreshuicontainer) {
        super();
        bIRefreshUIContainer = irefreshuicontainer;
    }
	
	@Override
	public void run() {
		userInfo();
	}

	// 请求讨论列表
	private void userInfo() {
		String content = "";
		String link = getJsonUrl();
		Message msg = new Message();
		
		try {
			Map<String,Object> params=new HashMap<String,Object>();
			// crtUid is sent only for the group list; mode 1 ignores it even when set.
			if(rmode == 0){
				if(!CommonUtil.strIsNull(rcrtUid)){
					params.put("crtUid", rcrtUid);
				}
			}
			if(!CommonUtil.strIsNull(ruid)){
				params.put("uid", ruid);
			}if(!CommonUtil.strIsNull(rloginKey)){
				params.put("loginKey", rloginKey);
			}if(!CommonUtil.strIsNull(rgid)){
				params.put("gid", rgid);
			}if(rPg >=0){
				params.put("pg", rPg);
			}if(rSz>0){
				params.put("sz", rSz);
			}
			
			// 日志中不输出登录密钥
			Map<String,Object> logParams=new HashMap<String,Object>(params);
			logParams.remove("loginKey");
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, link+" params = "+logParams.toString());
			FormFile[] formfile = null;
			content = CTHttpPost.HttpPostFile(link,params,formfile);
			
			ROTLZListObject json = JSON.decode(content, ROTLZListObject.class);

			// 格式检查
			if(checkError(json)){
				return;
			}
			msg.obj = ((ROTLZListObject)json).getResult();
			msg.what = 1;
		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, link);
			
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		} 
		myHandler.sendMessage(msg);
	}
	
	// 获取请求URL
	private String getJsonUrl(){
		StringBuffer sb = new StringBuffer();
		sb.append("http://edu-server.example/edu/");
		// Any rmode other than 0 or 1 appends nothing, leaving only the base path.
		switch(rmode)
		{
		case 0:
			sb.append("discuss/selDiscussList.htm");
			break;
		case 1:
			sb.append("discuss/selMyReply.htm");
			break;
		}
		return sb.toString();
	}
}
