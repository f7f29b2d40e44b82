/*
 * A serializable bean for one group entry. It has the same six string values as OPublicZuObject
 * plus selfFlg, a parent group name and two selection flags. Accessors store and return values
 * unchanged.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

public class OTZGGPB2_GLObject implements Serializable {
    /**
     * Fixed serialVersionUID: changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -2967874850612383376L;
    
    private String aid = null;
    private String aname = null;
    private String mntFlg = null;
    private String pid = null;
    private String pubFlg = null;
    /**
     * selfFlg, like the other flags here, is a plain string with no conversion.
     */
    private String selfFlg = null;
    private String type = null;
    //判断是否全选
    private boolean isAll = false;
    //判断是选中
    private boolean isSelet = false;
    //上级组织名字
    private String sjzzname = null;
    public String getSjzzname() {
        return sjzzname;
    }
    public void setSjzzname(String sjzzname) {
        this.sjzzname = sjzzname;
    }
    /**
     * The boolean getters use the isX form and read false until set. Setting isSelet does not
     * change isAll, and setting isAll does not change isSelet.
     */
    public boolean isSelet() {
        return isSelet;
    }
    public void setSelet(boolean isSelet) {
        this.isSelet = isSelet;
    }
    public boolean isAll() {
        return isAll;
    }
    public void setAll(boolean isAll) {
        this.isAll = isAll;
    }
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
    public String getSelfFlg() {
        return selfFlg;
    }
    public void setSelfFlg(String selfFlg) {
        this.selfFlg = selfFlg;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    
}
