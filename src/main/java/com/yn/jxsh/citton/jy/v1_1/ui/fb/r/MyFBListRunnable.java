/*
 * Requests one page of a filtered list from a fixed endpoint on a background thread and hands it
 * to the inherited handler. Callers set the filter fields, and the paging values rPg and rSz
 * inherited from BaseRunnable, then run it. userInfo posts the chosen filters without files and
 * decodes the reply into RTZGGListObject. The Message carries what 1 with the result list, or what
 * 0 with a timeout string resource id on any exception.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.r;

import android.os.Message;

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

public class MyFBListRunnable extends BaseRunnable implements Runnable {

	private static final String mTag = "MyFBListRunnable";
	public String ruid = null;
	public String runit = null;
	public String rloginKey = null;
	public String rgid = null;
	public String rpubUid = null;
	public String rreadUid = null;
	public String rpubGid = null;
	public String rcondition = null;

	public MyFBListRunnable(IRefreshUIContainer fragment) {
		bIRefreshUIContainer = fragment;
	}

	@Override
	public void run() {
		userInfo();
	}

	private void userInfo() {
		String url = getJsonUrl();
		Message msg = new Message();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// Each string filter is sent only when non-empty, so any subset can be combined.
			if (!CommonUtil.strIsNull(ruid)) {
				params.put("uid", ruid);
			}
			if (!CommonUtil.strIsNull(rloginKey)) {
				params.put("loginKey", rloginKey);
			}
			if (!CommonUtil.strIsNull(runit)) {
				params.put("unit", runit);
			}
			if (!CommonUtil.strIsNull(rgid)) {
				params.put("gid", rgid);
			}
			if (!CommonUtil.strIsNull(rpubUid)) {
				params.put("pubUid", rpubUid);
			}
			// readUid here is a single string, not an array.
			if (!CommonUtil.strIsNull(rreadUid)) {
				params.put("readUid", rreadUid);
			}
			if (!CommonUtil.strIsNull(rpubGid)) {
				params.put("pubGid", rpubGid);
			}
			if (!CommonUtil.strIsNull(rcondition)) {
				params.put("condition", rcondition);
			}
			// Page 0 counts as valid and is sent; only negative page numbers are left out.
			if (rPg >= 0) {
				params.put("pg", rPg);
			}
			// Size must be positive to be sent. For example, rPg 0 and rSz 0 send pg=0 and no sz.
			if (rSz > 0) {
				params.put("sz", rSz);
			}
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, url
					+ " params = " + params.toString());
			// 回传数据
			FormFile[] formfile = null;
			String content = CTHttpPost.HttpPostFile(url, params, formfile);
			RTZGGListObject obj = JSON.decode(content, RTZGGListObject.class);
			// An early return means no Message is sent from this method.
			if (checkError(obj))
				return;
			msg.obj = obj.getResult();
			msg.what = 1;
		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, url);
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}

	private String getJsonUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("http://school-server.example/edu/");
		sb.append("ann/selPubList.htm");
		return sb.toString();
	}
}
