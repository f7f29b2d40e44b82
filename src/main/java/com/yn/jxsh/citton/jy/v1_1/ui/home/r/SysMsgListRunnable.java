/*
 * Fetches one page of system messages for a logged-in user on a worker thread. Before each start
 * the caller sets ruid, rloginKey and the inherited rPg and rSz. JSONIC decodes the reply into
 * ROSysMsgObject, and when checkError returns false its list is posted to myHandler with what = 1.
 * An exception posts what = 0 with the timeout string resource id.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.home.r;

import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.home.d.ROSysMsgObject;

import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

/**
 * 
* 系统消息列表查询 调用接口
 */
public class SysMsgListRunnable extends BaseRunnable implements Runnable {
	
	private final static String mTag = "SysMsgListRunnable";

	public SysMsgListRunnable(IRefreshUIContainer iRefreshUIContainer) {
		bIRefreshUIContainer = iRefreshUIContainer;
	}

	
	//用户id
    public String ruid = null;

    public String runitId = null;
    
    /**
	 * 登录key
	 */
	public String rloginKey = null;
	
	@Override
	public void run() {
		userInfo();
	}
	
	private void userInfo() {
		String mJsonUrl = getJsonUrl();
		Message msg = new Message();
		try {
			Map<String, Object> params1 = new HashMap<String, Object>();
			if (!CommonUtil.strIsNull(ruid)) {
				params1.put("uid", ruid);
			}
			if (!CommonUtil.strIsNull(rloginKey)) {
				params1.put("loginKey", rloginKey);
			}
			// rPg and rSz come from BaseRunnable. Page 0 is valid and is sent, while the size is
			// sent only when positive. Example: SysActivity's third successful-load request sends
			// pg = 2 and sz = 10.
			if (rPg >=0) {
				params1.put("pg", rPg);
			}
			if (rSz >0) {
				params1.put("sz", rSz);
			}

			// 只记录参数名，不记录登录key
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, mJsonUrl + " params = " + params1.keySet().toString());
			
			// 发送网络数据请求
			FormFile[] files=null;
			String result = CTHttpPost.HttpPostFile(mJsonUrl, params1, files);
			// 解析成具体的数据对象
			ROSysMsgObject mResultObject = JSON.decode(result, ROSysMsgObject.class);
			// When checkError returns true, this method returns without calling sendMessage.
			if (checkError(mResultObject)) {
				return;
			}
			
			// May be null if the reply has no result; SysActivity's refreshView treats null as an
			// empty page.
			msg.obj = mResultObject.getResult();
			msg.what = 1;
		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, mJsonUrl);
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}
	
	private String getJsonUrl() {
		StringBuffer buff = new StringBuffer();
		buff.append("http://api.example/edu/");
		buff.append("common/selSysMsgList.htm");
		return buff.toString();
	}

}
