/*
 * Extends JsonObject with a result list of OTLZPLObject entries, the item type TLZPLAdapter binds;
 * result is null until setResult assigns it.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tlz.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTLZPLObject;

import java.util.ArrayList;

public class ROTLZPLListObject extends JsonObject{

	private ArrayList<OTLZPLObject> result=null;

	public ArrayList<OTLZPLObject> getResult() {
		return result;
	}

	public void setResult(ArrayList<OTLZPLObject> result) {
		this.result = result;
	}
	
}
