package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d;

import java.io.Serializable;

/**
 * 手机中的文档：type 为扩展名，size 为字节数
 */
public class MFile implements Serializable {
	private static final long serialVersionUID = 5207214613846061553L;
	private String id = null;
	private String name = null;
	private String type = null;
	private String path = null;
	private long size = 0;

	public MFile(String id, String name, String type, String path, long size) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.path = path;
		this.size = size;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}
}
