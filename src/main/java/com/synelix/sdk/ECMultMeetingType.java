/*
 * Media kind of a multi-party meeting: voice only or video.
 */
package com.synelix.sdk;

public enum ECMultMeetingType {
	ECMeetingVoice, ECMeetingVideo
}
