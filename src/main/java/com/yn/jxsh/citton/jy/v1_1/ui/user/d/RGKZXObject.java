/*
 * Typed JSON response whose result is a list of OGKZXObject entries; result stays null until
 * decoding or a caller sets it.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OGKZXObject;

import java.util.ArrayList;

public class RGKZXObject extends JsonObject{
	private ArrayList<OGKZXObject> result = null;

	public ArrayList<OGKZXObject> getResult() {
		return result;
	}

	public void setResult(ArrayList<OGKZXObject> result) {
		this.result = result;
	}
}
