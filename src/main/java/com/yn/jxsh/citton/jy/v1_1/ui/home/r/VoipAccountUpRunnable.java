/*
 * Sends a user's account fields (uid, login key, rid, rtoken, subid, subtoken) to the server on a
 * worker thread and reports the outcome through its own Handler. Success means the reply parses as
 * JSON with status "OK" and gives what = 1. Any other reply gives what = 0, and an exception also
 * sets the timeout string resource id as obj. The Handler is created along with the runnable, so
 * results arrive on the Looper of the thread that built it, and handleMessage passes each one to
 * the IRefreshUIContainer.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.home.r;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* 更新VoIP账号信息 调用接口
 */
public class VoipAccountUpRunnable extends BaseRunnable implements Runnable {

	private final static String mTag = "DisscussRunnable";

	public VoipAccountUpRunnable(Context c, IRefreshUIContainer iRefreshUIContainer) {
		bIRefreshUIContainer = iRefreshUIContainer;
		this.c = c;
	}

	public Context c = null;

	// 用户id
	public String uid = null;

	public String rid = null;
	public String rtoken = null;
	public String subid = null;
	public String subtoken = null;

	/**
	 * 登录口key
	 */
	public String rloginKey = null;

	@Override
	public void run() {
		// Gives the worker thread a Looper; userInfo runs first, then the Looper is quit before
		// loop() is entered, so loop() returns at once instead of blocking the thread.
		Looper.prepare();
		userInfo();
		Looper.myLooper().quit();
		Looper.loop();
	}

	/**
	 * A Handler made with no arguments binds to the Looper of the thread that creates it, so the
	 * constructor must run on a thread that has one, such as the main thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			bIRefreshUIContainer.refreshUI(msg);
			Log.v("ly", "Handler 启动");
		}

	};

	private void userInfo() {
		String mJsonUrl = getJsonUrl();
		Message msg = new Message();
		try {
			Map<String, Object> params1 = new HashMap<String, Object>();
			// Only fields for which CommonUtil.strIsNull is false go into the form.
			if (!CommonUtil.strIsNull(uid)) {
				params1.put("uid", uid);
			}
			if (!CommonUtil.strIsNull(rloginKey)) {
				params1.put("loginKey", rloginKey);
			}
			if (!CommonUtil.strIsNull(rid)) {
				params1.put("rid", rid);
			}
			if (!CommonUtil.strIsNull(rtoken)) {
				params1.put("rtoken", rtoken);
			}
			if (!CommonUtil.strIsNull(subid)) {
				params1.put("subid", subid);
			}
			if (!CommonUtil.strIsNull(subtoken)) {
				params1.put("subtoken", subtoken);
			}

			// 发送网络数据请求
			FormFile[] files = null;
			String result = CTHttpPost.HttpPostFile(mJsonUrl, params1, files);
			Log.v("ly", "content=" + result);
			// On a success or on a non-OK reply only what is set, and obj stays null.
			if (isUpOK(result)) {
				msg.what = 1;
				Log.v("ly", "r_RESULT_SUCCESS");
			} else {
				msg.what = 0;
				Log.v("ly", "r_RESULT_FAIL");
			}
		} catch (Exception e) {
			msg.what = 0;
			Log.v("ly", "r_error_RESULT_FAIL");
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		handler.sendMessage(msg);
	}

	/**
	 * Any parse error or missing status key is caught and counts as failure.
	 */
	private boolean isUpOK(String result) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			if (jsonObject.getString("status").equals("OK")) {
				return true;
			}
		} catch (JSONException e) {
		}
		return false;

	}

	private String getJsonUrl() {
		StringBuffer buff = new StringBuffer();
		buff.append("http://api.example/edu/");
		buff.append("user/editIm.htm");
		return buff.toString();
	}
}
