/*
 * Serializable login result. It holds a user id, a login key, profile fields, two id and token
 * pairs, and a list of units. Everything except the list is a string, and each field has a plain
 * getter and setter with no checks.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 登录返回的用户信息（user/login.htm）
 */
public class OUserLoginObject implements Serializable {
    /**
     * Version id for Java serialization. Changing it makes copies serialized earlier fail to read
     * back.
     */
    private static final long serialVersionUID = 6733131366023003391L;
    private String uid = null;
    /**
     * Held as plain text in a Serializable object, so it is written out with every other field
     * whenever the object is serialized.
     */
    private String loginKey = null;
    private String username = null;
    private String phone = null;
    private String gender = null;
    private String avatar = null;
    private String rid = null;
    private String rtoken = null;
    private String subid = null;
    private String subtoken = null;
    /**
     * Same unit list type as the profile record. It is null until set, so check it before
     * iterating.
     */
    private ArrayList<OUnitObject> unit = null;
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getLoginKey() {
        return loginKey;
    }
    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getGender() {
        return gender;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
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
    public ArrayList<OUnitObject> getUnit() {
        return unit;
    }
    public void setUnit(ArrayList<OUnitObject> unit) {
        // Keeps the given list by reference, so later changes to it by the caller show through
        // getUnit.
        this.unit = unit;
    }
}
