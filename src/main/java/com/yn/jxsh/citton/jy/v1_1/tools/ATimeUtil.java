/*
 * Formats epoch milliseconds into date and time text and parses minute-precision text back. Every
 * call builds a new SimpleDateFormat, so no formatter is shared between threads, and all methods
 * use the device's default time zone.
 */
package com.yn.jxsh.citton.jy.v1_1.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间与文字互转
 */
public class ATimeUtil {

	/** yyyy-MM-dd HH:mm */
	public static String longTostr(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/** yyyy-MM-dd */
	public static String longtoDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** HH:mm */
	public static String longtoTime(long time) {
		return new SimpleDateFormat("HH:mm").format(new Date(time));
	}

	/** "yyyy-MM-dd HH:mm[:ss]" 转毫秒，格式错误时为 0 */
	public static long strToLong(String str) {
		try {
			// Parsing stops after the minutes, so trailing seconds are accepted but ignored; null
			// or malformed text lands in the catch and yields 0.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str).getTime();
		} catch (Exception e) {
			return 0;
		}
	}
}
