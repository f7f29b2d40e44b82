/*
 * Stateless helpers. They format a millisecond time as a 14-digit timestamp, hash a string to
 * uppercase hex MD5, sort the SIM operator code into a provider by pattern, and take the text
 * after a separator.
 */
package com.synelix.sdk.platformtools;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VoiceUtil {

	public enum SIMProvider {
		MOBILE, UNICOM, TELECOM, UNKNOWN
	}

	public static String formatTimestamp(long time) {
		// The formatter uses the default time zone. A new SimpleDateFormat is made per call
		// because that class is not thread-safe.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time));
	}

	/** 大写十六进制 MD5. */
	public static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				// %02X gives each byte two hex digits, and a negative byte comes out unsigned (-1
				// gives FF). So the 16-byte digest always yields 32 characters.
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// Checked exceptions surface unchecked, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	/** 按 SIM 卡 MCC+MNC 判断运营商. */
	public static SIMProvider getSIMProvider(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm == null ? null : tm.getSimOperator();
		if (op == null) {
			return SIMProvider.UNKNOWN;
		}
		// matches needs the whole string: "46002" hits this first pattern. An empty code, or any
		// longer one, matches none and ends as UNKNOWN.
		if (op.matches("4600[0278]")) {
			return SIMProvider.MOBILE;
		}
		if (op.matches("4600[169]")) {
			return SIMProvider.UNICOM;
		}
		if (op.matches("460(03|05|11)")) {
			return SIMProvider.TELECOM;
		}
		return SIMProvider.UNKNOWN;
	}

	/** 分隔符之后的内容，如 "tel=123" 取 "123"；无分隔符时返回原串. */
	public static String getLastwords(String s, String separator) {
		int i = s.indexOf(separator);
		// Only the first occurrence counts, so "a=b=c" with "=" gives "b=c". A null s or separator
		// throws.
		return i < 0 ? s : s.substring(i + separator.length());
	}
}
