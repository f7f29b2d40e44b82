package com.synelix.sdk.core.meeting.listener;

import com.synelix.sdk.ECError;
import com.synelix.sdk.core.videomeeting.ECVideoMeeting;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeeting;

import java.util.List;

/**
 * 获取指定应用下的所有语音会议列表回调.</br> 多方（语音视频）会议查询当前APPKEY下会议列表相关的监听器.
 * <p>
 */
public interface OnListAllMeetingsListener {

	/**
	 * 查询语音会议列表.</p></br> 查询当前APPKEY下所有会议列表.
	 * 
	 * @param error
	 *        错误码.</p>
	 *        <ul>
	 *        <li>{@link com.synelix.sdk.SynelixError#SUCCESS} 成功</li>
	 *        <li>其他错误码失败</li>
	 *        </ul>
	 * @param voiceMeetings
	 *        语音会议列表.
	 */
	public void onListAllVoiceMeetings(ECError error, List<ECVoiceMeeting> voiceMeetings);
	
	/**
	 * 查询视频会议列表.</p></br> 查询当前APPKEY下所有会议列表.
	 * 
	 * @param error
	 *        错误码.</p>
	 *        <ul>
	 *        <li>{@link com.synelix.sdk.SynelixError#SUCCESS} 成功</li>
	 *        <li>其他错误码失败</li>
	 *        </ul>
	 * @param videoMeetings
	 *        视频会议列表.
	 */
	public void onListAllVideoMeetings(ECError error, List<ECVideoMeeting> videoMeetings);

	
}
