/*
 * Interphone event whose constructor tags it with the RELEASEMIC message type.
 */
package com.synelix.sdk.core.interphone;

public class ECInterphoneReleaseMicMsg extends ECInterphoneMeetingMsg {

	public ECInterphoneReleaseMicMsg() {
		msgType = ECInterphoneMeetingMsgType.RELEASEMIC;
	}
}
