package com.synelix.sdk.core.meeting.listener;

import com.synelix.sdk.ECError;
import com.synelix.sdk.core.interphone.ECInterphoneMeetingMember;
import com.synelix.sdk.core.videomeeting.ECVideoMeetingMember;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeetingMember;

import java.util.List;

/**
 * 查询会议成员回调.</br> 多方会议查询当前会议成员列表相关的监听器.
 * <p>
 */
public interface OnQueryMeetingMembersListener {

	/**
	 * 查询语音会议成员列表.</br> 查询当前会议成员列表.
	 * 
	 * @param error
	 *        错误码
	 * @param members
	 *        当前会议成员列表
	 * */
	public void onQueryVoiceMeetingMembers(ECError error, List<ECVoiceMeetingMember> members);

	/**
	 * 查询视频会议成员列表.</br> 查询当前会议成员列表.
	 * 
	 * @param error
	 *        错误码
	 * @param members
	 *        当前会议成员列表
	 * */
	public void onQueryVideoMeetingMembers(ECError error, List<ECVideoMeetingMember> members);

	/**
	 * 查询对讲会议成员列表.</br> 查询当前会议成员列表.
	 * 
	 * @param error
	 *        错误码
	 * @param members
	 *        当前会议成员列表
	 * */
	public void onQueryInterphoneMeetingMembers(ECError error, List<ECInterphoneMeetingMember> members);

}
