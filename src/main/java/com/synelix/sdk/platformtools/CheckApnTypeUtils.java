/*
 * Classifies the active connection reported by ConnectivityManager as Wi-Fi, LTE mobile, or
 * anything else. It also tells whether a mobile connection's extra info names a WAP access point.
 * Both public checks go through activeNetwork, which returns null when the service or an active
 * network is missing.
 */
package com.synelix.sdk.platformtools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型.
 */
public class CheckApnTypeUtils {

	public enum APN {
		WIFI, LTE, OTHER
	}

	public static APN checkNetworkAPNType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// No active network counts as OTHER, not as an error.
		if (info == null) {
			return APN.OTHER;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return APN.WIFI;
		}
		// Any mobile subtype other than LTE falls through to OTHER.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
			return APN.LTE;
		}
		return APN.OTHER;
	}

	/** 移动/联通 wap 接入点（cmwap、uniwap、3gwap）. */
	public static boolean _isChinaMobileUnicomWap(Context context) {
		NetworkInfo info = activeNetwork(context);
		// The extra info is lowercased first, so both "CMWAP" and "cmwap" match.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
				&& info.getExtraInfo() != null && info.getExtraInfo().toLowerCase().contains("wap");
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
