// Stand-in for the communications platform's native meeting engine (no media): joining checks the number against the one set and reports the result.
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.core.meeting.listener.OnCreateOrJoinMeetingListener;
import com.synelix.sdk.platformtools.ECHandlerHelper;

public class MeetingManagerImplFactory {

	private static final NativeCallBackHandler sHandler = new NativeCallBackHandler();

	public static NativeCallBackHandler getNativeCallBackHandler() {
		return sHandler;
	}

	public static class NativeCallBackHandler {

		private String mConfNum = null;

		public void setConfNum(String confNum) {
			mConfNum = confNum;
		}

		public void joinMeetingByVoice(String confNo, String pwd, boolean isAutoJoin, OnCreateOrJoinMeetingListener l) {
			join(confNo, l);
		}

		public void joinMeetingByVideo(String confNo, boolean isAutoJoin, OnCreateOrJoinMeetingListener l) {
			join(confNo, l);
		}

		private void join(final String confNo, final OnCreateOrJoinMeetingListener l) {
			final boolean ok = confNo != null && confNo.equals(mConfNum);
			ECHandlerHelper.postRunnOnUI(() -> l.onCreateOrJoinMeeting(ok ? new ECError("000000", "")
					: new ECError("170404", "会议号不符"), confNo));
		}
	}
}
