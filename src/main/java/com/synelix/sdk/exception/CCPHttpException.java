/*
 * Carries the HTTP status code alongside the server's reason phrase, e.g. 404 with its message.
 */
package com.synelix.sdk.exception;

/**
 * 服务器返回非 2xx 的 HTTP 状态.
 */
public class CCPHttpException extends CCPException {

	private static final long serialVersionUID = 1L;

	private int statusCode;

	public CCPHttpException(int statusCode, String msg) {
		super(msg);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
