/*
 * Declares no fields, so an instance carries no data of its own beyond its type.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 组织机构部门（common/selLeadMap.htm）
 */
public class OZZJGObject implements Serializable {
    private static final long serialVersionUID = 4003377155545844410L;
}
