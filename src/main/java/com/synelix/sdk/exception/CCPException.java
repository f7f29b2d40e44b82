/*
 * Checked base exception for this SDK's request errors; it holds only a message.
 */
package com.synelix.sdk.exception;

public class CCPException extends Exception {

	private static final long serialVersionUID = 1L;

	public CCPException(String msg) {
		super(msg);
	}
}
