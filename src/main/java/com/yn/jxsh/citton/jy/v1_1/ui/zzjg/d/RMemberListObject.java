/*
 * Extends JsonObject with one added field, result, which holds a list of MemberObject entries;
 * result stays null until setResult stores a list.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.MemberObject;

import java.util.ArrayList;

/**
 * <p>Description：成员解析</p>
 */
public class RMemberListObject extends JsonObject {
	private ArrayList<MemberObject> result = null;

	public ArrayList<MemberObject> getResult() {
		return result;
	}

	public void setResult(ArrayList<MemberObject> result) {
		this.result = result;
	}
}
