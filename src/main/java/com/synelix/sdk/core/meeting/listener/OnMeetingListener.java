package com.synelix.sdk.core.meeting.listener;

import com.synelix.sdk.core.interphone.ECInterphoneMeetingMsg;
import com.synelix.sdk.core.videomeeting.ECVideoMeetingMsg;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeetingMsg;

/**
 * 多方会议消息通知监听接口.</br> 多方通讯接收多方会议消息通知相关的监听器
 * <p>
 */
public interface OnMeetingListener {

	/**
	 * 收到会议消息通知接口
	 * 
	 * @param voiceMeetingMsg
	 */
	public void onReceiveVoiceMeetingMsg(ECVoiceMeetingMsg voiceMeetingMsg);

	/**
	 * 收到会议消息通知接口
	 * 
	 * @param videoMeetingMsg
	 */
	public void onReceiveVideoMeetingMsg(ECVideoMeetingMsg videoMeetingMsg);
	
	
	/**
	 * 收到会议消息通知接口
	 * 
	 * @param interphoneMeetingMsg
	 */
	public void onReceiveInterphoneMeetingMsg(ECInterphoneMeetingMsg interphoneMeetingMsg);

	
	
	/**
	 * 设置视频成员横竖屏
	 * @param account
	 * @param width
	 * @param height
	 */
	public void onVideoRatioChanged(String account,int width,int height );
}
