/*
 * Fetches one page of the user's favourites from the server and hands the decoded result to the
 * inherited myHandler. The caller sets the r-prefixed fields and fid, plus rPg and rSz from
 * BaseRunnable, before calling run. userInfo posts them as a form and decodes the JSON with JSONIC
 * into an RTZGGListObject. On success the message carries getResult() with what 1. On an exception
 * it carries what 0 and a string resource id for a timeout error.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.sc.r;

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

/**
 * 我的收藏
 */
public class MySCListRunnable extends BaseRunnable implements  Runnable{
	private static final String mTag = "MySCListRunnable";
	public String ruid = null;
	public String runit = null;
	public String rloginKey = null;
	public String fid = null;
	public MySCListRunnable(IRefreshUIContainer iRefreshUIContainer){
		this.bIRefreshUIContainer = iRefreshUIContainer;
	}

	@Override
	public void run() {
		userInfo();
	}

	private void userInfo(){
		String url = this.getJsonUrl();
		Message msg = new Message();
		try{
			Map<String,Object> params = new HashMap<String, Object>();
			// The field names differ from the keys sent: ruid goes out as "uid", rloginKey as
			// "loginKey" and runit as "unit".
			if(!CommonUtil.strIsNull(ruid)){
				params.put("uid",ruid);
			}
			if(!CommonUtil.strIsNull(rloginKey)){
				params.put("loginKey",rloginKey);
			}
			if(!CommonUtil.strIsNull(runit)){
				params.put("unit",runit);
			}
			if(!CommonUtil.strIsNull(fid)){
				params.put("fid",fid);
			}
			// A page number of 0 is still sent because the test is >= 0, while a page size is sent
			// only when it is positive.
			if(rPg >= 0){
				params.put("pg", rPg);
			}
			if(rSz > 0){
				params.put("sz", rSz);
			}
			// keep the login key out of the log
			Map<String,Object> logParams = new HashMap<String, Object>(params);
			logParams.remove("loginKey");
			CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, url + " params = " + logParams.toString());
			FormFile[] formfile = null;
			String content = CTHttpPost.HttpPostFile(url, params, formfile);
			Log.v("ly",content);
			Log.v("ly", "fid= " + fid);
			RTZGGListObject obj = JSON.decode(content, RTZGGListObject.class);
			// When checkError returns true, this method returns at once and sends no message of
			// its own.
			if (checkError(obj))
				return;
			msg.obj=obj.getResult();
			msg.what = 1;
		}catch(Exception e){
			// The catch covers network, decoding and getResult failures alike, and each is
			// reported to the receiver as the same timeout string resource.
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, url);
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}
	/**
	 * Base address shared with the create and delete requests, with the favourites-list path
	 * appended.
	 */
	private String getJsonUrl(){
		StringBuffer sb=new StringBuffer();
		sb.append("http://edu-api.example/edu/");
		sb.append("ann/selFavsList.htm");
		return sb.toString();
	}
}
