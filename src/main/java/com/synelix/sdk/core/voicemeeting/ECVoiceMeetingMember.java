/*
 * Voice member record filled from the same-named children of a member element.
 */
package com.synelix.sdk.core.voicemeeting;

/**
 * 语音会议成员：type "1" 为创建者，speak "1" 可发言.
 */
public class ECVoiceMeetingMember {

	public String number;
	public String type;
	public String speak;
}
