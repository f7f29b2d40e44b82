/*
 * Serializable holder of a group id, a group name and an authority string, each behind a plain
 * getter and setter.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 用户在当前单位的部门与权限（user/getAuth.htm）
 */
public class OAuthObject implements Serializable {
    /**
     * Version id for Java serialization. Changing it breaks reading copies serialized earlier.
     */
    private static final long serialVersionUID = 4590918294016240934L;
    private String gid = null;
    private String gname = null;
    /**
     * Kept as a raw string; nothing here parses or checks it.
     */
    private String auth = null;
    public String getGid() {
        return gid;
    }
    public void setGid(String gid) {
        this.gid = gid;
    }
    public String getGname() {
        return gname;
    }
    public void setGname(String gname) {
        this.gname = gname;
    }
    public String getAuth() {
        return auth;
    }
    public void setAuth(String auth) {
        this.auth = auth;
    }
}
