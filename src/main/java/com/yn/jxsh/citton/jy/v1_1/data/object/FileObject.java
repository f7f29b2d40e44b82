/*
 * Serializable attachment record. It holds two ids, a name, a path and a type as strings, plus an
 * int resource id, each behind a plain getter and setter with no checks.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 发布界面与文件选择中的附件，id 为空表示本地新加的文件
 */
public class FileObject implements Serializable {
    /**
     * Sets the version of the serialized form. Changing it makes earlier serialized copies fail to
     * read back.
     */
    private static final long serialVersionUID = 774678826663027296L;
    /**
     * Starts as null, so a new object counts as a local file until setId is called.
     */
    private String id = null;
    private String anId = null;
    private String fileName = null;
    private String filePath = null;
    private String fileType = null;
    /**
     * Stays 0 until set, and Android never uses 0 as a resource id.
     */
    private int fileResid = 0;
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
    public int getFileResid() {
        return fileResid;
    }
    public void setFileResid(int fileResid) {
        this.fileResid = fileResid;
    }
}
