/*
 * Text body fixed at construction; the message string has no setter afterwards.
 */
package com.synelix.sdk.im;

public class ECTextMessageBody extends ECMessageBody {

	private static final long serialVersionUID = 1L;

	private String message;

	public ECTextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
