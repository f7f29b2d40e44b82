/*
 * Typed JSON response for JSONIC decoding: the JsonObject base fields plus a result holding one
 * OUserHomeObject.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OUserHomeObject;

public class RUserHomeObject extends JsonObject{
	private OUserHomeObject result = null;

	public OUserHomeObject getResult() {
		return result;
	}

	public void setResult(OUserHomeObject result) {
		this.result = result;
	}
}
