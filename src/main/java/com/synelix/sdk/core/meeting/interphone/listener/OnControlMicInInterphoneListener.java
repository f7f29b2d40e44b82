/*
 * Callback for a mic request, giving the result error and the current speaker.
 */
package com.synelix.sdk.core.meeting.interphone.listener;

import com.synelix.sdk.ECError;

public interface OnControlMicInInterphoneListener {

	void onControlMicState(ECError error, String speaker);
}
