/*
 * Serializable detail record. It holds title, author name, content, creation time and comment
 * count as strings, plus an untyped imgs value, each behind a plain accessor.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 话题详情（discuss/selDiscuss.htm），imgs 为图片列表的 JSON 文本
 */
public class OTLZXQObject implements Serializable {
    /**
     * Version id for Java serialization; keep it to read older copies.
     */
    private static final long serialVersionUID = 6488255561890694923L;
    private String title = null;
    private String userName = null;
    private String content = null;
    private String crtTime = null;
    private String commentCnt = null;
    /**
     * Declared as Object, so callers cast on read. Serializing throws NotSerializableException if
     * the stored value is not Serializable.
     */
    private Object imgs = null;
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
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
    public String getCommentCnt() {
        return commentCnt;
    }
    public void setCommentCnt(String commentCnt) {
        this.commentCnt = commentCnt;
    }
    public Object getImgs() {
        return imgs;
    }
    public void setImgs(Object imgs) {
        this.imgs = imgs;
    }
}
