/*
 * Builds a GET URL from a base address and parameters, escapes it, and reads the whole response
 * body into a string in the given charset; any error propagates to the caller.
 */
package com.yn.jxsh.citton.jy.v1_1.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;

/**
 * HTTP GET
 */
public class HttpUrl {

	/**
	 * GET url（params 附加到查询串），返回内容；charset 为 null 时按 UTF-8。失败时抛出异常。
	 */
	public static String Accept(String url, Map<String, String> params, int timeout, String charset) throws Exception {
		StringBuffer sb = new StringBuffer(url);
		if (params != null) {
			// Starts with "?" unless the URL already has a query, then joins with "&": "a?x=1"
			// plus b=2 gives "a?x=1&b=2". Keys and values are appended as given.
			String temp = url.indexOf("?") == -1 ? "?" : "&";
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(temp).append(entry.getKey()).append("=").append(entry.getValue());
				temp = "&";
			}
		}
		URL u = new URL(sb.toString());
		// 查询串中的空格、中文、% 等按 URL 规则转义；调用方已转义的 %XX 保持不变
		u = new URL(new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(),
				u.getRef()).toASCIIString().replaceAll("%25([0-9A-Fa-f]{2})", "%$1"));
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		// The same value in milliseconds bounds the connection and each read; 0 waits
		// indefinitely.
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		try {
			// An HTTP error status makes getInputStream throw, and that exception reaches the
			// caller after disconnect runs.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			// Bytes are collected first and decoded once, so a multi-byte character split across
			// two 1024-byte reads stays intact.
			return bos.toString(charset == null ? "UTF-8" : charset);
		} finally {
			conn.disconnect();
		}
	}
}
