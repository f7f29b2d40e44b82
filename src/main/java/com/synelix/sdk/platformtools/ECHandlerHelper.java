/*
 * Posts a Runnable to the main thread's looper from any thread.
 */
package com.synelix.sdk.platformtools;

import android.os.Handler;
import android.os.Looper;

public class ECHandlerHelper {

	/** 回调一律投递到主线程. */
	public static void postRunnOnUI(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
