/*
 * Submits a new entry with text fields, recipient lists, images and optional attachments as one
 * multipart POST on a background thread, then reports the result to the inherited handler. Callers
 * set the r-fields and run it. userInfo merges those fields with values from the shared ManageData
 * config, builds FormFile arrays, posts them and decodes the reply as a JsonObject. The Message
 * carries what 1 with the server message on success, or what 0 with a timeout string resource id
 * on any exception.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.r;

import android.os.Message;
import android.util.Log;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

public class FaBu2Runnable extends BaseRunnable implements Runnable {

	private static final String mTag = "FaBu2Runnable";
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
	public String[] rreadUid = null;
	public String[] rreadGid = null;
	public String[] rimg = null;
	public String[] rfile = null;

	public FaBu2Runnable(IRefreshUIContainer fragment) {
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
			// Blank strings are left out of the map.
			if (!CommonUtil.strIsNull(rpubUid)) {
				params.put("pubUid", rpubUid);
			}
			if (!CommonUtil.strIsNull(ruid)) {
				params.put("uid", ruid);
			}
			if (!CommonUtil.strIsNull(rpushFlg)) {
				params.put("pushFlg", rpushFlg);
			}
			if (!CommonUtil.strIsNull(rassessFlg)) {
				params.put("assessFlg", rassessFlg);
			}
			if (!CommonUtil.strIsNull(rLoginKey)) {
				params.put("loginKey", rLoginKey);
			}
			if (!CommonUtil.strIsNull(rtype)) {
				params.put("type", rtype);
			}
			if (!CommonUtil.strIsNull(rprop1)) {
				params.put("prop1", rprop1);
			}
			if (!CommonUtil.strIsNull(rtitle)) {
				params.put("title", rtitle);
			}
			if (!CommonUtil.strIsNull(rcontent)) {
				params.put("content", rcontent);
			}
			if (!CommonUtil.strIsNull(rselfFlg)) {
				params.put("selfFlg", rselfFlg);
			}
			if (!CommonUtil.strIsNull(rpubGid)) {
				params.put("pubGid", rpubGid);
			}
			// unitId is always taken from the shared config object, not from runitId.
			if (!CommonUtil.strIsNull(ManageData.mConfigObject.sUnitId)) {
				params.put("unitId", ManageData.mConfigObject.sUnitId);
			}
			if (!CommonUtil.strIsNull(rstartDate)) {
				params.put("startDate", rstartDate);
			}
			// This put runs after the ruid put above, so a non-empty config myUid replaces ruid
			// under the uid key. For example, ruid "5" and myUid "7" send uid=7.
			if (!CommonUtil.strIsNull(ManageData.mConfigObject.myUid)) {
				params.put("uid", ManageData.mConfigObject.myUid);
			}
			// Recipient arrays are sent only when non-null and non-empty. Unlike rimg, they may be
			// left null.
			if (rreadUid != null && rreadUid.length > 0) {
				params.put("readUid", rreadUid);
			}
			if (rreadGid != null && rreadGid.length > 0) {
				params.put("readGid", rreadGid);
			}
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, url
					+ " params = " + params.toString());
			Log.v("ly", "fabu===" + url);
			// rimg must be an array; a null one throws and ends in the what 0 message. A blank
			// path leaves a null slot at its index.
			FormFile[] formimg = new FormFile[rimg.length];
			File temp = null;
			for (int i = 0; i < rimg.length; i++) {
				if (!CommonUtil.strIsNull(rimg[i])) {
					temp = new File(rimg[i]);
					formimg[i] = new FormFile(temp.getName(), temp, "img",
							"application/octet-stream");
				}
			}
			// A null rfile is allowed and sends a null file array. Otherwise blank paths leave
			// null slots, the same way images do.
			FormFile[] formfile = null;
			if (rfile != null) {
				formfile = new FormFile[rfile.length];
				for (int i = 0; i < rfile.length; i++) {
					if (!CommonUtil.strIsNull(rfile[i])) {
						temp = new File(rfile[i]);
						formfile[i] = new FormFile(temp.getName(), temp, "file",
								"application/octet-stream");
					}
				}
			}
			// 回传数据
			String content = CTHttpPost.HttpPostFile(url, params, formimg,
					formfile);
			JsonObject obj = JSON.decode(content, JsonObject.class);
			// An early return here means no Message is sent from this method.
			if (checkError(obj))
				return;
			msg.obj = obj.getMsg();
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
		sb.append("ann/insAnn.htm");
		return sb.toString();
	}
}
