/*
 * Keeps request parameters in insertion order and renders them as an XML body. Calling add again
 * with the same key replaces the value but keeps the key's first position, and the int overload
 * stores the decimal text. HttpManager reads sig and Authorization through get, and toXmlBody
 * leaves both of them out.
 */
package com.synelix.sdk.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：sig 与 Authorization 之外、值不为 null 的参数按加入顺序写成以 tag 为根的 XML（值中的 {@code & < >} 转义，members/mobiles 的现成片段原样写入）.
 */
public class CCPParameters {

	private LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();
	private String mTagKey = "Request";

	public void setParamerTagKey(String tagKey) {
		mTagKey = tagKey;
	}

	public void add(String key, String value) {
		mParams.put(key, value);
	}

	public void add(String key, int value) {
		mParams.put(key, String.valueOf(value));
	}

	public String get(String key) {
		return mParams.get(key);
	}

	public void clear() {
		mParams.clear();
	}

	public String toXmlBody() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><").append(mTagKey).append(">");
		for (Map.Entry<String, String> e : mParams.entrySet()) {
			if (!"sig".equals(e.getKey()) && !"Authorization".equals(e.getKey()) && e.getValue() != null) {
				// Escapes & first, so the &lt; it produces is not escaped again; e.g. key note
				// with value a<b gives <note>a&lt;b</note>.
				String v = "members".equals(e.getKey()) || "mobiles".equals(e.getKey()) ? e.getValue() : e.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
				sb.append("<").append(e.getKey()).append(">").append(v).append("</").append(e.getKey()).append(">");
			}
		}
		return sb.append("</").append(mTagKey).append(">").toString();
	}

	@Override
	public String toString() {
		// Debug form: the tag name followed by the map's own toString.
		return mTagKey + mParams;
	}
}
