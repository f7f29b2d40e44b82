/*
 * Video meeting record whose string fields the parser fills from elements of the same name.
 */
package com.synelix.sdk.core.videomeeting;

/**
 * 会议信息（会议号、名称、创建者、关键字、宫格数、已加入人数）.
 */
public class ECVideoMeeting {

	public String number;
	public String name;
	public String creator;
	public String keywords;
	public String square;
	public String joined;
}
