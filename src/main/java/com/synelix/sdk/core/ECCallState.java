/*
 * States a call event can carry, from setup through answer to failure or release.
 */
package com.synelix.sdk.core;

public enum ECCallState {
	ECallProceeding, ECallAlerting, ECallAnswered, ECallFailed, ECallReleased
}
