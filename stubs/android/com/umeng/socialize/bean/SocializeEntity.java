// Stand-in for the Umeng share entity: the content and media a service shares.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMImage;

public class SocializeEntity {
	private String mShareContent = null;
	private UMImage mShareMedia = null;

	public String getShareContent() {
		return mShareContent;
	}

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}

	public UMImage getShareMedia() {
		return mShareMedia;
	}

	public void setShareMedia(UMImage shareMedia) {
		mShareMedia = shareMedia;
	}
}
