package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.d;

/**
 * 收藏夹：groupID 为 "0" 时是默认的“我的收藏”
 */
public class SCGroup {
	private String groupID = null;
	private String groupName = null;

	public SCGroup() {
	}

	public SCGroup(String groupID, String groupName) {
		this.groupID = groupID;
		this.groupName = groupName;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
