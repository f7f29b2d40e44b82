/*
 * Reply listing member portraits, with one entry appended for each portrait element, in order.
 */
package com.synelix.sdk.core.videomeeting;

import com.synelix.sdk.core.Response;

import java.util.ArrayList;

public class ECVideoPartnerPortraitList extends Response {

	public ArrayList<ECVideoPartnerPortrait> videoPartnerPortraits = new ArrayList<ECVideoPartnerPortrait>();
}
