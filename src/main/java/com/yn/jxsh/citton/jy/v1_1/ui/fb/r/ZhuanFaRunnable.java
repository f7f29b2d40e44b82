/*
 * Sends one forward request to a fixed server endpoint on a background thread and reports the
 * result to the UI through the inherited handler. The caller sets the public r* fields, then runs
 * the object, for example on a Thread. run builds a parameter map from those fields and from the
 * shared ManageData config, posts it, and decodes the JSON reply. A Message then carries either
 * the server's message text or an error string resource to myHandler.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.r;

import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;

import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

public class ZhuanFaRunnable extends BaseRunnable implements Runnable {
	
	private static final String mTag = "ZhuanFaRunnable";

	/**
	 * Stores the UI container in the inherited field, presumably for BaseRunnable's handler side
	 * to use.
	 */
	public ZhuanFaRunnable(IRefreshUIContainer aIRefreshUIContainer) {
		bIRefreshUIContainer = aIRefreshUIContainer;
	}
	/**
	 * Request values the caller assigns before run; a string field is sent only when
	 * CommonUtil.strIsNull is false for it.
	 */
	public String rpubUid = null;
	public String ruid = null;
	public String rLoginKey = null;
	public String rtype = null;
	public String rtitle = null;
	public String rstartDate = null;
	public String rcontent = null;
	public String rpubGid = null;
	public String rprop1 = null;
	public String rpushFlg = null;
	public String rassessFlg = null;
	public String rselfFlg = null;
	public String runitId = null;
	/**
	 * Array parameters are sent whole, and only when non-null with at least one element.
	 */
	public String[] rreadUid = null;
	public String[] rreadGid = null;
	public String[] rimgName = null;
	public String[] rimgPath = null;
	public String[] rfileName = null;
	public String[] rfilePath = null;
	public String rnote = null;

	@Override
	public void run() {
		userInfo();
	}

	/**
	 * Builds the request, posts it, and sends one Message, except when checkError returns true.
	 */
	private void userInfo() {
		String url = getJsonUrl();
		Message msg = new Message();
		try {
			/** Http 参数 */
			Map<String, Object> uploadParams = new HashMap<String, Object>();
			if (!CommonUtil.strIsNull(rpubUid)) {
				uploadParams.put("pubUid", rpubUid);
			}
			if (!CommonUtil.strIsNull(ruid)) {
				uploadParams.put("uid", ruid);
			}
			if (!CommonUtil.strIsNull(rpushFlg)) {
				uploadParams.put("pushFlg", rpushFlg);
			}
			if (!CommonUtil.strIsNull(rassessFlg)) {
				uploadParams.put("assessFlg", rassessFlg);
			}
			if (!CommonUtil.strIsNull(rLoginKey)) {
				uploadParams.put("loginKey", rLoginKey);
			}
			if (!CommonUtil.strIsNull(rtype)) {
				uploadParams.put("type", rtype);
			}
			if (!CommonUtil.strIsNull(rprop1)) {
				uploadParams.put("prop1", rprop1);
			}
			if (!CommonUtil.strIsNull(rtitle)) {
				uploadParams.put("title", rtitle);
			}
			if (!CommonUtil.strIsNull(rcontent)) {
				uploadParams.put("content", rcontent);
			}
			if (!CommonUtil.strIsNull(rselfFlg)) {
				uploadParams.put("selfFlg", rselfFlg);
			}
			if (!CommonUtil.strIsNull(rpubGid)) {
				uploadParams.put("pubGid", rpubGid);
			}
			// unitId is taken from the shared config, not from a field of this object.
			if (!CommonUtil.strIsNull(ManageData.mConfigObject.sUnitId)) {
				uploadParams.put("unitId", ManageData.mConfigObject.sUnitId);
			}
			if (!CommonUtil.strIsNull(rstartDate)) {
				uploadParams.put("startDate", rstartDate);
			}
			if (!CommonUtil.strIsNull(rnote)) {
				uploadParams.put("note", rnote);
			}
			// This put runs after the ruid put and replaces it, so a non-empty config myUid always
			// wins for "uid".
			if (!CommonUtil.strIsNull(ManageData.mConfigObject.myUid)) {
				uploadParams.put("uid", ManageData.mConfigObject.myUid);
			}

			if (rreadUid != null && rreadUid.length > 0) {
				uploadParams.put("readUid", rreadUid);
			}
			if (rreadGid != null && rreadGid.length > 0) {
				uploadParams.put("readGid", rreadGid);
			}
			if (rfileName != null && rfileName.length > 0) {
				uploadParams.put("fileName", rfileName);
			}
			if (rfilePath != null && rfilePath.length > 0) {
				uploadParams.put("filePath", rfilePath);
			}
			if (rimgName != null && rimgName.length > 0) {
				uploadParams.put("imgName", rimgName);
			}
			if (rimgPath != null && rimgPath.length > 0) {
				uploadParams.put("imgPath", rimgPath);
			}
			
			// only parameter names are logged, so the login key stays out of the log
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, url + " params = " + uploadParams.keySet().toString());
			// Blocking network call; any exception here or in decoding falls through to the catch.
			String content = CTHttpPost.HttpPostFile(url, uploadParams);
			JsonObject rtnJsonObject = JSON.decode(content, JsonObject.class);
			// Returns before msg is sent, so myHandler gets nothing from this method in that case.
			if (checkError(rtnJsonObject)) {return;}
			msg.obj = rtnJsonObject.getMsg();
			// what 1 means success, with obj holding the decoded message.
			msg.what = 1;
		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag,
					url);
			// what 0 means failure; obj is then an int resource id, not a String, so handlers must
			// check what before casting obj.
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}

	private String getJsonUrl() {
		StringBuffer appUrl = new StringBuffer();
		// The endpoint is fixed; no field changes the URL.
		appUrl.append("http://ctjy.example/edu/").append("ann/forWardAnn.htm");
		return appUrl.toString();
	}

}
