/*
 * Extends JsonObject with a result list of OTLZZUObject entries, null until setResult assigns it;
 * the getter returns the stored reference itself.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tlz.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTLZZUObject;

import java.util.ArrayList;

public class ROTLZZUObject extends JsonObject{

	private ArrayList<OTLZZUObject> result=null;

	public ArrayList<OTLZZUObject> getResult() {
		return result;
	}

	public void setResult(ArrayList<OTLZZUObject> result) {
		this.result = result;
	}
	
}
