/*
 * Callback for incoming messaging events: delivery reports, chat messages and group notices, one
 * method for each.
 */
package com.synelix.sdk;

import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECReport;
import com.synelix.sdk.im.group.ECGroupNotice;

/**
 * 消息接收回调.
 */
public interface OnChatReceiveListener {

	void OnReceivedReport(ECReport report);

	void OnReceivedMessage(ECMessage msg);

	void OnReceiveGroupNoticeMessage(ECGroupNotice notice);
}
