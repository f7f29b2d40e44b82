package com.yn.jxsh.citton.jy.v1_1.ui.showimage.d;

import java.io.Serializable;

/**
 * 图片浏览的一张图片，lacal 为 true 时 path 是本地文件
 */
public class ImageInfo implements Serializable {
	private static final long serialVersionUID = 5259434907509393874L;
	private String id = null;
	private String name = null;
	private String path = null;
	private boolean lacal = false;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public boolean isLacal() {
		return lacal;
	}
	public void setLacal(boolean lacal) {
		this.lacal = lacal;
	}
}
