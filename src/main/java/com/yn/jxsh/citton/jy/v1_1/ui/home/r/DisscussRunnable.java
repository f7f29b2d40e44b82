/*
 * Posts the user id, login key and unit id to the discussion-count endpoint on a worker thread and
 * reports back through myHandler. A reply whose status is "OK" sends its "result" string with what
 * = 1. An exception while sending sets what = 0 with a timeout string resource id as obj. Callers
 * fill ruid, rloginKey and runitId before starting the thread.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.home.r;

import android.os.Message;
import android.util.Log;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 话题评论数量查询 调用接口
 */
public class DisscussRunnable extends BaseRunnable implements Runnable {
	
	private final static String mTag = "DisscussRunnable";

	public DisscussRunnable(IRefreshUIContainer iRefreshUIContainer) {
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
			// Each parameter is added only when CommonUtil.strIsNull is false for it, so unset
			// fields are left out of the form instead of being sent empty.
			if (!CommonUtil.strIsNull(ruid)) {
				params1.put("uid", ruid);
			}
			if (!CommonUtil.strIsNull(rloginKey)) {
				params1.put("loginKey", rloginKey);
			}
			if (!CommonUtil.strIsNull(runitId)) {
				params1.put("unitId", runitId);
			}
			FormFile[] files=null;
			// 只记录参数名，不记录登录key
			Log.v("ly", mJsonUrl + params1.keySet());
			String result = CTHttpPost.HttpPostFile(mJsonUrl, params1, files);
			Log.v("ly", result);
			String num = getNum(result);
			// When no count could be read the method returns here, so no message is sent to the
			// handler for this reply.
			if (num == null) {
				msg.what = 0;
				return;
			}
			msg.obj = num;
			msg.what = 1;
		} catch (Exception e) {
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}
	/**
	 * Returns the "result" field as a string only when status equals "OK"; a body that is not
	 * JSON, a missing key or any other status gives null.
	 */
	private String getNum(String result) {
		JSONObject jsonObject = null;
		String count=null;
		try {
			jsonObject = new JSONObject(result);
			if (jsonObject.getString("status").equals("OK")) {
				count = jsonObject.getString("result");
				return count;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	private String getJsonUrl() {
		StringBuffer buff = new StringBuffer();
		buff.append("http://api.example/edu/");
		buff.append("discuss/selDisCnt.htm");
		return buff.toString();
	}
}
