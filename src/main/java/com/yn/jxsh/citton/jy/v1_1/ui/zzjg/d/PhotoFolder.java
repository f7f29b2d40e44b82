package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d;

import android.graphics.Bitmap;

/**
 * 手机中的图片文件夹：count 为图片数，thumb 为其中一张的缩略图
 */
public class PhotoFolder {
	private String id = null;
	private String folderName = null;
	private int count = 0;
	private String path = null;
	private Bitmap thumb = null;

	public PhotoFolder(String id, String folderName, int count, String path, Bitmap thumb) {
		this.id = id;
		this.folderName = folderName;
		this.count = count;
		this.path = path;
		this.thumb = thumb;
	}

	public String getId() {
		return id;
	}

	public String getFolderName() {
		return folderName;
	}

	public int getCount() {
		return count;
	}

	public String getPath() {
		return path;
	}

	public Bitmap getThumb() {
		return thumb;
	}
}
