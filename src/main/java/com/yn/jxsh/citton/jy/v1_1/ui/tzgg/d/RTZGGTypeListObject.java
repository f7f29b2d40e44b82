/*
 * Holds a decoded reply whose result entry is a list of OTZGGTypeObject items, filled by JSONIC
 * through setResult.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGTypeObject;

import java.util.ArrayList;

public class RTZGGTypeListObject extends JsonObject{

	/**
	 * Stays null unless decoding finds a result entry; callers should check before iterating.
	 */
	private ArrayList<OTZGGTypeObject> result = null;

	public ArrayList<OTZGGTypeObject> getResult() {
		return result;
	}

	public void setResult(ArrayList<OTZGGTypeObject> result) {
		this.result = result;
	}

}
