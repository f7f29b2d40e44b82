/*
 * Serializable profile record: uid, name, gender, phone, avatar and group name as strings, plus a
 * list of units. Each field has a plain getter and setter with no checks.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人资料（user/getUserInfo.htm）
 */
public class OUserHomeObject implements Serializable {
    /**
     * Version id for Java serialization; changing it breaks reading copies stored earlier.
     */
    private static final long serialVersionUID = -8907186339906318643L;
    private String uid = null;
    private String username = null;
    private String gender = null;
    private String phone = null;
    private String avatar = null;
    private String gname = null;
    /**
     * Both ArrayList and OUnitObject are Serializable, so the whole record serializes. The list is
     * null until set, so check it before iterating.
     */
    private ArrayList<OUnitObject> unit = null;
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getGender() {
        return gender;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getGname() {
        return gname;
    }
    public void setGname(String gname) {
        this.gname = gname;
    }
    public ArrayList<OUnitObject> getUnit() {
        return unit;
    }
    /**
     * Keeps the given list by reference, so later edits to it show through getUnit.
     */
    public void setUnit(ArrayList<OUnitObject> unit) {
        this.unit = unit;
    }
}
