/*
 * Holds the decoded reply of the announcement detail request, where JSONIC fills the single result
 * object through setResult.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OShosaiObject;

public class RShosaiObject extends JsonObject{

	/**
	 * Stays null until decoding sets it from the reply's result entry.
	 */
	private OShosaiObject result = null;

	public OShosaiObject getResult() {
		return result;
	}

	public void setResult(OShosaiObject result) {
		this.result = result;
	}
	
}
