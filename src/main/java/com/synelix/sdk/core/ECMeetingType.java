package com.synelix.sdk.core;

/**
 * Meeting kinds: interphone, voice and video, in that ordinal order.
 */
public enum ECMeetingType {
	ECMeetingInterPhone, ECMeetingVoice, ECMeetingVideo
}
