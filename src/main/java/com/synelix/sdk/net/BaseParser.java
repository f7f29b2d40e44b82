/*
 * Template for parsing XML replies and pushed messages with Android's pull parser. parseResponse
 * and parseReceive get a fresh reply object from the subclass, then one loop visits every start
 * tag. It offers each tag to the subclass hook first and fills the status fields itself only when
 * the hook declines. parseItem maps the children of a list entry onto fields of the same name by
 * reflection.
 */
package com.synelix.sdk.net;

import android.util.Xml;

import com.synelix.sdk.core.Response;
import com.synelix.sdk.core.interphone.ECInterphoneMeetingMsg;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * XML 应答/推送解析：子类按 key 或 var 给出应答对象并解析自己的元素，其余的 statusCode、statusMsg、interphoneId 由本类处理.
 */
public abstract class BaseParser {

	protected abstract Response getResponseByKey(int key);

	protected abstract Response getResponseByVar(int var);

	/** 已处理该元素时返回 true. */
	protected abstract boolean handleParseResponseMsg(XmlPullParser parserEvent, Response response, int key) throws Exception;

	protected abstract boolean handleParseReceiveMsg(XmlPullParser parserEvent, Response response, int var) throws Exception;

	/** 没有 statusCode 的应答无法识别，返回 null. */
	public Response parseResponse(int key, InputStream in) throws Exception {
		Response r = parse(in, getResponseByKey(key), key, true);
		return r == null || r.statusCode == null ? null : r;
	}

	/**
	 * Has no statusCode check, so a pushed reply can come back with null status fields.
	 */
	public Response parseReceive(int var, InputStream in) throws Exception {
		return parse(in, getResponseByVar(var), var, false);
	}

	private Response parse(InputStream in, Response response, int code, boolean byKey) throws Exception {
		// A subclass returning null for a key or var means no parse, and the stream is left
		// unread.
		if (response == null) {
			return null;
		}
		XmlPullParser parser = Xml.newPullParser();
		// The given UTF-8 encoding is used instead of detecting one.
		parser.setInput(in, "UTF-8");
		for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
			if (e == XmlPullParser.START_TAG
					&& !(byKey ? handleParseResponseMsg(parser, response, code) : handleParseReceiveMsg(parser, response, code))) {
				String tag = parser.getName();
				if ("statusCode".equals(tag)) {
					// If statusCode appears more than once, the later text wins.
					response.statusCode = parser.nextText();
				} else if ("statusMsg".equals(tag)) {
					response.statusMsg = parser.nextText();
				} else if ("interphoneId".equals(tag) && response instanceof ECInterphoneMeetingMsg) {
					((ECInterphoneMeetingMsg) response).interphoneMeetingNo = parser.nextText();
				}
			}
		}
		return response;
	}

	/** 读入当前元素的子元素，按元素名填入 item 的同名字段. */
	protected <T> T parseItem(XmlPullParser parser, T item) throws Exception {
		// Depth of the item's start tag; the loop stops at the end tag back at this depth. E.g.
		// <member><number>7</number><type>1</type></member> fills number and type, then stops on
		// </member>.
		int depth = parser.getDepth();
		while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				String tag = parser.getName();
				// Each child must hold text only, since nextText fails on a nested element.
				String text = parser.nextText();
				try {
					// getDeclaredField looks only at the item's own class, not its superclasses;
					// unknown element names are skipped silently, and the field must be a String
					// because the text is assigned as is.
					Field f = item.getClass().getDeclaredField(tag);
					f.setAccessible(true);
					f.set(item, text);
				} catch (NoSuchFieldException ignored) {
				}
			}
		}
		return item;
	}
}
