/*
 * Gathers the integer codes used to pick how a notification is parsed. The KEY_ constants are
 * offsets added to one base value. Each nested class groups the "var" codes of one push family in
 * its own hundred: interphone in the 200s, voice meeting in the 300s, group in the 400s, instant
 * message in the 500s and video meeting in the 600s. PushInterphoneMsgParserImpl compares incoming
 * var values against InterphonePushVar to choose the message object to build.
 */
package com.synelix.sdk.net;

/**
 * 通知解析矩阵.
 */
public class ParseMatrix {

	/**
	 * Every KEY_ value is this base plus an offset, so changing it shifts all of them together
	 * while keeping their spacing.
	 */
	public static final int KEY_BASE = 900000;
	
	/**
	 * Worked example: 900000 + 10100 gives 910100, and the next constant is one higher at 910101.
	 */
	public static final int KEY_SOFTSWITCH_ADDRESS = KEY_BASE + 10100;
	public static final int KEY_MULTI_SOFTSWITCH_ADDRESS = KEY_BASE + 10101;
	/**
	 * The group keys run consecutively from offset 20100 to 20107, so a new group key must avoid
	 * those eight values.
	 */
	public static final int KEY_MESSAGE_CREATE_GROUP = KEY_BASE + 20100;
	public static final int KEY_MESSAGE_MODIFY_GROUP = KEY_BASE + 20101;
	public static final int KEY_MESSAGE_DELETE_GROUP = KEY_BASE + 20102;
	public static final int KEY_MESSAGE_GET_PUBLIC_GROUPS = KEY_BASE + 20103;
	public static final int KEY_MESSAGE_QUERY_GROUP_INFO = KEY_BASE + 20104;
	public static final int KEY_MESSAGE_QUERY_GROUPCARD = KEY_BASE + 20105;
	public static final int KEY_MESSAGE_QUERY_GROUP_MEMBERS = KEY_BASE + 20106;
	public static final int KEY_MESSAGE_FORBIDS_SPEAK = KEY_BASE + 20107;
	public static final int KEY_PUSH_MESSAGE_ARRIVED = KEY_BASE + 80107;//服务器代理收到离线消息的通知。
	public static final int KEY_SEND_MEIDAMSG = KEY_BASE + 80116;
	public static final int KEY_TEXT_MESSAGE_ARRIVED = KEY_BASE + 80118;
	
	/**
	 * Unlike the KEY_ constants, the var fields in the nested classes are static but not final, so
	 * they are read at run time rather than inlined.
	 */
	public static class PushVar {
		/**
		 * 终端收到开发者应用服务器发送过来的的IM消息，必须调用请求确认接口，让开发者应用服务器删除缓存的消息
		 */
		public static int VAR_RECEIVE_INSTANCE_MSG = 501;
	}
	
	/**
	 * 群组推送消息var值
	 * */
	public static class GroupPushVar{
		/**
		 * 普通加群申请消息
		 * */
		public static int VAR_APPLY_JOIN_GROUP_MSG = 401;
		/**
		 * 管理员审批申请消息
		 * */
		public static int VAR_ACCEPT_OR_REJECT_JOIN_GROUP_MSG = 402;
		/**
		 * 邀请消息
		 * */
		public static int VAR_INVITE_JOIN_GROUP_MSG = 403; 
		/**
		 * 踢出群组消息
		 * */
		public static int VAR_DELETE_FROM_GROUP_MSG = 404;
		/**
		 * 退出群组消息
		 * */
		public static int VAR_EXIT_FROM_GROUP_MSG= 405;
		/**
		 * 解散群组消息
		 * */
		public static int VAR_DELETE_GROUP_MSG= 406;
		/**
		 * 设置是否邀请是否需要验证
		 * */
		public static int VAR_INVITE_JOIN_GROUP_UNVALIDATION_MSG = 407;
		/**
		 * 批准或拒绝加群 
		 * */
		public static int VAR_REPLY_GROUP_APPLY = 408;
	}
	
	/**
	 * 对讲推送消息var值
	 * */
	public static class InterphonePushVar{
		/**
		 * 对讲通知邀请加入VoIP事件
		 * */
		public static int VAR_INTERPHONE_INVITE = 201;
		/**
		 * 新成员加入VoIP事件
		 * */
		public static int VAR_INTERPHONE_JOIN = 202;
		/**
		 * 成员退出VoIP事件 
		 * */
		public static int VAR_INTERPHONE_EXIT = 203;
		/**
		 * VoIP拆会事件
		 * */
		public static int VAR_INTERPHONE_OVER = 204;
		/**
		 * VoIP抢麦事件
		 * */
		public static int VAR_INTERPHONE_CONTROL_MIC = 205;
		/**
		 * VoIP释麦事件
		 * */
		public static int VAR_INTERPHONE_RELEASE_MIC = 206;
	}
	
	/**
	 * 短语音推送消息var值
	 * */
	public static class VoiceMeetingPushVar{
		/**
		 * 短语音新成员加入 
		 * */
		public static int VAR_CHATROOM_JOIN = 301;
		/**
		 * 短语音成员退出 
		 * */
		public static int VAR_CHATROOM_EXIT = 302;
		/**
		 * 短语音聊天室解散 
		 * */
		public static int VAR_CHATROOM_DISMISS = 303;
		/**
		 * 短语音成员被移除 
		 * */
		public static int VAR_CHATROOM_REMOVEMEMBER = 304;
		
		/**
		 * 短语音禁麦 
		 * */
		public static int VAR_CHATROOM_SPEAK_OPT = 305;
		
		
	}
	
	/**
	 * 视频会议推送消息var值
	 * */
	public static class VideoMeetingPushVar{
		/**
		 * VoIP新成员加入 
		 * */
		public static int VAR_VIDEO_CONFERENCE_JOIN = 601;
		/**
		 * VoIP成员退出 
		 * */
		public static int VAR_VIDEO_CONFERENCE_EXIT = 602;
		/**
		 * VoIP拆会 
		 * */
		public static int VAR_VIDEO_CONFERENCE_DISMISS = 603;
		/**
		 * VoIP成员被移除 
		 * */
		public static int VAR_VIDEO_CONFERENCE_REMOVEMEMBER = 604;
		/**
		 * 监控成员视频切换
		 */
		public static int VAR_VIDEO_CONFERENCE_SWITCH = 605;
	}
}
