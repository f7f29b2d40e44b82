/*
 * A serializable holder of six string values with plain getters and setters. It does no checks or
 * conversions, and every value starts as null.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

public class OPublicZuObject implements Serializable{
    /**
     * Fixed serialVersionUID: changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5938301039229168289L;
    private String aid = null;
    private String aname = null;
    private String mntFlg = null;
    private String pid = null;
    private String pubFlg = null;
    private String type = null;
    public String getAid() {
        return aid;
    }
    public void setAid(String aid) {
        this.aid = aid;
    }
    public String getAname() {
        return aname;
    }
    public void setAname(String aname) {
        this.aname = aname;
    }
    public String getMntFlg() {
        return mntFlg;
    }
    public void setMntFlg(String mntFlg) {
        this.mntFlg = mntFlg;
    }
    public String getPid() {
        return pid;
    }
    public void setPid(String pid) {
        this.pid = pid;
    }
    public String getPubFlg() {
        return pubFlg;
    }
    public void setPubFlg(String pubFlg) {
        this.pubFlg = pubFlg;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    
}
