/*
 * Callback after creating an interphone meeting, with the error and the meeting number.
 */
package com.synelix.sdk.core.meeting.interphone.listener;

import com.synelix.sdk.ECError;

public interface OnCreateInterphoneMeetingListener {

	void OnCreateInterphoneMeeting(ECError error, String meetingNo);
}
