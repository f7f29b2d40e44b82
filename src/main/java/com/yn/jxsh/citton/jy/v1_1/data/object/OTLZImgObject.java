/*
 * Serializable id and path pair for one image, with plain getters and setters.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 话题图片
 */
public class OTLZImgObject implements Serializable {
    /**
     * Version id for Java serialization; keep it stable.
     */
    private static final long serialVersionUID = 3052300788000325047L;
    private String id = null;
    private String path = null;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
}
