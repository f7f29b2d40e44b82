/*
 * Callback for releasing the mic; it carries only the result error.
 */
package com.synelix.sdk.core.meeting.interphone.listener;

import com.synelix.sdk.ECError;

public interface OnReleaseMicInInterphoneListener {

	void onReleaseMicState(ECError error);
}
