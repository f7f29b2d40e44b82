/*
 * Serializable holder for one version record; its four string fields all start null, and each has
 * a plain getter and setter that does no validation or conversion.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 版本信息：prop1 版本名，prop2 版本号，prop3 更新说明，val 下载地址
 */
public class OVersonObject implements Serializable {
    private static final long serialVersionUID = 1876632572181650306L;
    /**
     * Kept as plain text like the other fields; nothing here checks its form.
     */
    private String val = null;
    private String prop1 = null;
    private String prop2 = null;
    private String prop3 = null;
    public String getVal() {
        return val;
    }
    public void setVal(String val) {
        this.val = val;
    }
    public String getProp1() {
        return prop1;
    }
    public void setProp1(String prop1) {
        this.prop1 = prop1;
    }
    public String getProp2() {
        return prop2;
    }
    public void setProp2(String prop2) {
        this.prop2 = prop2;
    }
    public String getProp3() {
        return prop3;
    }
    public void setProp3(String prop3) {
        this.prop3 = prop3;
    }
}
