/*
 * Fetches the newest app version on a background thread and reports it through myHandler as a
 * Message. A success sends what 1 with the decoded OVersonObject. If the request or the decoding
 * throws, it sends what 0 with a string resource id. JSONIC decodes the response body into the
 * nested RConfigObject.
 */
package com.yn.jxsh.citton.jy.v1_1.ui;

import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OVersonObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.HttpUrl;

import net.arnx.jsonic.JSON;

/**
 * 获取最新版本：成功时 msg.obj 为 OVersonObject
 */
public class GetVersionRunnable extends BaseRunnable implements Runnable {
	private static final String mTag = "GetVersionRunnable";

	public GetVersionRunnable(IRefreshUIContainer aIRefreshUIContainer) {
		bIRefreshUIContainer = aIRefreshUIContainer;
	}

	@Override
	public void run() {
		String url = "http://app-update.example/edu/common/getVersion.htm";
		Message msg = new Message();
		try {
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, url);
			String content = HttpUrl.Accept(url, null, bRequestTime, null);
			RConfigObject obj = JSON.decode(content, RConfigObject.class);
			// When checkError reports an error, the method returns here without sending this
			// Message.
			if (checkError(obj)) {
				return;
			}
			msg.obj = obj.getResult();
			msg.what = 1;
		} catch (Exception e) {
			// Any exception, from the network call or from JSON.decode, ends here, so a malformed
			// body is reported the same way as a timeout.
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, url);
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}

	/** 同 MoreActivity.RConfigObject（其为非静态内部类，JSONIC 无法创建） */
	public static class RConfigObject extends JsonObject {
		private OVersonObject result = null;

		public OVersonObject getResult() {
			return result;
		}

		public void setResult(OVersonObject result) {
			this.result = result;
		}
	}
}
