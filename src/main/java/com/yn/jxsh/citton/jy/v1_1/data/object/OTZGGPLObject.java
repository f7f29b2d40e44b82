/*
 * Serializable comment record with username, avatar, content and creation time strings, each
 * behind a plain getter and setter.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 通知评论（assess/getList.htm）
 */
public class OTZGGPLObject implements Serializable {
    /**
     * Version id for Java serialization; changing it breaks reading stored copies.
     */
    private static final long serialVersionUID = -1566622676683807415L;
    private String username = null;
    private String avatar = null;
    private String content = null;
    /**
     * The time stays as the received text; nothing here parses it.
     */
    private String crtTime = null;
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getCrtTime() {
        return crtTime;
    }
    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }
}
