/*
 * Interphone event whose constructor tags it with the CONTROLMIC message type.
 */
package com.synelix.sdk.core.interphone;

public class ECInterphoneControlMicMsg extends ECInterphoneMeetingMsg {

	public ECInterphoneControlMicMsg() {
		msgType = ECInterphoneMeetingMsgType.CONTROLMIC;
	}
}
