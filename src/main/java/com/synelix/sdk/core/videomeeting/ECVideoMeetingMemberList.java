/*
 * Reply listing video meeting members, with one entry appended per member element, in document
 * order.
 */
package com.synelix.sdk.core.videomeeting;

import com.synelix.sdk.core.Response;

import java.util.ArrayList;

public class ECVideoMeetingMemberList extends Response {

	public ArrayList<ECVideoMeetingMember> videoConferenceMembers = new ArrayList<ECVideoMeetingMember>();
}
