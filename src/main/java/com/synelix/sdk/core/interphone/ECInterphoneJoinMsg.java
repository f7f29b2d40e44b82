/*
 * Interphone event whose constructor tags it with the JOIN message type.
 */
package com.synelix.sdk.core.interphone;

public class ECInterphoneJoinMsg extends ECInterphoneMeetingMsg {

	public ECInterphoneJoinMsg() {
		msgType = ECInterphoneMeetingMsgType.JOIN;
	}
}
