/*
 * Posts a filtered, paged query to ann/selAnnList.htm, the same address TZGGListRunnable uses, and
 * decodes the reply into the same RTZGGListObject type. The caller fills the public filter fields
 * and runs the object. userInfo copies each field that is set into a form map and adds the
 * inherited paging values. It posts the map, then sends what 1 with the result list, or what 0
 * with a timeout string id on any exception.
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

public class TZGGSXListRunnable extends BaseRunnable implements Runnable {

	public String uid = null;
	public String loginKey = null;// 用户登录标识
	public String condition = null;// 检索关键字条件
	public String strTime = null;// 开始时间
	public String endTime = null;// 结束时间
	public String type = null;// 通知公告类型
	public String unit = null;// 单位
	/**
	 * Sent under the key unReadFlg, without the leading r.
	 */
	public String runReadFlg = null;// 已读未读标识
	/**
	 * Sent under the key "rtype", alongside type, which goes as "type".
	 */
	public String rtype = null;
	public String rleadFlg = null;
	public String readUid = null;// 接收人

	public TZGGSXListRunnable(IRefreshUIContainer pUIContainer) {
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
		String url = getJsonUrl();
		Message msg = new Message();
		try {
			// The keys this method can send are uid, unReadFlg, rtype, loginKey, unit, type,
			// strTime, endTime, condition, readUid, pg and sz; each is added only when its value
			// is set.
			Map<String, Object> params = new HashMap<String, Object>();
			if (!CommonUtil.strIsNull(uid)) {
				params.put("uid", uid);
			}
			if (!CommonUtil.strIsNull(runReadFlg)) {
				params.put("unReadFlg", runReadFlg);
			}
			if (!CommonUtil.strIsNull(rtype)) {
				params.put("rtype", rtype);
			}
			if (!CommonUtil.strIsNull(loginKey)) {
				params.put("loginKey", loginKey);
			}
			if (!CommonUtil.strIsNull(unit)) {
				params.put("unit", unit);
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
			if (!CommonUtil.strIsNull(condition)) {
				params.put("condition", condition);
			}
			if (!CommonUtil.strIsNull(readUid)) {
				params.put("readUid", readUid);
			}
			// pg is sent for 0 and above, so the first page 0 is included. sz is sent only when it
			// is greater than zero.
			if (rPg >= 0) {
				params.put("pg", rPg);
			}
			if (rSz > 0) {
				params.put("sz", rSz);
			}

			// Logs the address and the key names only, not their values.
			Log.v("ly", "=-=-=-=-=-=" + url + params.keySet());
			String json = CTHttpPost.HttpPostFile(url, params,
					(FormFile[]) null);
			Log.v("ly", "TZGG  SX   =-=-= content=" + json);
			RTZGGListObject tbean = JSON.decode(json, RTZGGListObject.class);
			// A true result from checkError ends the method before sendMessage, so nothing is sent
			// from here.
			if (checkError(tbean)) {
				return;
			}
			msg.obj = tbean.getResult();
			msg.what = 1;

		} catch (Exception e) {
			msg.what = 0;
			// obj carries a string resource id here, so receivers tell it from a result list by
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
		sb.append("ann/selAnnList.htm");
		url = sb.toString();
		return url;
	}
}
