/*
 * Publishes a discussion with optional images: run builds gid, uid, loginKey, title and content
 * form fields, attaches each non-empty path in rimgs as an "imgs" file part, and posts the
 * multipart request. The reply decodes as JsonObject, and its message text goes to myHandler with
 * what = 1. Any exception yields what = 0 with the timeout string id. Fields must be set before
 * run.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tlz.r;

import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

/**
 * 发布讨论
 * 
 *
 */
public class TLZFBListRunnable extends BaseRunnable implements Runnable{
	private static final String mTag = "TLZFBListRunnable";

	public String rgid = null;
	public String ruid = null;
	public String rloginKey = null;
	public String rtitle = null;
	public String rcontent = null;
	/**
	 * Local file paths of images to upload; the array length fixes how many slots the form file
	 * array gets.
	 */
	public String[] rimgs = null;
	
	public TLZFBListRunnable(IRefreshUIContainer irefreshuicontainer) {
		super();
		bIRefreshUIContainer = irefreshuicontainer;
	}

	@Override
	public void run() {
		userInfo();
	}

	// 提交讨论内容及图片
	private void userInfo() {
		String content = "";
		String link = getJsonUrl();
		Message msg = new Message();
		
		try {
			Map<String,Object> params=new HashMap<String,Object>();
			if(!CommonUtil.strIsNull(rgid)){
				params.put("gid", rgid);
			}if(!CommonUtil.strIsNull(ruid)){
				params.put("uid", ruid);
			}if(!CommonUtil.strIsNull(rloginKey)){
				params.put("loginKey", rloginKey);
			}if(!CommonUtil.strIsNull(rtitle)){
				params.put("title", rtitle);
			}if(!CommonUtil.strIsNull(rcontent)){
				params.put("content", rcontent);
			}
			
			// 日志中不输出登录密钥
			Map<String,Object> logParams=new HashMap<String,Object>(params);
			logParams.remove("loginKey");
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, link+" params = "+logParams.toString());
			// One slot per entry in rimgs; entries that strIsNull treats as empty leave their slot
			// null, e.g. {"a.jpg", ""} gives a two-slot array with only index 0 filled.
			FormFile[] formfile = new FormFile[rimgs.length]; 
			for(int i=0; i<rimgs.length; i++){
				if(!CommonUtil.strIsNull(rimgs[i]))
				{
					File file=new File(rimgs[i]);
					// Every image uses the same part name "imgs", and the file's own name is sent
					// as the upload filename.
					formfile[i] =new FormFile(file.getName(), file, "imgs", "application/octet-stream"); 
				}
			}
			content = CTHttpPost.HttpPostFile(link,params,formfile);
			
			JsonObject json = JSON.decode(content, JsonObject.class);
			// On true, return without sending any message.
			if(checkError(json)){
				return;
			}

			// Success carries the server's message text rather than a result object.
			msg.obj = ((JsonObject)json).getMsg();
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
		sb.append("discuss/insDiscuss.htm");
		return sb.toString();
	}
}
