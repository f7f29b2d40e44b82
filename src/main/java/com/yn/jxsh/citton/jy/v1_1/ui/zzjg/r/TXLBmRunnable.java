/*
 * Posts pid, unit, user and leadFlg to common/selLeadMap.htm and turns the reply's result array
 * into TXLObject entries tagged mType "g", each with gid, gname, leadFlg and pid. Before parsing,
 * isOK requires the reply's status to be "OK". Any other status, a reply that is not JSON, or any
 * exception gives what 99. result.arg3 carries the requested pid. httpHandler receives empty
 * message 0 at the end of every run.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.r;

import android.util.Log;

import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.TXLObject;
import com.yn.jxsh.citton.jy.wxapi.BaseHTTPCL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TXLBmRunnable extends BaseHTTPCL implements Runnable {
	public String unitId = null;
	public String pid = null;
	public String uid = null;
	public String loginKey = null;
	public String leadFlg = null;

	public TXLBmRunnable(OnComplete complete) {
		this.complete = complete;
	}

	@Override
	public void run() {
		getData();
	}

	private void getData() {
		String str = getJsonUrl();
		// Set before the request, so the pid is in result even on failure.
		this.result.arg3 = pid;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			if (!CommonUtil.strIsNull(pid)) {
				params.put("pid", pid);
			}
			if (!CommonUtil.strIsNull(unitId)) {
				params.put("unitId", unitId);
			}
			if (!CommonUtil.strIsNull(uid)) {
				params.put("uid", uid);
			}
			if (!CommonUtil.strIsNull(loginKey)) {
				params.put("loginKey", loginKey);
			}
			if (!CommonUtil.strIsNull(leadFlg)) {
				params.put("leadFlg", leadFlg);
			}

			FormFile[] formfiles = null;
			// 日志中不输出loginKey
			Map<String, Object> logParams = new HashMap<String, Object>(params);
			logParams.remove("loginKey");
			Log.v("ly", str + logParams);
			String rs = CTHttpPost.HttpPostFile(str, params,
					new FormFile[][] { formfiles });
			Log.v("ly", "content=" + rs);
			// isOK and getData each parse rs separately, so a valid reply is parsed twice.
			if (isOK(rs)) {
				this.result.result = getData(rs);
				this.result.what = 100;
			} else {
				this.result.what = 99;
			}

		} catch (Exception e) {
			this.result.what = 99;
		}
		this.httpHandler.sendEmptyMessage(0);
	}

	/**
	 * Returns true only when status equals "OK" exactly. A missing status key or invalid JSON is
	 * caught here and gives false, so the caller reports what 99 instead of throwing.
	 */
	private boolean isOK(String data) {
		try {
			JSONObject object = new JSONObject(data);
			String code = object.getString("status");
			if ("OK".equals(code)) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 解析数据
	private ArrayList<TXLObject> getData(String data) {
		ArrayList<TXLObject> list = new ArrayList<TXLObject>();
		try {
			JSONObject object = new JSONObject(data);
			JSONArray arr = object.getJSONArray("result");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject js = (JSONObject) arr.get(i);
				TXLObject callHistoryEntity = new TXLObject();
				callHistoryEntity.setGid(js.getString("gid"));
				callHistoryEntity.setGname(js.getString("gname"));
				callHistoryEntity.setLeadFlg(js.getString("leadFlg"));
				callHistoryEntity.setPid(js.getString("pid"));
				callHistoryEntity.setmType("g");
				list.add(callHistoryEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}


	private String getJsonUrl() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://edu-server.example/edu/");
		buffer.append("common/selLeadMap.htm");
		return buffer.toString();
	}

}
