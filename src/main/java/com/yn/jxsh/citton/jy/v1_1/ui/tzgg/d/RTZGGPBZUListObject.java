/*
 * Holds a decoded reply whose result entry is a list of OTZGLZUObject items, filled by JSONIC
 * through setResult.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGLZUObject;

import java.util.ArrayList;

public class RTZGGPBZUListObject extends JsonObject{

	/**
	 * Stays null unless decoding finds a result entry; callers should check before iterating.
	 */
	private ArrayList<OTZGLZUObject> result = null;

	public ArrayList<OTZGLZUObject> getResult() {
		return result;
	}

	public void setResult(ArrayList<OTZGLZUObject> result) {
		this.result = result;
	}
	
}
