/*
 * Serializable record of a sender, an id and a title, each behind a plain getter and setter.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 推送消息内容
 */
public class OPushObject implements Serializable {
    /**
     * Version id for serialization. Changing it breaks reading stored copies.
     */
    private static final long serialVersionUID = -6921692654056874783L;
    /**
     * All three fields start as null, and none is checked when set.
     */
    private String sender = null;
    private String anId = null;
    private String title = null;
    public String getSender() {
        return sender;
    }
    public void setSender(String sender) {
        this.sender = sender;
    }
    public String getAnId() {
        return anId;
    }
    public void setAnId(String anId) {
        this.anId = anId;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
