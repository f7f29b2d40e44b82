/*
 * Turns interphone push notifications into response objects. Notifications selected by key produce
 * nothing here. Notifications selected by var code are mapped to one of six interphone message
 * types. Neither parse hook reads any extra fields, so each object leaves this class as it was
 * constructed.
 */
package com.synelix.sdk.net;

import com.synelix.sdk.core.Response;
import com.synelix.sdk.core.interphone.ECInterphoneControlMicMsg;
import com.synelix.sdk.core.interphone.ECInterphoneExitMsg;
import com.synelix.sdk.core.interphone.ECInterphoneInviteMsg;
import com.synelix.sdk.core.interphone.ECInterphoneJoinMsg;
import com.synelix.sdk.core.interphone.ECInterphoneOverMsg;
import com.synelix.sdk.core.interphone.ECInterphoneReleaseMicMsg;

import org.xmlpull.v1.XmlPullParser;

/**
 * 对讲相关回调解析处理.
 */
public class PushInterphoneMsgParserImpl extends BaseParser {

	@Override
	protected Response getResponseByKey(int key) {
		// 无需处理的推送 push 消息
		return null;
	}

	/**
	 * Compares var with each InterphonePushVar code in turn. For example, 203 yields an
	 * ECInterphoneExitMsg. Any code outside 201–206 falls through to a plain Response rather than
	 * null.
	 */
	@Override
	protected Response getResponseByVar(int var) {
		if(var==ParseMatrix.InterphonePushVar.VAR_INTERPHONE_INVITE){
			return new ECInterphoneInviteMsg();
		}
		else if(var==ParseMatrix.InterphonePushVar.VAR_INTERPHONE_JOIN){
			return new ECInterphoneJoinMsg();
		}
		else if(var==ParseMatrix.InterphonePushVar.VAR_INTERPHONE_EXIT){
			return new ECInterphoneExitMsg();
		}
		else if(var==ParseMatrix.InterphonePushVar.VAR_INTERPHONE_OVER){
			return new ECInterphoneOverMsg();
		}
		else if(var==ParseMatrix.InterphonePushVar.VAR_INTERPHONE_CONTROL_MIC){
			return new ECInterphoneControlMicMsg();
		}
		else if(var==ParseMatrix.InterphonePushVar.VAR_INTERPHONE_RELEASE_MIC){
			return new ECInterphoneReleaseMicMsg();
		}
		return new Response();
	}

	/**
	 * Both hooks return false without reading from the parser, so no key- or var-specific fields
	 * are filled in by this class.
	 */
	@Override
	protected boolean handleParseResponseMsg(XmlPullParser parserEvent,
			Response response, int key) throws Exception{
		// 无通过 key 解析 push 消息
		return false;
	}

	@Override
	protected boolean handleParseReceiveMsg(XmlPullParser parserEvent,
			Response response, int var) throws Exception{
		// 无通过 var 解析 push 消息
		return false;
	}

}
