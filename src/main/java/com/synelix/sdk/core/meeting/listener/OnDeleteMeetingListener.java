/*
 * Callback after a meeting is dismissed, with the error and the meeting's number.
 */
package com.synelix.sdk.core.meeting.listener;

import com.synelix.sdk.ECError;

public interface OnDeleteMeetingListener {

	void onDismissMeeting(ECError error, String meetingNo);
}
