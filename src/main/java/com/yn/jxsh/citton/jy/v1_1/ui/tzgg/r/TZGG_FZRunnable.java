/*
 * Fetches a list of groups for a unit and hands it to the UI. The caller sets the public r_ fields
 * and runs the object on a worker thread. userInfo posts uid, loginKey and unitId, each only when
 * non-empty, and parses the JSON reply into SCGroup objects. It then sends a Message to the
 * inherited handler: what 1 with the list, or what 0 with an error string resource id.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r;

import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d.SCGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TZGG_FZRunnable extends BaseRunnable implements Runnable
{
	private final static String mTag = "TZGG_FZRunnable";

	// 传参
	public String r_uintid = null;
	public String r_loginKey = null;
	public String r_uid = null;

	public TZGG_FZRunnable(IRefreshUIContainer iRefreshUIContainer)
	{
		bIRefreshUIContainer = iRefreshUIContainer;
	}

	@Override
	public void run()
	{
		userInfo();
	}

	private void userInfo()
	{
		String url = getJsonUrl();
		Message msg = new Message();
		try
		{
			Map<String, Object> params = new HashMap<String, Object>();

			if (!CommonUtil.strIsNull(r_uid))
				params.put("uid", r_uid);
			if (!CommonUtil.strIsNull(r_loginKey))
				params.put("loginKey", r_loginKey);
			if (!CommonUtil.strIsNull(r_uintid))
				params.put("unitId", r_uintid);

			String result = CTHttpPost.HttpPostFile(url, params, (FormFile[]) null);

			msg.obj = getSCGroupList(result);
			msg.what = 1;
		}
		catch (Exception e)
		{
			msg.what = 0;
			// On failure obj holds the resource id as an Integer, not the message text.
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}

	/**
	 * Reads the result array and maps each element's fid and fname to a group id and name, keeping
	 * server order. For {"result":[{"fid":"7","fname":"A"}]} it returns one SCGroup with id 7 and
	 * name A, and an empty array gives an empty list. A missing key or malformed text raises
	 * JSONException, which is rethrown unchecked so that userInfo's catch turns it into what 0.
	 */
	private ArrayList<SCGroup> getSCGroupList(String jsonText)
	{
		ArrayList<SCGroup> messageList = new ArrayList<SCGroup>();
		try
		{
			JSONObject json = new JSONObject(jsonText);
			JSONArray jsonArray = json.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				SCGroup mt = new SCGroup();
				mt.setGroupID(jsonArray.getJSONObject(i).getString("fid"));
				mt.setGroupName(jsonArray.getJSONObject(i).getString("fname"));
				messageList.add(mt);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return messageList;
	}

	// json连接
	private String getJsonUrl()
	{
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("http://edu-portal.example/edu/");
		stringBuffer.append("ann/selFavorites.htm");
		return stringBuffer.toString();
	}
}
