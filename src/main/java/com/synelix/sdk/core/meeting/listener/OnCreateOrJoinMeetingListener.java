/*
 * Callback after creating or joining a meeting, with the error and the meeting number.
 */
package com.synelix.sdk.core.meeting.listener;

import com.synelix.sdk.ECError;

public interface OnCreateOrJoinMeetingListener {

	void onCreateOrJoinMeeting(ECError error, String meetingNo);
}
