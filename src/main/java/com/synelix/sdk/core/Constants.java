/*
 * Static holder, shared by every request builder, for the logged-in account config and the URL
 * scheme; the scheme starts as https.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.core.setup.UserAgentConfig;

/**
 * 登录后的帐号配置与请求地址.
 */
public class Constants {

	private static UserAgentConfig sUserAgentConfig = null;
	private static String sProtocol = "https";

	public static UserAgentConfig getUserAgentConfig() {
		return sUserAgentConfig;
	}

	public static void setUserAgentConfig(UserAgentConfig config) {
		sUserAgentConfig = config;
	}

	public static void setProtocol(String protocol) {
		sProtocol = protocol;
	}

	/** {protocol}://{host}:{port}/2013-12-26/SubAccounts/{subAccountId}/{relPath} */
	public static StringBuilder buildSubAccountAuthUrl(String relPath) {
		// Throws until setUserAgentConfig has stored a non-null config.
		if (sUserAgentConfig == null) {
			throw new IllegalArgumentException("You must call ECDevice.login() before");
		}
		return new StringBuilder(sUserAgentConfig.getRequestUrl(sProtocol)).append("/2013-12-26/SubAccounts/")
				.append(sUserAgentConfig.getSubaccountid()).append("/").append(relPath);
	}
}
