/*
 * Parses meeting API replies. doParser hands the stream to one shared instance, which picks the
 * reply class from the numeric key and lets the base class walk the XML. For each start tag the
 * base class first calls handleParseResponseMsg here, which claims the speaker, roomId and list
 * item tags only when the reply object has the matching type. Otherwise it returns false, so the
 * base class fills statusCode, statusMsg and interphoneId. Pushed messages are never parsed, since
 * getResponseByVar returns null.
 */
package com.synelix.sdk.net;

import com.synelix.sdk.core.Response;
import com.synelix.sdk.core.interphone.ECInterphoneControlMic;
import com.synelix.sdk.core.interphone.ECInterphoneMeetingMember;
import com.synelix.sdk.core.interphone.ECInterphoneMeetingMsg;
import com.synelix.sdk.core.interphone.ECInterphoneMemberList;
import com.synelix.sdk.core.videomeeting.ECVideoMeeting;
import com.synelix.sdk.core.videomeeting.ECVideoMeetingList;
import com.synelix.sdk.core.videomeeting.ECVideoMeetingMember;
import com.synelix.sdk.core.videomeeting.ECVideoMeetingMemberList;
import com.synelix.sdk.core.videomeeting.ECVideoMeetingMsg;
import com.synelix.sdk.core.videomeeting.ECVideoPartnerPortrait;
import com.synelix.sdk.core.videomeeting.ECVideoPartnerPortraitList;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeeting;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeetingList;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeetingMember;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeetingMemberList;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeetingMsg;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * 会议接口应答解析. 应答格式：
 * &lt;Response&gt;&lt;statusCode/&gt;&lt;statusMsg/&gt; 加 interphoneId、roomId、speaker，
 * 列表项 &lt;member&gt;、&lt;chatroom&gt;、&lt;videoConf&gt;、&lt;portrait&gt;，其子元素名即字段名.
 */
public class ApiParser extends BaseParser {

	/**
	 * Neither this class nor its base has instance fields, so one instance can serve every parse;
	 * per-call state lives in the reply object and the pull parser.
	 */
	private static final ApiParser sInstance = new ApiParser();

	/**
	 * E.g. key 980113 yields an ECVoiceMeetingList; exceptions from reading or parsing propagate
	 * to the caller.
	 */
	public static Response doParser(int key, InputStream in) throws Exception {
		return sInstance.parseResponse(key, in);
	}

	@Override
	protected Response getResponseByKey(int key) {
		// Ten keys map to reply classes; any other key falls back to a bare Response, so only the
		// status fields get filled and list tags are ignored.
		switch (key) {
		case 980108: return new ECInterphoneMeetingMsg();
		case 980109: return new ECInterphoneControlMic();
		case 980111: return new ECInterphoneMemberList();
		case 980112: return new ECVoiceMeetingMsg();
		case 980113: return new ECVoiceMeetingList();
		case 980115: return new ECVoiceMeetingMemberList();
		case 980124: return new ECVideoMeetingMsg();
		case 980125: return new ECVideoMeetingList();
		case 980127: return new ECVideoMeetingMemberList();
		// E.g. key 980128 with a portrait element holding a fileUrl child gives one
		// ECVideoPartnerPortrait whose fileUrl is that text.
		case 980128: return new ECVideoPartnerPortraitList();
		default: return new Response();
		}
	}

	@Override
	protected Response getResponseByVar(int var) {
		// Null makes parseReceive return null at once, without reading the stream.
		return null;
	}

	@Override
	protected boolean handleParseResponseMsg(XmlPullParser parser, Response r, int key) throws Exception {
		String tag = parser.getName();
		// The same tag maps by reply type: roomId goes to the voice or video meeting number, and
		// member goes to one of three lists, depending on the class getResponseByKey chose.
		if ("speaker".equals(tag) && r instanceof ECInterphoneControlMic) {
			((ECInterphoneControlMic) r).speaker = parser.nextText();
		} else if ("roomId".equals(tag) && r instanceof ECVoiceMeetingMsg) {
			((ECVoiceMeetingMsg) r).setVoiceMeetingNo(parser.nextText());
		} else if ("roomId".equals(tag) && r instanceof ECVideoMeetingMsg) {
			((ECVideoMeetingMsg) r).setVideoMeetingNo(parser.nextText());
		} else if ("member".equals(tag) && r instanceof ECInterphoneMemberList) {
			((ECInterphoneMemberList) r).interphoneMemberList.add(parseItem(parser, new ECInterphoneMeetingMember()));
		} else if ("member".equals(tag) && r instanceof ECVoiceMeetingMemberList) {
			((ECVoiceMeetingMemberList) r).chatRoomInfos.add(parseItem(parser, new ECVoiceMeetingMember()));
		} else if ("member".equals(tag) && r instanceof ECVideoMeetingMemberList) {
			((ECVideoMeetingMemberList) r).videoConferenceMembers.add(parseItem(parser, new ECVideoMeetingMember()));
		} else if ("chatroom".equals(tag) && r instanceof ECVoiceMeetingList) {
			((ECVoiceMeetingList) r).chatroomInfos.add(parseItem(parser, new ECVoiceMeeting()));
		} else if ("videoConf".equals(tag) && r instanceof ECVideoMeetingList) {
			((ECVideoMeetingList) r).videoConferences.add(parseItem(parser, new ECVideoMeeting()));
		} else if ("portrait".equals(tag) && r instanceof ECVideoPartnerPortraitList) {
			((ECVideoPartnerPortraitList) r).videoPartnerPortraits.add(parseItem(parser, new ECVideoPartnerPortrait()));
		} else {
			// False lets the base class try its own status and interphoneId tags.
			return false;
		}
		// True marks the element as consumed; nextText and parseItem both leave the parser on that
		// element's end tag, so the base loop moves on past it.
		return true;
	}

	@Override
	protected boolean handleParseReceiveMsg(XmlPullParser parser, Response r, int var) throws Exception {
		// Never reached, because the null reply from getResponseByVar ends the parse before any
		// hook runs.
		return false;
	}
}
