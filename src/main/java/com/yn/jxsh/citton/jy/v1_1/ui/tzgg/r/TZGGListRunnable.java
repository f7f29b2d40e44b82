/*
 * Posts a filtered, paged query to ann/selAnnList.htm and hands the decoded RTZGGListObject result
 * to the inherited handler. Callers fill the public filter fields before running. userInfo copies
 * each field that strIsNull does not reject into a form-parameter map under the server's key name
 * and adds paging from the inherited rPg and rSz. It posts the map with CTHttpPost, then sends
 * what 1 with the result, or what 0 with a timeout string id on any exception. getJsonUrl returns
 * a fixed address, so every filter travels in the POST body.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r;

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

public class TZGGListRunnable extends BaseRunnable implements Runnable {

	/**
	 * 在打印log时，使用该属性识别此类，方便代码调试
	 */
	private static final String mTag = "TZGGListRunnable";
	public String ruid = null;
	public String rloginKey = null;
	public String rcondition = null;// 检索关键字条件
	public String rstrTime = null;// 开始时间
	public String rendTime = null;// 结束时间
	public String rpubGid = null;
	public String condition = null;
	public String rtype = null;
	public String runReadFlg = null;// 已读标识
	public String runit = null;// 单位
	public String rreadUid = null;
	/**
	 * Sent under the key "type", separately from rtype, which goes under its own key "rtype".
	 */
	public String type = null;// 通知公告类型
	public String rleadFlg = null;

	public TZGGListRunnable(IRefreshUIContainer pUIContainer) {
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
			// Map keys are the server's parameter names, and several differ from the field names:
			// runReadFlg is sent as unReadFlg, rleadFlg as leadFlg, rreadUid as readUid and
			// rpubGid as pubGid.
			Map<String, Object> params = new HashMap<String, Object>();
			if (!CommonUtil.strIsNull(ruid)) {
				params.put("uid", ruid);
			}
			if (!CommonUtil.strIsNull(rloginKey)) {
				params.put("loginKey", rloginKey);
			}
			if (!CommonUtil.strIsNull(runit)) {
				params.put("unit", runit);
			}
			if (!CommonUtil.strIsNull(rtype)) {
				params.put("rtype", rtype);
			}
			if (!CommonUtil.strIsNull(type)) {
				params.put("type", type);
			}
			if (!CommonUtil.strIsNull(runReadFlg)) {
				params.put("unReadFlg", runReadFlg);
			}
			if (!CommonUtil.strIsNull(rleadFlg)) {
				params.put("leadFlg", rleadFlg);
			}
			if (!CommonUtil.strIsNull(rstrTime)) {
				params.put("strTime", rstrTime);
			}
			if (!CommonUtil.strIsNull(rendTime)) {
				params.put("endTime", rendTime);
			}
			if (!CommonUtil.strIsNull(rreadUid)) {
				params.put("readUid", rreadUid);
			}
			if (!CommonUtil.strIsNull(rpubGid)) {
				params.put("pubGid", rpubGid);
			}
			if (!CommonUtil.strIsNull(rcondition)) {
				params.put("condition", rcondition);
			}
			// pg is sent for 0 and above, so page 0 is included. sz is sent only when it is
			// greater than zero, so a size of 0 leaves the key out.
			if (rPg >= 0) {
				params.put("pg", rPg);
			}
			if (rSz > 0) {
				params.put("sz", rSz);
			}
			// Logs only the key names, not the values.
			Log.v("ly", "list ---=" + urlstr + params.keySet());
			// The cast to FormFile[] selects the array overload of HttpPostFile; null means the
			// post carries no file parts.
			String json = CTHttpPost.HttpPostFile(urlstr, params,
					(FormFile[]) null);
			Log.v("ly", mTag + " ---content=" + json);
			RTZGGListObject tbean = JSON.decode(json, RTZGGListObject.class);
			// If checkError reports true, the method returns before sendMessage and no message is
			// sent from here.
			if (checkError(tbean)) {
				return;
			}
			msg.obj = tbean.getResult();
			msg.what = 1;
		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, urlstr);
			msg.what = 0;
			// On failure obj is a string resource id, not a list; the handler must check what
			// first.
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
		sb.append("ann/selAnnList.htm");

		url = sb.toString();
		return url;
	}
}
