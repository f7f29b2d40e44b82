/*
 * Image entry for the publish screen. It has the same string fields as an attachment behind
 * accessors, plus public fields for a server URL, a local path and a decoded bitmap. destory
 * releases the bitmap. Unlike the other records here, it is not Serializable.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import android.graphics.Bitmap;

/**
 * 发布界面中的图片：oUrl 为服务器地址，oPath 为本地临时文件
 */
public class ImageObject {
    private String id = null;
    private String anId = null;
    private String fileName = null;
    private String filePath = null;
    private String fileType = null;
    public String oUrl = null;
    public String oPath = null;
    /**
     * Keeps the bitmap until destory is called. A recycled bitmap cannot be drawn again.
     */
    public Bitmap oImgBitmap = null;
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
    /** 释放图片 */
    public void destory() {
        // Skips a bitmap that is already recycled, so a second call only resets the field.
        if (oImgBitmap != null && !oImgBitmap.isRecycled()) {
            oImgBitmap.recycle();
        }
        // Cleared even when there was nothing to recycle, so later checks see null.
        oImgBitmap = null;
    }
}
