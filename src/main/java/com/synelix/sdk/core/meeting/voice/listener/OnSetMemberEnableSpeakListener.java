/*
 * Callback after changing whether a member may speak, with the error and that member.
 */
package com.synelix.sdk.core.meeting.voice.listener;

import com.synelix.sdk.ECError;

public interface OnSetMemberEnableSpeakListener {

	void OnSetMemberEnableSpeakResult(ECError error, String member);
}
