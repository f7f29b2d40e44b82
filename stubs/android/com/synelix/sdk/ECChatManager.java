// Stand-in for the communications platform's message service: uploads attachments to LocalPlatform's file store and routes the message to its receiver.
package com.synelix.sdk;

import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.platformtools.ECHandlerHelper;

import java.io.IOException;

public class ECChatManager {

	public interface OnSendMessageListener {
		void onSendMessageComplete(ECError error, ECMessage message);

		void onProgress(int progress, int total);

		void onComplete(ECError error);
	}

	/** 发送方须在线（form）；结果在本调用返回后回调. 语音以 FILE 送达（扩展名 amr，时长在 userData 中）. */
	public void sendMessage(final ECMessage msg, final OnSendMessageListener l) {
		ECError error = new ECError("000000", "");
		if (LocalPlatform.get(msg.getForm()) == null) {
			error = new ECError("170016", "未登录");
		} else {
			try {
				LocalPlatform.deliver(receivedCopy(msg));
			} catch (IOException e) {
				error = new ECError("170002", "附件读取失败：" + e.getMessage());
			}
		}
		final ECError result = error;
		ECHandlerHelper.postRunnOnUI(() -> {
			msg.setMsgStatus("000000".equals(result.errorCode) ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
			l.onSendMessageComplete(result, msg);
		});
	}

	private ECMessage receivedCopy(ECMessage msg) throws IOException {
		ECMessage in = ECMessage.createECMessage(msg.getType() == ECMessage.Type.TXT ? ECMessage.Type.TXT : ECMessage.Type.FILE);
		in.setMsgId(msg.getMsgId());
		in.setForm(msg.getForm());
		in.setTo(msg.getTo());
		in.setSessionId(msg.getForm());
		in.setUserData(msg.getUserData());
		in.setMsgTime(msg.getMsgTime());
		in.setDirection(ECMessage.Direction.RECEIVE);
		in.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
		if (msg.getBody() instanceof ECFileMessageBody) {
			ECFileMessageBody out = (ECFileMessageBody) msg.getBody();
			ECFileMessageBody body = new ECFileMessageBody();
			out.setRemoteUrl(LocalPlatform.store(out.getLocalUrl(), msg.getMsgId() + "." + out.getFileExt()));
			body.setFileExt(out.getFileExt());
			body.setLength(out.getLength());
			body.setRemoteUrl(out.getRemoteUrl());
			if (out.getFileExt().matches("(?i)jpe?g|png|gif|bmp")) {
				body.setThumbnailFileUrl(out.getRemoteUrl());
			}
			in.setBody(body);
		} else {
			in.setBody(msg.getBody());
		}
		return in;
	}
}
