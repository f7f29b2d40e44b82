package com.synelix.sdk.core;

import com.synelix.sdk.core.meeting.voice.listener.OnInviteMembersJoinToVoiceMeetingListener;

/**
 * High Quality server-side voice conference API part.</p>
 * Voice high quality audio conference server-side is supported</p> 语音会议管理类
 */
public class VoiceMeetingManagerImpl extends ECGeneralMeetingManager {

	/* Meeting singleton object.. */
	protected static volatile VoiceMeetingManagerImpl sInstance = null;

	/**
	 * Read once, when the singleton is built; if ECDeviceControl has no control manager then,
	 * invites stay no-ops for this instance's lifetime.
	 */
	private ECMeetingControlManager controlManager = ECDeviceControl.getInstance().getECMeetingControlManager();

	
	
	/**
	 * For common meeting controls and permissions to uniform encapsulation of the voice conference API class..
	 * @return
	 */
	protected static ECGeneralMeetingManager getInstance() {
		// Returns the same object as getInstance_2, only typed as the general meeting manager.
		return getInstance_2();
	}
	
	/**
	 * Conference single instance initialization.</p>
	 * @return 语音会议管理类单实例对象
	 */
	protected static VoiceMeetingManagerImpl getInstance_2(){
		if (sInstance == null) {
			synchronized (VoiceMeetingManagerImpl.class) {
				if (sInstance == null) {
					sInstance = new VoiceMeetingManagerImpl();
				}
			}
		}
		return sInstance;
	}
	
	@Override
	public void inviteMembersJoinToVoiceMeeting(String appId,
			String meetingNumber, String[] members,
			OnInviteMembersJoinToVoiceMeetingListener l) {

		// With no control manager the invite is dropped and the listener is never called.
		if (controlManager != null) {
			controlManager.inviteMembersJoinToVoiceMeeting(appId, meetingNumber, members, l);
		}
	}

}
