/*
 * Publishes a new announcement with optional image attachments to insAnn.htm on a background
 * thread and reports back through the inherited myHandler. The caller fills the public fields
 * before run. The uid sent comes from the shared ManageData.mConfigObject, not from a field of
 * this class. Text fields, reader id arrays and images go out in one multipart post through
 * CTHttpPost. A success reply sends what=1 with the server's msg. Any exception sends what=0 with
 * a string resource id.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r;

import android.os.Message;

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

public class TZGGFB2FBRunnable extends BaseRunnable implements Runnable {
	
	private static final String mTag = "TZGGFB2BMListRunnable";
	
	public String rpubUid = null;
	public String rLoginKey = null;
	public String rtype = null;
	public String rtitle = null;
	public String rstartDate = null;
	public String rcontent = null;
	public String rpubGid = null;
	public String rpushFlg = null;
	public String rassessFlg = null;
	/**
	 * rreadUid, rreadGid and rimg have their length read without a null check, so each must be set
	 * to an array, possibly empty, before run.
	 */
	public String rreadUid[] = null;
	public String rreadGid[] = null;
	public String rimg[] = null;

	
	public TZGGFB2FBRunnable(IRefreshUIContainer param) {
		bIRefreshUIContainer = param;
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
			if(!CommonUtil.strIsNull(rpubUid)) {
				params.put("pubUid",rpubUid);
			}
			if(!CommonUtil.strIsNull(rpushFlg)) {
				params.put("pushFlg",rpushFlg);
			}
			if(!CommonUtil.strIsNull(rassessFlg)) {
				params.put("assessFlg",rassessFlg);
			}
			if(!CommonUtil.strIsNull(rLoginKey)) {
				params.put("loginKey",rLoginKey);
			}
			if(!CommonUtil.strIsNull(rtype)) {
				params.put("type",rtype);
			}
			if(!CommonUtil.strIsNull(rtitle)) {
				params.put("title",rtitle);
			}
			if(!CommonUtil.strIsNull(rcontent)) {
				params.put("content",rcontent);
			}
			if(!CommonUtil.strIsNull(rpubGid)) {
				params.put("pubGid",rpubGid);
			}
			if(!CommonUtil.strIsNull(rstartDate)) {
				params.put("startDate",rstartDate);
			}
			// The sender uid comes from global config; it is included only when strIsNull rejects
			// neither it nor a null value.
			if(!CommonUtil.strIsNull(ManageData.mConfigObject.myUid)) {
				params.put("uid",ManageData.mConfigObject.myUid);
			}
			// Whole String arrays go in as parameter values; CTHttpPost decides how they are
			// encoded. Empty arrays are left out.
			if(rreadUid.length>0) {
				params.put("readUid",rreadUid);
			}
			if(rreadGid.length>0) {
				params.put("readGid",rreadGid);
			}
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, url+" params = "+params.toString());
			// formfile keeps rimg's length and indexes, so a null or empty path leaves a null
			// slot. For example, rimg {"/x/a.jpg", ""} gives formfile[0] for a.jpg in field "img"
			// and a null formfile[1].
			FormFile[] formfile = new FormFile[rimg.length];
			for(int i=0;i<rimg.length;i++) {
				if(!CommonUtil.strIsNull(rimg[i])) {
					File temp = new File(rimg[i]);
					// Each part uses the file's base name, the form field name "img" and a generic
					// binary content type.
					formfile[i] = new FormFile(temp.getName(),temp,"img","application/octet-stream");
				}
			}
			String content = CTHttpPost.HttpPostFile(url,params,formfile);
			
			JsonObject obj = (JsonObject) JSON.decode(content, JsonObject.class);
			if(checkError(obj)) {
				return;
			}
			msg.obj = obj.getMsg();
			msg.what = 1;
		}catch(Exception e){
			CommonUtil.systemOutLog(CommonUtil.LogType.e,mTag,url);
			msg.what 	= 0;
			msg.obj		= R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}

	private String getJsonUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("http://school-api.example/edu/");
		sb.append("ann/insAnn.htm");
		return sb.toString();
	}
	
}
