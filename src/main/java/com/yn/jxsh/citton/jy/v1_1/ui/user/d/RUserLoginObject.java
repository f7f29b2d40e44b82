/*
 * Typed JSON response for JSONIC decoding: the JsonObject base fields plus a result holding one
 * OUserLoginObject.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OUserLoginObject;

public class RUserLoginObject extends JsonObject{
	private OUserLoginObject result = null;

	public OUserLoginObject getResult() {
		return result;
	}

	public void setResult(OUserLoginObject result) {
		this.result = result;
	}
}
