/*
 * Immutable call event: the constructor fixes the call id, its state and a numeric reason, and the
 * class offers only getters after that.
 */
package com.synelix.sdk;

import com.synelix.sdk.core.ECCallState;

/**
 * 通话事件：通话 id、状态及失败原因.
 */
public class VoipCall {

	private String callId;
	private ECCallState ecCallState;
	private int reason;

	public VoipCall(String callId, ECCallState ecCallState, int reason) {
		this.callId = callId;
		this.ecCallState = ecCallState;
		this.reason = reason;
	}

	public String getCallId() {
		return callId;
	}

	public ECCallState getEcCallState() {
		return ecCallState;
	}

	public int getReason() {
		return reason;
	}
}
