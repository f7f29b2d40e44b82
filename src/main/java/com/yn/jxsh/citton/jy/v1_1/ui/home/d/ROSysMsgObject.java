/*
 * Result type for the system-message list request: JSONIC decodes the server's JSON into it, and
 * result holds the messages that SysMsgListRunnable passes on to its caller.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.home.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OSysMsgObject;

import java.util.ArrayList;

/**
 * 
* 系统消息列表返回结果类
 */
public class ROSysMsgObject extends JsonObject {

	

	/**
	 * 系统消息列表集合
	 */
	private ArrayList<OSysMsgObject> result;

	/**
	* 返回
	 * @return result
	 */
	
	public ArrayList<OSysMsgObject> getResult() {
		return result;
	}

	/**
	* 设置
	* @param mResult
	 */
	
	public void setResult(ArrayList<OSysMsgObject> mResult) {
		this.result = mResult;
	}
}
