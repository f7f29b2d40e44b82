/*
 * Extends JsonObject with a result field holding a list of OTLZListObject entries, the type
 * TLZAdapter displays; it stays null until setResult is called.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tlz.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTLZListObject;

import java.util.ArrayList;

public class ROTLZListObject extends JsonObject{

	private ArrayList<OTLZListObject> result=null;

	public ArrayList<OTLZListObject> getResult() {
		return result;
	}

	public void setResult(ArrayList<OTLZListObject> result) {
		this.result = result;
	}
	
}
