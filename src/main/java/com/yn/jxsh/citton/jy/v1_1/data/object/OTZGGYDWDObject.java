/*
 * Serializable record of a username, a phone and a read flag, all strings behind plain accessors.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 通知已读未读人员（ann/getReadUser.htm）
 */
public class OTZGGYDWDObject implements Serializable {
    /**
     * Version id for Java serialization; keep it stable.
     */
    private static final long serialVersionUID = 3017375220482498139L;
    private String username = null;
    private String phone = null;
    /**
     * The flag is text, so compare it with equals, not ==. It is null until set.
     */
    private String readFlg = null;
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
    public String getReadFlg() {
        return readFlg;
    }
    public void setReadFlg(String readFlg) {
        this.readFlg = readFlg;
    }
}
