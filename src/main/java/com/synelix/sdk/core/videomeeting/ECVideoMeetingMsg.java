/*
 * Carries one video meeting notification: the meeting number it concerns and the event kind from
 * the nested enum. Both are mutable fields behind getters and setters, on a Response subtype so a
 * parser can return it.
 */
package com.synelix.sdk.core.videomeeting;

import com.synelix.sdk.core.Response;

/**
 * 当前视频会议消息信息.</p> Video conference message information.
 * 
 */
public class ECVideoMeetingMsg extends Response {

	private static final long serialVersionUID = 8456156900043769586L;

	private String videoMeetingNo;

	protected ECVideoMeetingMsgType msgType;

	public String getVideoMeetingNo() {
		return videoMeetingNo;
	}

	public void setVideoMeetingNo(String videoMeetingNo) {
		this.videoMeetingNo = videoMeetingNo;
	}

	public ECVideoMeetingMsgType getMsgType() {
		return msgType;
	}

	public void setMsgType(ECVideoMeetingMsgType msgType) {
		this.msgType = msgType;
	}

	/**
	 * Five event kinds; declaration order fixes each ordinal, so appending is the only change that
	 * keeps existing ordinal() values.
	 */
	public static enum ECVideoMeetingMsgType {
		/**
		 * 视频会议新成员加入
		 * */
		JOIN,
		/**
		 * 视频会议成员退出
		 * */
		EXIT,
		/**
		 * 视频会议解散
		 * */
		DELETE,
		/**
		 * 视频会议成员被移除
		 * */
		REMOVEMEMBER,
		/**
		 * 监控成员视频切换
		 */
		SWITCH;
		
	}
}
