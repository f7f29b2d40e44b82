/*
 * Helpers for meetings. Voice and video meeting lists are copied without their null entries. A
 * meeting number is trimmed, and null passes through. Entering a meeting is only logged.
 */
package com.synelix.sdk.platformtools;

import com.synelix.sdk.ECDevice;
import com.synelix.sdk.core.videomeeting.ECVideoMeeting;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeeting;
import com.synelix.sdk.debug.ECLog4Util;

import java.util.ArrayList;
import java.util.List;

public class ConferenceUtils {

	public static List<ECVoiceMeeting> procesChatrooms(ArrayList<ECVoiceMeeting> chatrooms) {
		return withoutNulls(chatrooms);
	}

	public static List<ECVideoMeeting> procesVideoConferences(ArrayList<ECVideoMeeting> conferences) {
		return withoutNulls(conferences);
	}

	/**
	 * Builds a new list, so the caller's list is left untouched. A null list throws on the
	 * for-each loop.
	 */
	private static <T> List<T> withoutNulls(List<T> list) {
		List<T> result = new ArrayList<T>();
		for (T t : list) {
			if (t != null) {
				result.add(t);
			}
		}
		return result;
	}

	public static String getConferenceNo(String conferenceNo) {
		// For example, " 8001 " becomes "8001".
		return conferenceNo == null ? null : conferenceNo.trim();
	}

	/** 记录当前进入的会议. */
	public static void procesConferenceNo(ECDevice.RunningType type, String conferenceNo) {
		ECLog4Util.i("ConferenceUtils", type + " " + conferenceNo);
	}
}
