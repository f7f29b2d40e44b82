/*
 * Serializable record of a title, content and creation time as strings, with plain accessors.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 系统消息（common/selSysMsgList.htm）
 */
public class OSysMsgObject implements Serializable {
    /**
     * Version id for serialization; keep it to read earlier copies.
     */
    private static final long serialVersionUID = -2391255910322615627L;
    private String title = null;
    private String content = null;
    /**
     * The time is kept as the text given; nothing here parses or checks its format.
     */
    private String crtTime = null;
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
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
