package com.yn.jxsh.citton.jy.wxapi;

/**
 * 通话记录：status 0 呼入，1 未接，2 对方拒绝，3 已取消，4 已接通
 */
public class VoipMessage {
	private String mfrom = null;
	private String mto = null;
	private String voip = null;
	private String tag = null;
	private String name = null;
	private String avar = null;
	private String phone = null;
	private String time = null;
	private String duration = null;
	private String status = null;
	private String msg = null;
	private String number = null;
	public String getMfrom() {
		return mfrom;
	}
	public void setMfrom(String mfrom) {
		this.mfrom = mfrom;
	}
	public String getMto() {
		return mto;
	}
	public void setMto(String mto) {
		this.mto = mto;
	}
	public String getVoip() {
		return voip;
	}
	public void setVoip(String voip) {
		this.voip = voip;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAvar() {
		return avar;
	}
	public void setAvar(String avar) {
		this.avar = avar;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
}
