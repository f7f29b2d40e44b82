/*
 * Posts a favourites request to addFavs.htm on a background thread and reports only a success flag
 * through the inherited myHandler. The constructor clears the four public fields, which the caller
 * then sets before run. The raw reply is read with org.json rather than JSONIC, and only its
 * top-level status key is checked. Messages from this class carry what only, with no obj.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r;

import android.os.Message;
import android.util.Log;

import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveScRunnable extends BaseRunnable implements Runnable {
	public String uid;
	public String loginKey;
	public String fid;
	public String anId;

	public RemoveScRunnable(IRefreshUIContainer param) {
		super();
		uid = null;
		loginKey = null;
		fid = null;
		anId = null;
		// bIRefreshUIContainer is the inherited UI target this runnable reports to.
		this.bIRefreshUIContainer = param;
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
			if (!CommonUtil.strIsNull(uid)) {
				params.put("uid", uid);
			}
			if (!CommonUtil.strIsNull(loginKey)) {
				params.put("loginKey", loginKey);
			}
			if (!CommonUtil.strIsNull(fid)) {
				params.put("fid", fid);
			}
			if (!CommonUtil.strIsNull(anId)) {
				params.put("anId", anId);
			}
			FormFile[] formfile = null;
			String content = CTHttpPost.HttpPostFile(url, params, formfile);
			Log.v("ly", "quxiao sc =" + content);
			// what becomes 1 only when the status text is exactly "OK"; any other value gives 0.
			boolean status = getStatus(content);
			if (status) {
				msg.what = 1;
			} else {
				msg.what = 0;
			}
		} catch (Exception e) {
			msg.what = 0;
		}
		myHandler.sendMessage(msg);
	}

	/**
	 * Parses f as a JSON object and returns whether its status string equals "OK". For example,
	 * {"status":"OK"} gives true and {"status":"NG"} gives false.
	 */
	private boolean getStatus(String f) {
		String s = null;
		try {
			JSONObject j = new JSONObject(f);
			s = j.getString("status");
			Log.v("ly", "s=" + s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s.equals("OK");
	}

	private String getJsonUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("http://school-api.example/edu/");
		sb.append("ann/addFavs.htm");
		return sb.toString();
	}

}
