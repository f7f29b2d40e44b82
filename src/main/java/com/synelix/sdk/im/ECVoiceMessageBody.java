/*
 * Voice attachment whose constructor reads the path, extension and size from a file.
 */
package com.synelix.sdk.im;

import java.io.File;

/**
 * 语音附件，duration 为毫秒.
 */
public class ECVoiceMessageBody extends ECFileMessageBody {

	private static final long serialVersionUID = 1L;

	private int duration;

	public ECVoiceMessageBody(File file, int duration) {
		String name = file.getName();
		setLocalUrl(file.getAbsolutePath());
		// E.g. clip.amr gives amr; a name with no dot gives the whole name, because lastIndexOf
		// returns -1 and substring then starts at 0.
		setFileExt(name.substring(name.lastIndexOf('.') + 1));
		setLength(file.length());
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}
}
