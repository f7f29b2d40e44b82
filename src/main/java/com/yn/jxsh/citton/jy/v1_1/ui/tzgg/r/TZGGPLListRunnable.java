/*
 * Posts a paged request to assess/getList.htm for the item given by ranId and hands the decoded
 * RTZGGPLListObject result to the inherited handler. The caller sets ranId, ruid and rloginKey,
 * then runs the object. userInfo puts each set value and the inherited paging values into a
 * parameter map, logs the map, and posts it. It sends what 1 with the result, or what 0 with a
 * timeout string id when anything throws.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r;

import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d.RTZGGPLListObject;

import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

public class TZGGPLListRunnable extends BaseRunnable implements Runnable {

	/**
	 * 在打印log时，使用该属性识别此类，方便代码调试
	 */
	private static final String mTag = "TZGGPLListRunnable";
	public String ranId = null;
	public String ruid = null;
	public String rloginKey = null;

	public TZGGPLListRunnable(IRefreshUIContainer pUIContainer) {
		bIRefreshUIContainer = pUIContainer;
	}

	@Override
	public void run() {
		userInfo();
	}

	/**
	 * 发送请求，并把结果交给 handler
	 */
	private void userInfo() {
		String urlstr = getJsonUrl();
		Message msg = new Message();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			if (!CommonUtil.strIsNull(rloginKey)) {
				params.put("loginKey", rloginKey);
			}
			if (!CommonUtil.strIsNull(ranId)) {
				params.put("anId", ranId);
			}
			if (!CommonUtil.strIsNull(ruid)) {
				params.put("uid", ruid);
			}
			// pg is included for 0 and above; sz is included only when it is at least 1.
			if (rPg >= 0) {
				params.put("pg", rPg);
			}
			if (rSz >= 1) {
				params.put("sz", rSz);
			}
			
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, urlstr + " params = "+params.toString());
			// The cast to a single FormFile selects the single-file overload of HttpPostFile,
			// unlike the FormFile[] cast in the other list requests; null means no file is
			// attached.
			String json = CTHttpPost.HttpPostFile(urlstr, params, (FormFile) null);
			RTZGGPLListObject tbean = JSON.decode(json,
					RTZGGPLListObject.class);
			// A true result from checkError ends the method before sendMessage, so nothing is sent
			// from here.
			if (checkError(tbean)) {
				return;
			}
			msg.obj = tbean.getResult();
			msg.what = 1;

		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, urlstr);
			msg.what = 0;
			// obj becomes a string resource id instead of a result, so receivers must branch on
			// what.
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}

	/**
	 * 获取请求地址
	 */
	private String getJsonUrl() {
		String url = null;

		StringBuffer sb = new StringBuffer();
		sb.append("http://edu-api.example/edu/");
		sb.append("assess/getList.htm");
		url = sb.toString();
		return url;
	}
}
