/*
 * Typed JSON response for JSONIC decoding: the JsonObject base fields plus a result holding one
 * OUserZhuCheObject.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OUserZhuCheObject;

public class RUserZhuCheObject extends JsonObject{
	private OUserZhuCheObject result = null;

	public OUserZhuCheObject getResult() {
		return result;
	}

	public void setResult(OUserZhuCheObject result) {
		this.result = result;
	}
}
