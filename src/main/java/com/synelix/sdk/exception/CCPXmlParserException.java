/*
 * Checked exception for XML parse failures, a subtype of the base request exception.
 */
package com.synelix.sdk.exception;

public class CCPXmlParserException extends CCPException {

	private static final long serialVersionUID = 1L;

	public CCPXmlParserException(String msg) {
		super(msg);
	}
}
