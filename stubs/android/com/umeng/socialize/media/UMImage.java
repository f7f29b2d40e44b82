// Stand-in for a Umeng share image given by its address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private String mUrl = null;

	public UMImage(Context context, String url) {
		mUrl = url;
	}

	public String toUrl() {
		return mUrl;
	}
}
