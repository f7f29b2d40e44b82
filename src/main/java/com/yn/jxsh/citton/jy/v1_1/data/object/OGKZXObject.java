/*
 * Serializable pair of a unit id and a unit name, with plain accessors.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 开放注册的单位（common/selOpenUnit.htm）
 */
public class OGKZXObject implements Serializable {
    /**
     * Version id for Java serialization. Keep it unchanged to read earlier copies.
     */
    private static final long serialVersionUID = 1739443552384596695L;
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
