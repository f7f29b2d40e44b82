/*
 * Serializable holder of one string, file, with a getter and setter. The count is kept as text,
 * not a number.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 通知列表 extra 中的附件数
 */
public class OTZGGFUJIANObject implements Serializable {
    private static final long serialVersionUID = 9077926645179537627L;
    private String file = null;
    public String getFile() {
        return file;
    }
    public void setFile(String file) {
        this.file = file;
    }
}
