package com.synelix.sdk.core.interphone;

import com.synelix.sdk.core.Response;

/**
 * 对讲会议成员信息实体.</p> Interphone conference meeting members of entity information.
 * 
 */
public class ECInterphoneMeetingMember extends Response {

	private static final long serialVersionUID = 490792464302561100L;
	
	/**
	 * All fields are plain Strings; nothing here converts them to numbers or booleans.
	 */
	public String type;
	public String voipId;
	public String online;
	public String mic;

}
