/*
 * Interphone event whose constructor tags it with the INVITE message type.
 */
package com.synelix.sdk.core.interphone;

public class ECInterphoneInviteMsg extends ECInterphoneMeetingMsg {

	public ECInterphoneInviteMsg() {
		msgType = ECInterphoneMeetingMsgType.INVITE;
	}
}
