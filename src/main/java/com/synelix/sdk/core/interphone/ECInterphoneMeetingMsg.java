/*
 * Carries one interphone meeting notification: the meeting number it concerns and which event kind
 * it reports, held as mutable fields behind getters and setters, as a Response subtype so a parser
 * can return it.
 */
package com.synelix.sdk.core.interphone;

import com.synelix.sdk.core.Response;

/**
 * 当前对讲会议消息信息.</p> Interphone conference meeting of information. 
 */ 
public class ECInterphoneMeetingMsg extends Response {

	private static final long serialVersionUID = 2457902171966533058L;
	
	public String interphoneMeetingNo;
	
	protected ECInterphoneMeetingMsgType msgType;

	public String getInterphoneMeetingNo() {
		return interphoneMeetingNo;
	}
	public ECInterphoneMeetingMsgType getMsgType() {
		return msgType;
	}
	public void setInterphoneMeetingNo(String interphoneMeetingNo) {
		this.interphoneMeetingNo = interphoneMeetingNo;
	}
	public void setMsgType(ECInterphoneMeetingMsgType msgType) {
		this.msgType = msgType;
	}

	/**
	 * Six event kinds; declaration order fixes each ordinal, so inserting or reordering constants
	 * changes ordinal() values.
	 */
	public static enum ECInterphoneMeetingMsgType {
		/**
		 * 对讲会议解散
		 * */
		OVER,
		/**
		 * 对讲会议邀请
		 * */
		INVITE,
		/**
		 * 新成员加入对讲会议
		 * */
		JOIN,
		/**
		 * 对讲会议成员退出 
		 * */ 
		EXIT ,
		/**
		 * 对讲会议申请控麦
		 * */
		CONTROLMIC,
		/**
		 * 对讲会议释放控麦
		 * */
		RELEASEMIC;
		
		
	}
}
