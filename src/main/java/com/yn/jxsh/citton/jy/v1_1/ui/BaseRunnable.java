/*
 * Checks server JSON replies for worker threads and reports results through a Handler. Each
 * checkError overload reads status, statusCode and msg, maps them to a result code and a message
 * text or string resource, and posts a Message to myHandler. myHandler passes the Message to
 * bIRefreshUIContainer.refreshUI. A return of false means the reply succeeded and the caller
 * should keep going; true means a message was posted, or the input was null, and the caller should
 * stop.
 */
package com.yn.jxsh.citton.jy.v1_1.ui;

import android.os.Handler;
import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基础线程提取类
 * 
 */
public class BaseRunnable {

	/**
	 * Codes sent in Message.what; a new Message has what 0, which equals RESULT_FAIL.
	 */
	public final static int RESULT_SUCCESS = 1; // 成功
	public final static int RESULT_NULL = 2; // 结果为空
	public final static int RESULT_FAIL = 0; // 请求失败！
	public final static int RESULT_LOGINKEYERROR = 86006; // loginKey 错误换重新登陆
	public final static int YW_ZCGL = 86003;
	/**
	 * Negative so they cannot clash with server status codes; BaseActivity's push-binding callback
	 * switches on them.
	 */
	public final static int BaseConfig_RESULT_SUCCESS = -111; // 基础配置成功
	public final static int BaseConfig_RESULT_FAIL = -100; // 基础配置失败

	/**
	 * Must be set before any checkError call, since myHandler calls it without a null check.
	 */
	public IRefreshUIContainer bIRefreshUIContainer;
	
	public int bRequestTime = 10000;
	
	public int rPg = 0;
	public int rSz = 10;

	/**
	 * A missing status counts as "NG" and a missing code as 1. Example: status "NG", code "86006"
	 * clears personal data and posts RESULT_LOGINKEYERROR. Status "OK", code "1" returns false
	 * with no message.
	 */
	public boolean checkError(JsonObject json) throws Exception {
		boolean bool = true;

		Message msg = new Message();

		String status = json.getStatus();
		if (CommonUtil.isNull(status)) {
			status = "NG";
		}

		String errCode = json.getStatusCode();

		int intErrCode = 0;
		if (!CommonUtil.strIsNull(errCode)) {
			intErrCode = CommonUtil.objectToInteger(errCode, 1);
		} else {
			intErrCode = 1;
		}

		// result 描述
		String msStr = json.getMsg();
		if (CommonUtil.strIsNull(msStr)) {
			msStr = null;
		}

		if (status.equals("NG")) {
			switch (intErrCode) {
			case BaseRunnable.RESULT_LOGINKEYERROR:
				ManageData mManageData = CTApplication.getManageData();
				// 清空个人数据
				ManageData.clearMyData();

				msg.what = BaseRunnable.RESULT_LOGINKEYERROR;
				msg.obj = R.string.Common_LoginKeyError;
				break;
			default:
				int rs = intErrCode;
				// Code 1 under "NG" is reported as RESULT_FAIL (0); other codes pass through as
				// the what value.
				if (rs == 1) {
					rs = BaseRunnable.RESULT_FAIL;
				}

				msg.what = rs;
				msg.obj = !CommonUtil.strIsNull(msStr) ? msStr
						: R.string.Common_Net_RequestTimeoutError;

				break;

			}

			myHandler.sendMessage(msg);

		} else {
			// 外观上是正确的
			switch (intErrCode) {
			case BaseRunnable.RESULT_SUCCESS:
				// 不阻断线程继续
				bool = false;
				break;
			default:
				// With an empty msg, the Message keeps what 0 and a null obj, so the UI sees a
				// plain failure.
				if (!CommonUtil.strIsNull(msStr)) {
					msg.what = intErrCode;
					msg.obj = msStr;
				}

				myHandler.sendMessage(msg);
				break;
			}
		}

		return bool;
	}

	/**
	 * A null obj returns true without posting anything. A non-numeric statusCode makes getInt
	 * throw out of this method.
	 */
	public boolean checkError(JSONObject obj) throws Exception {
		boolean bool = true;

		Message msg = new Message();

		if (obj != null) {
			String status = "";
			int intErrCode = 0;

			String errStr = null;
			if (!obj.isNull("status")) {
				status = obj.getString("status");
			} else {
				status = "NG";
			}

			if (!obj.isNull("statusCode")
					&& !CommonUtil.strIsNull(obj
							.getString("statusCode"))) {
				intErrCode = obj.getInt("statusCode");
			} else {
				intErrCode = 1;
			}

			// result 描述
			String msStr = null;
			if (!obj.isNull("msg")
					&& !CommonUtil.strIsNull(obj.getString("msg"))) {
				msStr = obj.getString("msg");
			} else {
				msStr = null;
			}
			// result 为数组时：有内容为 1，为空为 2
			if (!obj.isNull("result")) {
				// A result array overrides statusCode: non-empty gives RESULT_SUCCESS, empty gives
				// RESULT_NULL. Example: status "OK", code 500, result [1] returns false.
				Object getOB = obj.get("result");

				if (getOB instanceof JSONArray) {
					intErrCode = BaseRunnable.RESULT_NULL;
					if (obj.getJSONArray("result").length() > 0) {
						errStr = "OK";
						intErrCode = BaseRunnable.RESULT_SUCCESS;
					}
				} else if (getOB instanceof JSONObject) {
					// A result object only marks errStr as "OK"; it does not change the code.
					if (getOB.toString().length() > 0) {
						errStr = "OK";
					}
				}

			}

			// Under "NG" every code except 86006 is reported as RESULT_FAIL, unlike the JsonObject
			// overload.
			if (status.equals("NG")) {
				switch (intErrCode) {
				case BaseRunnable.RESULT_LOGINKEYERROR:

					msg.what = BaseRunnable.RESULT_LOGINKEYERROR;
					msg.obj = R.string.Common_LoginKeyError;
					break;
				default:

					msg.what = BaseRunnable.RESULT_FAIL;
					msg.obj = !CommonUtil.strIsNull(msStr) ? msStr
							: R.string.Common_Net_RequestTimeoutError;
					break;

				}
				myHandler.sendMessage(msg);

			} else {
				switch (intErrCode) {
				case BaseRunnable.RESULT_SUCCESS:// 成功单独处理
					return false;
				case RESULT_NULL://
					msg.what = BaseRunnable.RESULT_NULL;
					msg.obj = R.string.Common_RESULT_NULL;
					break;
				default:
					// An empty msg with a non-empty result falls through with what 0 and obj null,
					// reported as failure.
					if (!CommonUtil.strIsNull(msStr)) {
						msg.what = intErrCode;
						msg.obj = msStr;
						break;
					} else {
						if (CommonUtil.strIsNull(errStr)) {// .result为空
							msg.what = BaseRunnable.RESULT_NULL;
							msg.obj = R.string.Common_RESULT_NULL;
							break;
						}

					}

				}
				myHandler.sendMessage(msg);
			}
		}
		return bool;
	}

	/**
	 * Created with the Looper of the thread that builds this object, so refreshUI runs on that
	 * thread, usually the UI thread.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			bIRefreshUIContainer.refreshUI(msg);
		};
	};

}
