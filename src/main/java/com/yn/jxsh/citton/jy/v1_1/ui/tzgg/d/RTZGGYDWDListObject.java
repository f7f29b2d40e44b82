/*
 * Holds a decoded reply whose result entry is a list of OTZGGYDWDObject items, filled by JSONIC
 * through setResult.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGYDWDObject;

import java.util.ArrayList;

public class RTZGGYDWDListObject extends JsonObject{

	/**
	 * Stays null unless decoding finds a result entry; callers should check before iterating.
	 */
	private ArrayList<OTZGGYDWDObject> result = null;

	public ArrayList<OTZGGYDWDObject> getResult() {
		return result;
	}

	public void setResult(ArrayList<OTZGGYDWDObject> result) {
		this.result = result;
	}
	
	
}
