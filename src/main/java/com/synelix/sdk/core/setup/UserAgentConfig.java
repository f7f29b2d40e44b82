/*
 * Immutable account settings captured at login: ids, password, and server host and port, plus a
 * helper that joins scheme, host and port into a base URL.
 */
package com.synelix.sdk.core.setup;

/**
 * 登录帐号配置.
 */
public class UserAgentConfig {

	private String sid;
	private String subaccountid;
	private String subpassword;
	private String serverIP;
	private String serverPort;

	public UserAgentConfig(String sid, String subaccountid, String subpassword, String serverIP, String serverPort) {
		this.sid = sid;
		this.subaccountid = subaccountid;
		this.subpassword = subpassword;
		this.serverIP = serverIP;
		this.serverPort = serverPort;
	}

	public String getSid() {
		return sid;
	}

	public String getSubaccountid() {
		return subaccountid;
	}

	public String getSubpassword() {
		return subpassword;
	}

	public String getRequestUrl(String protocol) {
		return protocol + "://" + serverIP + ":" + serverPort;
	}
}
