/*
 * Interphone event whose constructor tags it with the EXIT message type.
 */
package com.synelix.sdk.core.interphone;

public class ECInterphoneExitMsg extends ECInterphoneMeetingMsg {

	public ECInterphoneExitMsg() {
		msgType = ECInterphoneMeetingMsgType.EXIT;
	}
}
