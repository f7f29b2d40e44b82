/*
 * A serializable bean of seven string fields (id, refId, reply, crtUid, userName, crtTime,
 * avatar). Its accessors store and return values unchanged, and all start null.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

public class OTLZPLObject implements Serializable{
    /**
     * Fixed serialVersionUID: changing it makes instances written earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 224465641908325203L;
    private String id = null;
    private String refId = null;
    private String reply = null;
    private String crtUid = null;
    private String userName = null;
    /**
     * crtTime is plain text; no date parsing or ordering happens here.
     */
    private String crtTime = null;
    private String avatar = null;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getRefId() {
        return refId;
    }
    public void setRefId(String refId) {
        this.refId = refId;
    }
    public String getReply() {
        return reply;
    }
    public void setReply(String reply) {
        this.reply = reply;
    }
    public String getCrtUid() {
        return crtUid;
    }
    public void setCrtUid(String crtUid) {
        this.crtUid = crtUid;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getCrtTime() {
        return crtTime;
    }
    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    
}
