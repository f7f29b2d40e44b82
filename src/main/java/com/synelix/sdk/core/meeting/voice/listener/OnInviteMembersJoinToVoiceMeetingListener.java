/*
 * Callback after members are invited to a voice meeting, with the error and the meeting number.
 */
package com.synelix.sdk.core.meeting.voice.listener;

import com.synelix.sdk.ECError;

public interface OnInviteMembersJoinToVoiceMeetingListener {

	void onInviteMembersJoinToChatroom(ECError error, String meetingNo);
}
