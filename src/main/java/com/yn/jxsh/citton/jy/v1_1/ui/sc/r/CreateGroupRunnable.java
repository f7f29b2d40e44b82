/*
 * Asks the server to create a favourites group, using the public fields the caller sets before
 * calling run. userInfo builds a form from the non-empty fields and posts it with CTHttpPost. It
 * then reads the JSON reply through getStatus. Finally it sends one Message to the inherited
 * myHandler: what is 1 when the status is "OK", and 0 for any other status or when an exception is
 * thrown.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.sc.r;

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

/**
 * 收藏分组
 */
public class CreateGroupRunnable extends BaseRunnable implements  Runnable{
	private static final String mTag = "MySCListRunnable";
	public String uid = null;
	public String unitId = null;
	public String loginKey = null;
	public String fname = null;
	public String anId = null;
	public CreateGroupRunnable(IRefreshUIContainer iRefreshUIContainer){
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
			// A field goes into the form only when CommonUtil.strIsNull returns false for it, so
			// unset fields are left out rather than sent with the key present.
			if(!CommonUtil.strIsNull(uid)){
				params.put("uid",uid);
			}
			if(!CommonUtil.strIsNull(loginKey)){
				params.put("loginKey",loginKey);
			}
			if(!CommonUtil.strIsNull(unitId)){
				params.put("unitId",unitId);
			}
			if(!CommonUtil.strIsNull(fname)){
				params.put("fname",fname);
			}
			if(!CommonUtil.strIsNull(anId)){
				params.put("anId",anId);
			}
			// No file parts are given for this request, so only the params map carries data.
			FormFile[] formfile = null;
			String content = CTHttpPost.HttpPostFile(url, params, formfile);
			// getStatus parses the reply once here for the log and again on the next line to
			// choose the result.
			Log.v("ly", "getStatus(content)=" + getStatus(content));
			if(getStatus(content)){
				msg.what = 1;
			}else{
				msg.what = 0;
			}
			Log.v("ly", "fenzu content="+content);
		}catch(Exception e){
			msg.what = 0;
		}
		// The message is sent after both the success path and the catch block, so the receiver
		// gets exactly one reply per run.
		myHandler.sendMessage(msg);
	}
	/**
	 * Returns true only when the "status" string equals "OK" exactly; for example {"status":"OK"}
	 * gives true and {"status":"ok"} gives false.
	 */
	private boolean getStatus(String content){
		String s=null;
		try{
			JSONObject json=new JSONObject(content);
			s=json.getString("status");
			Log.v("ly", "s="+s);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return s.equals("OK");
	}
	/**
	 * This endpoint shares its base address with the delete and list requests and differs only in
	 * the final path.
	 */
	private String getJsonUrl(){
		StringBuffer sb=new StringBuffer();
		sb.append("http://edu-api.example/edu/");
		sb.append("ann/crtFavorite.htm");
		return sb.toString();
	}
}
