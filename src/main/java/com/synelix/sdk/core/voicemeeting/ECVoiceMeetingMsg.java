/*
 * Reply carrying a voice meeting number, which the parser takes from the roomId element; it stays
 * null if that element is absent.
 */
package com.synelix.sdk.core.voicemeeting;

import com.synelix.sdk.core.Response;

/**
 * 语音会议消息.
 */
public class ECVoiceMeetingMsg extends Response {

	private String voiceMeetingNo;

	public String getVoiceMeetingNo() {
		return voiceMeetingNo;
	}

	public void setVoiceMeetingNo(String voiceMeetingNo) {
		this.voiceMeetingNo = voiceMeetingNo;
	}
}
