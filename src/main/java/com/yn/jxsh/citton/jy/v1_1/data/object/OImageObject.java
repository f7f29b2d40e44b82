/*
 * Serializable record of a notice's file: ids, name, path and type strings behind plain getters
 * and setters with no checks.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 通知的图片或附件，fileType 为 "2" 时是图片
 */
public class OImageObject implements Serializable {
    /**
     * Version id for Java serialization; changing it breaks reading stored copies.
     */
    private static final long serialVersionUID = 3889521338961411446L;
    private String id = null;
    private String anId = null;
    private String fileName = null;
    private String filePath = null;
    /**
     * Stored as text, not a number. Compare with "2".equals(getFileType()), which also handles a
     * null type.
     */
    private String fileType = null;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getAnId() {
        return anId;
    }
    public void setAnId(String anId) {
        this.anId = anId;
    }
    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public String getFileType() {
        return fileType;
    }
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
