/*
 * Posts user, group and paging fields to ann/selGroupAnn.htm and decodes the reply into
 * RTZGGListObject with JSONIC. It stores o.getResult() in the inherited result with what 100, and
 * any exception gives what 99. arg4 and arg1 carry gid and pg from before the request, and
 * httpHandler receives empty message 0 on both paths. Unlike GTZGGListRunnable, no checkError step
 * runs here, so any reply that decodes counts as success.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.r;

import android.util.Log;

import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d.RTZGGListObject;
import com.yn.jxsh.citton.jy.wxapi.BaseHTTPCL;

import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

public class TZGGListRunnable extends BaseHTTPCL implements Runnable {
	// 用户编号
	public String uid = null;
	// Key
	public String loginKey = null;
	// 群编号
	public String gid = null;
	// 偏移标识
	public int pg = 0;
	// 长度标识
	public int sz = 10;

	public TZGGListRunnable(OnComplete complete) {
		this.complete = complete;
	}

	@Override
	public void run() {
		userInfo();
	}

	private void userInfo() {
		String str = getJsonUrl();
		this.result.arg4 = gid;
		// Set before the try block, so they are present in result even when the request fails.
		this.result.arg1 = pg;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			if (!CommonUtil.strIsNull(uid)) {
				params.put("uid", uid);
			}
			if (!CommonUtil.strIsNull(loginKey)) {
				params.put("loginKey", loginKey);
			}
			if (!CommonUtil.strIsNull(gid)) {
				params.put("gid", gid);
			}
			// With the defaults pg=0 and sz=10 both are sent; a negative pg or an sz of 0 or less
			// leaves that key out.
			if (pg >= 0) {
				params.put("pg", pg);
			}
			if (sz > 0) {
				params.put("sz", sz);
			}
			FormFile[] formfiles = null;
			// 日志中不输出loginKey
			Map<String, Object> logParams = new HashMap<String, Object>(params);
			logParams.remove("loginKey");
			Log.v("ly", "str=" + str + logParams);
			String rs = CTHttpPost.HttpPostFile(str, params,
					new FormFile[][] { formfiles });
			Log.v("ly", "content=" + rs);
			// Any exception from decode or getResult falls to the catch and ends in what 99.
			RTZGGListObject o = JSON.decode(rs, RTZGGListObject.class);
			this.result.result = o.getResult();
			this.result.what = 100;
		} catch (Exception e) {
			this.result.what = 99;
		}
		this.httpHandler.sendEmptyMessage(0);
	}

	private String getJsonUrl() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://edu-server.example/edu/");
		buffer.append("ann/selGroupAnn.htm");
		return buffer.toString();
	}
}
