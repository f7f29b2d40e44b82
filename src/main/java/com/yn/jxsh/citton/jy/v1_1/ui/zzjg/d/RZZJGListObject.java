/*
 * Extends JsonObject with one added field, result, which holds a list of OZZJGObject entries;
 * result stays null until setResult stores a list.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OZZJGObject;

import java.util.ArrayList;

/**
 * <p>Description：组织机构解析</p>
 */
public class RZZJGListObject extends JsonObject {

	private ArrayList<OZZJGObject> result = null;

	public ArrayList<OZZJGObject> getResult() {
		return result;
	}

	public void setResult(ArrayList<OZZJGObject> result) {
		this.result = result;
	}
}
