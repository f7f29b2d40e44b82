/*
 * Callbacks for call progress and media events. Each one is keyed by call id except the firewall
 * policy notice, and a media type switch has separate request and response methods.
 */
package com.synelix.sdk.core.voip.listener;

import com.synelix.sdk.ECDevice;
import com.synelix.sdk.VoipCall;

/**
 * 通话回调.
 */
public interface OnVoipListener {

	void onCallEvents(VoipCall voipCall);

	void onCallMediaInitFailed(String callId, int reason);

	void onCallVideoRatioChanged(String callId, int width, int height);

	void onDtmfReceived(String callId, char dtmf);

	void onFirewallPolicyEnabled();

	void onSwitchCallMediaTypeRequest(String callId, ECDevice.CallType type);

	void onSwitchCallMediaTypeResponse(String callId, ECDevice.CallType type);
}
