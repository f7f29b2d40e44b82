package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d;

/**
 * 通讯录一行：mType 为 "g" 时是部门，"m" 时是成员
 */
public class TXLObject {
	private String mType = null;
	private String gid = null;
	private String gname = null;
	private String leadFlg = null;
	private String pid = null;
	private String uid = null;
	private String userName = null;
	private String avatar = null;
	private String phone = null;
	private String sphone = null;
	private String type = null;
	private String rid = null;
	private String rtoken = null;
	private String subid = null;
	private String subtoken = null;
	public String getmType() {
		return mType;
	}
	public void setmType(String mType) {
		this.mType = mType;
	}
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getGname() {
		return gname;
	}
	public void setGname(String gname) {
		this.gname = gname;
	}
	public String getLeadFlg() {
		return leadFlg;
	}
	public void setLeadFlg(String leadFlg) {
		this.leadFlg = leadFlg;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getSphone() {
		return sphone;
	}
	public void setSphone(String sphone) {
		this.sphone = sphone;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getRtoken() {
		return rtoken;
	}
	public void setRtoken(String rtoken) {
		this.rtoken = rtoken;
	}
	public String getSubid() {
		return subid;
	}
	public void setSubid(String subid) {
		this.subid = subid;
	}
	public String getSubtoken() {
		return subtoken;
	}
	public void setSubtoken(String subtoken) {
		this.subtoken = subtoken;
	}
}
