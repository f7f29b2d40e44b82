/*
 * A serializable bean for one announcement list entry. It has the same kinds of fields as
 * OShosaiObject, but file is a single string, and it adds readFlg, auth and an untyped extra
 * value. Accessors store and return values unchanged, and all fields start null.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

public class OTZGGListObject implements Serializable {
    /**
     * Fixed serialVersionUID: changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1789017199612859746L;
    
    
    private String anId = null;
    private String assessCnt = null;
    private String content = null;
    /**
     * Unlike OShosaiObject, file here is a plain string, not an image list.
     */
    private String file = null;
    private String gname = null;
    private String pubGid = null;
    private String pubUid = null;
    private String pushFlg = null;
    /**
     * The read, total and unRead counts are strings, so parse them before comparing numerically.
     */
    private String read = null;
    private String readFlg = null;
    private String startDate = null;
    private String title = null;
    private String total = null;
    private String type = null;
    private String typeName = null;
    private String unRead = null;
    private String userName = null;
    private String crtTime = null;
    private String auth = null;
    /**
     * Typed as Object, so serializing this bean fails with NotSerializableException if the value
     * stored here is not serializable.
     */
    private Object extra = null;
    public String getAnId() {
        return anId;
    }
    public void setAnId(String anId) {
        this.anId = anId;
    }
    
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getFile() {
        return file;
    }
    public void setFile(String file) {
        this.file = file;
    }
    public String getGname() {
        return gname;
    }
    public void setGname(String gname) {
        this.gname = gname;
    }
    public String getPubGid() {
        return pubGid;
    }
    public void setPubGid(String pubGid) {
        this.pubGid = pubGid;
    }
    public String getPubUid() {
        return pubUid;
    }
    public void setPubUid(String pubUid) {
        this.pubUid = pubUid;
    }
    public String getPushFlg() {
        return pushFlg;
    }
    public void setPushFlg(String pushFlg) {
        this.pushFlg = pushFlg;
    }
    public String getRead() {
        return read;
    }
    public void setRead(String read) {
        this.read = read;
    }
    public String getStartDate() {
        return startDate;
    }
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTotal() {
        return total;
    }
    public void setTotal(String total) {
        this.total = total;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getTypeName() {
        return typeName;
    }
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
    public String getUnRead() {
        return unRead;
    }
    public void setUnRead(String unRead) {
        this.unRead = unRead;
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
    public String getAssessCnt() {
        return assessCnt;
    }
    public void setAssessCnt(String assessCnt) {
        this.assessCnt = assessCnt;
    }
    public Object getExtra() {
        // Returns the stored object with no cast, so callers must know its runtime type.
        return extra;
    }
    public void setExtra(Object extra) {
        // Accepts any value, including null.
        this.extra = extra;
    }
    public String getReadFlg() {
        return readFlg;
    }
    public void setReadFlg(String readFlg) {
        this.readFlg = readFlg;
    }
    public String getAuth() {
        return auth;
    }
    public void setAuth(String auth) {
        this.auth = auth;
    }
    
}
