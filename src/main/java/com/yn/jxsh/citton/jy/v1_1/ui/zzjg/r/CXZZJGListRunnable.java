/*
 * Posts user, unit and condition fields to the common/selLeadMap.htm endpoint on a background
 * thread and decodes the JSON reply into RZZJGListObject with JSONIC. The outcome goes back
 * through the inherited myHandler. Callers set the public r-prefixed fields before running it, and
 * a field is sent only when CommonUtil.strIsNull is false for it. The decoded reply goes through
 * checkError first. When that returns true, nothing is sent from here; otherwise the handler gets
 * what 1 with o.getResult(), or what 0 with a timeout string resource id when any exception is
 * thrown.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.r;

import android.os.Message;
import android.util.Log;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.RZZJGListObject;

import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

public class CXZZJGListRunnable extends BaseRunnable implements Runnable {
	private static final String mTag = "GetZZJGListRunnable";

	public String runitId = null;
	public String rcondition = null;
	// 用户编号
	public String ruid = null;
	// Key
	public String rloginKey = null;

	public CXZZJGListRunnable(IRefreshUIContainer refreshUIContainer) {
		this.bIRefreshUIContainer = refreshUIContainer;
	}

	@Override
	public void run() {
		userInfo();
	}

	private void userInfo() {
		String str = getJsonUrl();
		Message msg = new Message();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// Each parameter is put only when strIsNull returns false, so unset fields are left
			// out of the post instead of going out as empty values.
			if (!CommonUtil.strIsNull(ruid)) {
				params.put("uid", ruid);
			}
			if (!CommonUtil.strIsNull(rloginKey)) {
				params.put("loginKey", rloginKey);
			}
			if (!CommonUtil.strIsNull(runitId)) {
				params.put("unitId", runitId);
			}
			if (!CommonUtil.strIsNull(rcondition)) {
				params.put("condition", rcondition);
			}
			// 日志中不输出loginKey
			Map<String, Object> logParams = new HashMap<String, Object>(params);
			logParams.remove("loginKey");
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, str
					+ " params = " + logParams.toString());
			FormFile[] formfiles = null;
			Log.e("ly", "http =" + str + logParams);
			// No file is attached: the form-file array holds a single null entry, and the call
			// returns the reply body as text.
			String rs = CTHttpPost.HttpPostFile(str, params,
					new FormFile[][]{formfiles});
			Log.e("ly", "content=" + rs);
			RZZJGListObject o = JSON.decode(rs, RZZJGListObject.class);
			// When checkError returns true the method returns before sendMessage, so the handler
			// gets no message from this run.
			if (checkError(o)) {
				return;
			}
			msg.obj = o.getResult();
			msg.what = 1;
		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, str);
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}

	/**
	 * Fixed endpoint; GetZZJGListRunnable and TXLBmRunnable post to this same URL.
	 */
	private String getJsonUrl() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://edu-server.example/edu/");
		buffer.append("common/selLeadMap.htm");
		return buffer.toString();
	}

}
