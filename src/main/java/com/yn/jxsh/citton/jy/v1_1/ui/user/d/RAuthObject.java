/*
 * Typed JSON response for JSONIC decoding: the JsonObject base fields plus a result holding one
 * OAuthObject.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OAuthObject;

public class RAuthObject extends JsonObject{
	private OAuthObject result = null;

	public OAuthObject getResult() {
		return result;
	}

	public void setResult(OAuthObject result) {
		this.result = result;
	}
}
