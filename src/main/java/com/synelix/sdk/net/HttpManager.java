/*
 * Blocking HTTP helpers built on HttpURLConnection. doRequestUrl sends the parameters as an XML
 * body and returns the reply text, while httpDowload streams a URL into a local file. Both open
 * connections with the same connect and read timeouts, reject any non-2xx status with
 * CCPHttpException, and wrap other IO failures in CCPException.
 */
package com.synelix.sdk.net;

import com.synelix.sdk.core.CCPParameters;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.exception.CCPHttpException;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 请求：sig 作为 URL 参数，Authorization 作为请求头，其余参数为 XML 请求体.
 */
public class HttpManager {

	/**
	 * Milliseconds, applied to both connect and read: 30 s each.
	 */
	private static final int TIMEOUT = 30000;

	public static String doRequestPostUrl(String url, CCPParameters params) throws CCPException {
		return doRequestUrl(url, "POST", params);
	}

	public static String doRequestUrl(String url, String method, CCPParameters params) throws CCPException {
		try {
			String sig = params.get("sig");
			// sig is appended unencoded; e.g. url u and sig ab give u?sig=ab.
			HttpURLConnection conn = open(sig == null ? url : url + "?sig=" + sig);
			conn.setRequestMethod(method);
			conn.setRequestProperty("Accept", "application/xml");
			conn.setRequestProperty("Content-Type", "application/xml;charset=utf-8");
			// Set only when present; toXmlBody leaves both sig and Authorization out of the body.
			if (params.get("Authorization") != null) {
				conn.setRequestProperty("Authorization", params.get("Authorization"));
			}
			// Must come before getOutputStream so a body can be written.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			// The body is written and closed before the status is read; getResponseCode inside
			// input() then completes the exchange.
			out.write(params.toXmlBody().getBytes("UTF-8"));
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(input(conn), body);
			// The whole reply is buffered in memory and decoded as UTF-8.
			return body.toString("UTF-8");
		} catch (IOException e) {
			// The wrapper keeps only the message text of the IOException.
			throw new CCPException(e.getMessage());
		}
	}

	public static void httpDowload(String url, String localPath) throws CCPException {
		try {
			HttpURLConnection conn = open(url);
			InputStream in = input(conn);
			FileOutputStream out;
			// If the file can't be opened, the response stream and connection are closed before
			// rethrowing, and the outer catch then wraps the error.
			try {
				out = new FileOutputStream(localPath);
			} catch (IOException e) {
				in.close();
				conn.disconnect();
				throw e;
			}
			// copy closes both streams, so the file has been fully written when this returns
			// normally.
			copy(in, out);
		} catch (IOException e) {
			throw new CCPException(e.getMessage());
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static InputStream input(HttpURLConnection conn) throws IOException, CCPHttpException {
		int code = conn.getResponseCode();
		// Integer division groups statuses by hundreds: 204 passes, while 304 or 500 throws with
		// the reason phrase.
		if (code / 100 != 2) {
			throw new CCPHttpException(code, conn.getResponseMessage());
		}
		return conn.getInputStream();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			// read blocks until data arrives or the stream ends, so the loop ends when it returns
			// -1.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
