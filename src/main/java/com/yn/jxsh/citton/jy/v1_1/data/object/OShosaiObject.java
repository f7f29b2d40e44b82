/*
 * A serializable bean holding one announcement's detail, as the comment block below lists:
 * identifiers, text, publisher, read counts, times, flags and an image list. All values are kept
 * as strings exactly as set, counts and flags included, so callers must parse or compare them
 * themselves. Nothing is validated, and every field starts null.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;
import java.util.ArrayList;

public class OShosaiObject implements Serializable {
    /**
     * Fixed serialVersionUID: changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5482770236748618078L;
    
    /* data: {
         * anId:公告id,leixing=0和1的作为参数传过去,
         * file:{id:编号,img:图片文件路径},
         * content:公告内容,
         * gname:内容发布人所在组
         * pubGid:内容发布人所在组id
         * pubUid:发布人uid
         * pushFlg:是否推送,
         * read:已读人数,
         * startDate:更新时间,
         * title:公告标题,
         * total:已通知人数,
         * type:分类id（0-6），（其中0为回顾活动，1为通知公告）,
         * typeName:公告类型 （回顾活动，通知公告）,
         * unRead:未读人数,
         * userName:发布人姓名
         * assessCnt:被评论数
         * opFlg:发起人操作权限标记:0禁止发起者编辑，1：可以发起人可以编辑,发起时待定时可编辑
         * crtTime:发布时间,
         * favFlg:是否已经收藏，yes是，空字符串否
         * assessFlg:评论权限标记 1：禁止评论:yes开放评论
         * note:活动备注，
         * }
     
     */
    private String anId = null;
    /**
     * Serializing an instance also serializes this list, so its elements must themselves be
     * serializable or writeObject fails with NotSerializableException. A null list serializes as
     * null.
     */
    private ArrayList<OImageObject> file = null;
    private String content = null;
    private String gname = null;
    private String pubGid = null;
    private String pubUid = null;
    private String pushFlg = null;
    /**
     * The read, total and unRead counts are stored as text, so compare them numerically only after
     * parsing.
     */
    private String read = null;
    /**
     * startDate and crtTime are kept as text; no date parsing or ordering happens in this class.
     */
    private String startDate = null;
    private String title = null;
    private String total = null;
    private String type = null;
    private String typeName = null;
    private String unRead = null;
    private String userName = null;
    private String assessCnt = null;
    /**
     * opFlg, favFlg and assessFlg stay plain strings with no conversion to booleans, so callers
     * compare them against the values listed above.
     */
    private String opFlg = null;
    private String crtTime = null;
    private String favFlg = null;
    private String assessFlg = null;
    private String note = null;
    public String getAnId() {
        return anId;
    }
    public void setAnId(String anId) {
        this.anId = anId;
    }
    public ArrayList<OImageObject> getFile() {
        // Returns the stored list itself, so changes made through it alter this object.
        return file;
    }
    public void setFile(ArrayList<OImageObject> file) {
        // Keeps the passed list by reference instead of copying it.
        this.file = file;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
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
    public String getAssessCnt() {
        return assessCnt;
    }
    public void setAssessCnt(String assessCnt) {
        this.assessCnt = assessCnt;
    }
    public String getOpFlg() {
        return opFlg;
    }
    public void setOpFlg(String opFlg) {
        this.opFlg = opFlg;
    }
    public String getCrtTime() {
        return crtTime;
    }
    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }
    public String getFavFlg() {
        return favFlg;
    }
    public void setFavFlg(String favFlg) {
        this.favFlg = favFlg;
    }
    public String getAssessFlg() {
        return assessFlg;
    }
    public void setAssessFlg(String assessFlg) {
        this.assessFlg = assessFlg;
    }
    public String getNote() {
        return note;
    }
    public void setNote(String note) {
        this.note = note;
    }
    
}
