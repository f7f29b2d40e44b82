/*
 * Holds a decoded reply whose result entry is a list of OTZGGListObject items. JSONIC fills the
 * list through setResult.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGListObject;

import java.util.ArrayList;

public class RTZGGListObject extends JsonObject{

	/**
	 * Stays null unless decoding finds a result entry; callers should check before iterating.
	 */
	private ArrayList<OTZGGListObject> result = null;

	public ArrayList<OTZGGListObject> getResult() {
		return result;
	}

	public void setResult(ArrayList<OTZGGListObject> result) {
		this.result = result;
	}
	
}
