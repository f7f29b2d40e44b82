/*
 * Extends JsonObject with a single OTLZXQObject result rather than a list, which stays null until
 * setResult assigns it.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tlz.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTLZXQObject;

public class ROTLZXQObject extends JsonObject{

	private OTLZXQObject result=null;

	public OTLZXQObject getResult() {
		return result;
	}

	public void setResult(OTLZXQObject result) {
		this.result = result;
	}
	
}
