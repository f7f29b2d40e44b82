package com.synelix.sdk.core;

/**
 * Voice meeting manager generate plant categories.</p> 语音会议管理器生成工厂类
 */
public class VoiceMeetingManagerFactory extends IMeetingManagerFactory {

	/*Voice meeting manager factory singleton object.. */
	protected static VoiceMeetingManagerFactory sInstance = null;
	
	
	@Override
	public IMeetingManager createMeetingManager() {
		// Always hands back the shared VoiceMeetingManagerImpl singleton, so every manager this
		// factory creates is the same object.
		return VoiceMeetingManagerImpl.getInstance_2();
	}

	
	/**
	 * Gets the voice meeting manager instance factory class.
	 * @return
	 */
	protected static VoiceMeetingManagerFactory getInstance() {
		// Checked again inside the lock so racing callers create only one factory.
		if (sInstance == null) {
			synchronized (VoiceMeetingManagerFactory.class) {
				if (sInstance == null) {
					sInstance = new VoiceMeetingManagerFactory();
				}
			}
		}
		return sInstance;
	}

}
