// Stand-in for the Umeng share service: answers a share as done, without network.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
	private final SocializeConfig mConfig = new SocializeConfig();
	private final SocializeEntity mEntity = new SocializeEntity();

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareContent(String content) {
	}

	public void setShareMedia(UMImage media) {
	}

	/**
	 * Reports 200 at once, sending nothing; Umeng shares the set content to the chosen platform.
	 */
	public void postShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				listener.onStart();
			}
		});
		handler.post(new Runnable() {
			public void run() {
				listener.onComplete(platform, 200, mEntity);
			}
		});
	}
}
