/*
 * Posts user, group, type, time-range and paging fields to the ann/selGroupAnn.htm endpoint and
 * decodes the JSON reply into RTZGGListObject with JSONIC. Each string field is sent only when
 * CommonUtil.strIsNull is false for it. The paging values come from the inherited rPg and rSz
 * rather than from fields of this class. The reply goes through checkError. If that returns true
 * the run ends silently; otherwise myHandler receives what 1 with o.getResult(), or what 0 with
 * the timeout string id on any exception.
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
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d.RTZGGListObject;

import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

public class GTZGGListRunnable extends BaseRunnable implements Runnable {
	private static final String mTag = "GTZGGListRunnable";
	// 用户编号
	public String ruid = null;
	// Key
	public String rloginKey = null;
	// 群编号
	public String rpubGid = null;

	/**
	 * Optional filters, each sent under its own field name (strTime, endTime, type) only when set.
	 */
	public String strTime = null;
	public String endTime = null;
	public String type = null;

	public GTZGGListRunnable(IRefreshUIContainer refreshUIContainer) {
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
			if (!CommonUtil.strIsNull(ruid)) {
				params.put("uid", ruid);
			}
			if (!CommonUtil.strIsNull(rloginKey)) {
				params.put("loginKey", rloginKey);
			}
			// rpubGid goes out under the key gid, not pubGid.
			if (!CommonUtil.strIsNull(rpubGid)) {
				params.put("gid", rpubGid);
			}
			if (!CommonUtil.strIsNull(type)) {
				params.put("type", type);
			}
			if (!CommonUtil.strIsNull(strTime)) {
				params.put("strTime", strTime);
			}
			if (!CommonUtil.strIsNull(endTime)) {
				params.put("endTime", endTime);
			}
			// pg is sent when rPg is zero or more, and sz only when rSz is positive; for example
			// rPg=0, rSz=0 sends pg=0 and no sz at all.
			if (rPg >= 0) {
				params.put("pg", rPg);
			}
			if (rSz > 0) {
				params.put("sz", rSz);
			}

			// 日志中不输出loginKey
			Map<String, Object> logParams = new HashMap<String, Object>(params);
			logParams.remove("loginKey");
			// Logs the URL followed by the parameter map without loginKey.
			Log.v("ly", str + logParams);
			FormFile[] formfiles = null;
			String rs = CTHttpPost.HttpPostFile(str, params,
					new FormFile[][] { formfiles });
			Log.v("ly", "GTZGGListRunnable content=" + rs);
			RTZGGListObject o = JSON.decode(rs, RTZGGListObject.class);
			// A true result from checkError returns before sendMessage, so no message is posted
			// for this run.
			if (checkError(o)) {
				return;
			}
			msg.obj = o.getResult();
			msg.what = 1;
		} catch (Exception e) {
			// Any exception from the post, decode or getResult lands here and reports what 0 with
			// the timeout string resource id.
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, str);
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}

	/**
	 * Same endpoint as TZGGListRunnable.
	 */
	private String getJsonUrl() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://edu-server.example/edu/");
		buffer.append("ann/selGroupAnn.htm");
		return buffer.toString();
	}
}
