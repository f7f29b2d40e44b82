/*
 * Reply listing voice meetings, with one entry appended per chatroom element.
 */
package com.synelix.sdk.core.voicemeeting;

import com.synelix.sdk.core.Response;

import java.util.ArrayList;

public class ECVoiceMeetingList extends Response {

	public ArrayList<ECVoiceMeeting> chatroomInfos = new ArrayList<ECVoiceMeeting>();
}
