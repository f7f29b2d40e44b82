// Stand-in for the iFlytek synthesizer: speaks nothing, but reports each text through the listener
// on the main thread as the engine does (begin, buffer, progress, completion).
package com.iflytek.cloud.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
	private static SpeechSynthesizer mSynthesizer = null;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mText = null;
	private SynthesizerListener mListener = null;
	// Bumped by every start and stop, so steps of an earlier text do nothing.
	private int mSession = 0;
	private int mStep = 0;

	public static SpeechSynthesizer createSynthesizer(Context context) {
		if (mSynthesizer == null) {
			mSynthesizer = new SpeechSynthesizer();
		}
		return mSynthesizer;
	}

	// Voice, speed and volume change nothing in a synthesizer that speaks nothing.
	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		mText = text == null ? "" : text;
		mListener = listener;
		mSession++;
		mStep = 0;
		next();
		return 0;
	}

	public void stopSpeaking() {
		mSession++;
	}

	private void next() {
		final int session = mSession;
		mHandler.post(new Runnable() {
			public void run() {
				if (session != mSession) {
					return;
				}
				int len = mText.length();
				switch (mStep++) {
				case 0:
					mListener.onSpeakBegin();
					break;
				case 1:
					mListener.onBufferProgress(100, 0, len, null);
					break;
				case 2:
					mListener.onSpeakProgress(100, 0, len);
					break;
				default:
					mListener.onCompleted(null);
					return;
				}
				if (session == mSession) {
					next();
				}
			}
		});
	}
}
