/*
 * Portrait entry with no setters; the parser sets its private fields by reflection.
 */
package com.synelix.sdk.core.videomeeting;

/**
 * 视频会议成员头像：下载地址与本地保存路径.
 */
public class ECVideoPartnerPortrait {

	private String fileUrl;
	private String fileLocalPath;

	public String getFileUrl() {
		return fileUrl;
	}

	public String getFileLocalPath() {
		return fileLocalPath;
	}
}
