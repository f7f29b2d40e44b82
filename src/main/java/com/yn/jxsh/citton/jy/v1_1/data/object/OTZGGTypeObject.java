/*
 * Serializable id and value pair with plain accessors. It has the same shape as OTZGLZUObject but
 * is a separate type, so neither can be assigned to the other.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 通知类型（common/getAnType.htm）
 */
public class OTZGGTypeObject implements Serializable {
    private static final long serialVersionUID = -3196725921109904760L;
    private String id = null;
    private String val = null;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getVal() {
        return val;
    }
    public void setVal(String val) {
        this.val = val;
    }
}
