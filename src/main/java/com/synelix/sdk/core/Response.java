/*
 * Base of every parsed server reply; isError is true for any other code, including a missing
 * (null) one.
 */
package com.synelix.sdk.core;

import java.io.Serializable;

/**
 * 服务器应答基类：statusCode "000000" 为成功.
 */
public class Response implements Serializable {

	private static final long serialVersionUID = 1L;

	public String statusCode;
	public String statusMsg;

	public String getStatusMsg() {
		return statusMsg;
	}

	public boolean isError() {
		return !"000000".equals(statusCode);
	}
}
