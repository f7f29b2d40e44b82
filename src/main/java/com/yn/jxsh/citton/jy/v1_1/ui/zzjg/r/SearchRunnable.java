/*
 * Posts user, unit, group, search condition and paging fields to group/selGrUsr.htm, the same
 * endpoint as MemberListRunnable. It turns each element of the reply's result array into a
 * TXLObject tagged mType "m". arg4 and arg1 carry the requested gid and pg. result.result gets the
 * list with what 100, and any failure sets what 99. httpHandler then receives empty message 0 on
 * every path.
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

public class SearchRunnable extends BaseHTTPCL implements Runnable{
	// 用户编号
	public String uid = null;
	// 平台编号
	public String unitId = null;
	// 分组编号
	public String gid = null;
	// 查询条件
	public String condition = null;
	// 偏移标识
	public int pg = 0;
	// 长度标识
	public int sz = 10;
	// Key
	public String loginKey = null;

	public SearchRunnable(OnComplete complete) {
		this.complete = complete;
	}

	@Override
	public void run() {
		userInfo();
	}

	private void userInfo() {
		String str = getJsonUrl();
		// Set before the request, so the requested gid and pg stay in result even when the call
		// fails.
		this.result.arg4=gid;
		this.result.arg1=pg;

		try {
			Map<String, Object> params = new HashMap<String, Object>();
			if (!CommonUtil.strIsNull(uid)) {
				params.put("uid", uid);
			}
			if (!CommonUtil.strIsNull(unitId)) {
				params.put("unitId", unitId);
			}
			if (!CommonUtil.strIsNull(gid)) {
				params.put("gid", gid);
			}
			if (!CommonUtil.strIsNull(condition)) {
				params.put("condition", condition);
			}
			// With the defaults pg=0 and sz=10 both are sent; a negative pg or an sz of 0 or less
			// drops that key.
			if (pg >= 0) {
				params.put("pg", pg);
			}
			if (sz > 0) {
				params.put("sz", sz);
			}
			if (!CommonUtil.strIsNull(loginKey)) {
				params.put("loginKey", loginKey);
			}
			FormFile[] formfiles = null;
			// 日志中不输出loginKey
			Map<String, Object> logParams = new HashMap<String, Object>(params);
			logParams.remove("loginKey");
			Log.v("ly", "str=" + str + logParams);
			String rs = CTHttpPost.HttpPostFile(str, params,
					new FormFile[][] { formfiles });
			// Parsing runs before the reply is logged, so a reply that fails to parse never
			// reaches the log.
			this.result.result = getData(rs);
			Log.v("ly", "content=" + rs);
			this.result.what = 100;
		} catch (Exception e) {
			// Catches the RuntimeException from getData as well as network errors.
			this.result.what = 99;
		}
		this.httpHandler.sendEmptyMessage(0);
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
				callHistoryEntity.setAvatar(js.getString("avatar"));
				callHistoryEntity.setPhone(js.getString("phone"));
				callHistoryEntity.setRid(js.getString("rid"));
				callHistoryEntity.setRtoken(js.getString("rtoken"));
				callHistoryEntity.setSphone(js.getString("sphone"));
				callHistoryEntity.setSubid(js.getString("subid"));
				callHistoryEntity.setSubtoken(js.getString("subtoken"));
				callHistoryEntity.setType(js.getString("type"));
				callHistoryEntity.setUid(js.getString("uid"));
				callHistoryEntity.setUserName(js.getString("userName"));
				// Entries are tagged "m" like MemberListRunnable's.
				callHistoryEntity.setmType("m");
				list.add(callHistoryEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return list;
	}

	private String getJsonUrl() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://edu-server.example/edu/");
		buffer.append("group/selGrUsr.htm");
		return buffer.toString();
	}
}
