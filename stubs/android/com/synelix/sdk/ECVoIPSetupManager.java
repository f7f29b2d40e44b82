// Stand-in for the communications platform's call settings: the loudspeaker, through AudioManager.
package com.synelix.sdk;

import android.content.Context;
import android.media.AudioManager;

public class ECVoIPSetupManager {

	public boolean getLoudSpeakerStatus() {
		return audio().isSpeakerphoneOn();
	}

	public void enableLoudSpeaker(boolean enable) {
		audio().setSpeakerphoneOn(enable);
	}

	private AudioManager audio() {
		return (AudioManager) ECDevice.sContext.getSystemService(Context.AUDIO_SERVICE);
	}
}
