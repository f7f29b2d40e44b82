/*
 * Holds a result code and its message for callbacks; toString joins them with a colon, and a null
 * part prints as null.
 */
package com.synelix.sdk;

/**
 * 错误信息：errorCode "000000" 表示成功.
 */
public class ECError {

	public String errorCode;
	public String errorMsg;

	public ECError(String errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	@Override
	public String toString() {
		return errorCode + ":" + errorMsg;
	}
}
