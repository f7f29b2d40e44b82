/*
 * Holds a decoded reply whose result entry is a list of OTZGGPLObject items, filled by JSONIC
 * through setResult.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGPLObject;

import java.util.ArrayList;

public class RTZGGPLListObject extends JsonObject{

	/**
	 * Stays null unless decoding finds a result entry; callers should check before iterating.
	 */
	private ArrayList<OTZGGPLObject> result = null;

	public ArrayList<OTZGGPLObject> getResult() {
		return result;
	}

	public void setResult(ArrayList<OTZGGPLObject> result) {
		this.result = result;
	}
	
	
}
