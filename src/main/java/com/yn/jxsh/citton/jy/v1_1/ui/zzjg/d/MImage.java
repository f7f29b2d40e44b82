package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d;

import java.io.Serializable;

/**
 * 手机中的图片：id 为媒体库 _ID
 */
public class MImage implements Serializable {
	private static final long serialVersionUID = -3394719316521707316L;
	private long id = 0;
	private String name = null;
	private String path = null;
	private long size = 0;
	private boolean selected = false;

	public MImage(long id, String name, String path, long size) {
		this.id = id;
		this.name = name;
		this.path = path;
		this.size = size;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
