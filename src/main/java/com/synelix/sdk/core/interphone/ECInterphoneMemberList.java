/*
 * Reply that lists interphone members; it starts empty, and the parser appends one entry per
 * member element.
 */
package com.synelix.sdk.core.interphone;

import com.synelix.sdk.core.Response;

import java.util.ArrayList;

public class ECInterphoneMemberList extends Response {

	public ArrayList<ECInterphoneMeetingMember> interphoneMemberList = new ArrayList<ECInterphoneMeetingMember>();
}
