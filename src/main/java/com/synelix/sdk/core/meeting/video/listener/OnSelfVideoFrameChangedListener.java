/*
 * Callback interface whose two methods each receive an ECError for publishing or cancelling
 * publication of the local video frame.
 */
package com.synelix.sdk.core.meeting.video.listener;

import com.synelix.sdk.ECError;

/**
 * 视频流变更回调监听接口
 */
public interface OnSelfVideoFrameChangedListener {

	/**
	 * 变更本地宣告视频流回调
	 *
	 * @param error
	 */
	void onPublishSelfVideoFrameResult(ECError error);

	void onCancelPublishSelfVideoFrameResult(ECError error);

}
