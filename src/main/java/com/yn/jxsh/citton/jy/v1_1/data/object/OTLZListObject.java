/*
 * Serializable list entry. It holds id, title, author name, avatar, content, creation time and
 * comment count as strings, plus an untyped imgs value. Each field has a plain getter and setter.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 话题列表项（discuss/selDiscussList.htm），imgs 为图片列表的 JSON 文本
 */
public class OTLZListObject implements Serializable {
    private static final long serialVersionUID = 631200871636111610L;
    private String id = null;
    private String title = null;
    private String userName = null;
    private String avatar = null;
    private String content = null;
    private String crtTime = null;
    /**
     * The count is text, so parse it before any arithmetic. For example, Integer.parseInt("3")
     * gives 3, but it throws on null or non-digits.
     */
    private String commentCnt = null;
    /**
     * Declared as Object, so any value fits and readers must check its type before casting. The
     * object serializes only if the stored value is itself Serializable, e.g. a String.
     */
    private Object imgs = null;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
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
