/*
 * Serializable pair of a group id and a group name, with plain getters and setters.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 用户的讨论组（group/getUserGroup.htm）
 */
public class OTLZZUObject implements Serializable {
    /**
     * Serialization version id; keep it to read older copies.
     */
    private static final long serialVersionUID = -1730142987879398416L;
    private String gid = null;
    private String gname = null;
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
}
