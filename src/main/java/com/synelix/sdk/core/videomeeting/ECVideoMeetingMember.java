/*
 * Video member record filled from the same-named children of a member element.
 */
package com.synelix.sdk.core.videomeeting;

/**
 * 视频会议成员：type "1" 为创建者，publish "1" 发布了本地视频.
 */
public class ECVideoMeetingMember {

	public String number;
	public String type;
	public String publish;
}
