/*
 * Reply listing voice meeting members, with one entry appended per member element, in document
 * order.
 */
package com.synelix.sdk.core.voicemeeting;

import com.synelix.sdk.core.Response;

import java.util.ArrayList;

public class ECVoiceMeetingMemberList extends Response {

	public ArrayList<ECVoiceMeetingMember> chatRoomInfos = new ArrayList<ECVoiceMeetingMember>();
}
