/*
 * Serializable class with no fields or methods; only its stream version id is set.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 部门成员（group/selGrUsr.htm）
 */
public class MemberObject implements Serializable {
    private static final long serialVersionUID = -9022796373018519420L;
}
