/*
 * JSONIC target for the attachment response; result is decoded as a list of OImageObject and stays
 * null if nothing sets it.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.mfile.d;

import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OImageObject;

import java.util.ArrayList;

/**
 * 通知附件返回结果类（ann/getReadFile.htm）
 */
public class RGetFileObject extends JsonObject {

	private ArrayList<OImageObject> result = null;

	public ArrayList<OImageObject> getResult() {
		return result;
	}

	public void setResult(ArrayList<OImageObject> result) {
		this.result = result;
	}
}
