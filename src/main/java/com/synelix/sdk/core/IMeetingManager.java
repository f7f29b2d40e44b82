/*
 * Contract for inviting members into a voice meeting; the outcome arrives through the listener,
 * not through a return value.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.core.meeting.voice.listener.OnInviteMembersJoinToVoiceMeetingListener;

public interface IMeetingManager {

	void inviteMembersJoinToVoiceMeeting(String appId, String meetingNumber, String[] members,
			OnInviteMembersJoinToVoiceMeetingListener l);
}
