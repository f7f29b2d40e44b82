/*
 * Mutable options for creating a meeting; every setter stores its value unchecked, so zero,
 * negative or null values pass through unchanged.
 */
package com.synelix.sdk.core;

/**
 * 创建语音/视频会议的参数.
 */
public class ECCreateMeetingParams {

	private String appId = null;
	/**
	 * Defaults to 5 when never set.
	 */
	private int square = 5;
	private String meetingName = null;
	private String meetingPwd = null;
	private String keywords = null;
	/**
	 * A fresh object starts with autoClose true and autoDelete false, so it does not match
	 * all-false defaults.
	 */
	private boolean autoClose = true;
	private boolean autoDelete = false;
	/**
	 * Defaults to 1; this class gives no meaning to other values.
	 */
	private int voiceMod = 1;
	/**
	 * Defaults to false.
	 */
	private boolean autoJoin = false;

	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public int getSquare() {
		return square;
	}
	public void setSquare(int square) {
		this.square = square;
	}
	public String getMeetingName() {
		return meetingName;
	}
	public void setMeetingName(String meetingName) {
		this.meetingName = meetingName;
	}
	public String getMeetingPwd() {
		return meetingPwd;
	}
	public void setMeetingPwd(String meetingPwd) {
		this.meetingPwd = meetingPwd;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public boolean isAutoClose() {
		return autoClose;
	}
	public void setAutoClose(boolean autoClose) {
		this.autoClose = autoClose;
	}
	public boolean isAutoDelete() {
		return autoDelete;
	}
	public void setAutoDelete(boolean autoDelete) {
		this.autoDelete = autoDelete;
	}
	public int getVoiceMod() {
		return voiceMod;
	}
	public void setVoiceMod(int voiceMod) {
		this.voiceMod = voiceMod;
	}
	public boolean isAutoJoin() {
		return autoJoin;
	}
	public void setAutoJoin(boolean autoJoin) {
		this.autoJoin = autoJoin;
	}
}
