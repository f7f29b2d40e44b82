/*
 * Reply listing video meetings, with one entry appended per videoConf element.
 */
package com.synelix.sdk.core.videomeeting;

import com.synelix.sdk.core.Response;

import java.util.ArrayList;

public class ECVideoMeetingList extends Response {

	public ArrayList<ECVideoMeeting> videoConferences = new ArrayList<ECVideoMeeting>();
}
