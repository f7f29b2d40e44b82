/*
 * Callback after a member is removed, with the error and that member.
 */
package com.synelix.sdk.core.meeting.listener;

import com.synelix.sdk.ECError;

public interface OnRemoveMemberFromMeetingListener {

	void onRemoveMemberFromMeeting(ECError error, String member);
}
