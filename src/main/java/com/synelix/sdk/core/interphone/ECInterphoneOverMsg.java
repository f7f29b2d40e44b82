/*
 * Interphone event whose constructor tags it with the OVER message type.
 */
package com.synelix.sdk.core.interphone;

public class ECInterphoneOverMsg extends ECInterphoneMeetingMsg {

	public ECInterphoneOverMsg() {
		msgType = ECInterphoneMeetingMsgType.OVER;
	}
}
