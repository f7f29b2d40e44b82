/*
 * JSONIC target for the new-message response; result keeps whatever JSON shape the server sends.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.home.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;

/**
 * 首页新消息数返回结果类（ann/newMsg.htm），result 原样交给界面
 */
public class RNewMsgObject extends JsonObject {

	private Object result = null;

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
}
