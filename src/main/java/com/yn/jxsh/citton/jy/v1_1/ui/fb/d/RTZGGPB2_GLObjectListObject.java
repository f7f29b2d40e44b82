/*
 * Holds a decoded server reply whose result field is a list of OTZGGPB2_GLObject items, alongside
 * whatever fields JsonObject itself carries.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGPB2_GLObject;

import java.util.ArrayList;

public class RTZGGPB2_GLObjectListObject extends JsonObject {
	/**
	 * Stays null until setResult is called, so readers must handle a missing list.
	 */
	private ArrayList<OTZGGPB2_GLObject> result = null;

	public ArrayList<OTZGGPB2_GLObject> getResult() {
		return result;
	}

	public void setResult(ArrayList<OTZGGPB2_GLObject> result) {
		this.result = result;
	}
	
}
