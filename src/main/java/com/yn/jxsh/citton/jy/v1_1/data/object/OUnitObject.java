/*
 * Serializable pair of a unit id and a unit name. It is the element type of the unit lists in the
 * login and profile records.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 用户所属单位
 */
public class OUnitObject implements Serializable {
    private static final long serialVersionUID = 3283504794315334565L;
    private String unitId = null;
    private String unitName = null;
    public String getUnitId() {
        return unitId;
    }
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
    public String getUnitName() {
        return unitName;
    }
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
