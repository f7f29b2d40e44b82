package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d;

import java.io.Serializable;

/**
 * 手机中的音乐：name 为标题，time 为时长（毫秒）
 */
public class MMusic implements Serializable {
	private static final long serialVersionUID = 8113956734271120437L;
	private String id = null;
	private String name = null;
	private String album = null;
	private String path = null;
	private long size = 0;
	private String time = null;
	private String artist = null;
	private boolean select = false;

	public MMusic(String id, String name, String album, String path, long size, String time, String artist) {
		this.id = id;
		this.name = name;
		this.album = album;
		this.path = path;
		this.size = size;
		this.time = time;
		this.artist = artist;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAlbum() {
		return album;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	public String getTime() {
		return time;
	}

	public String getArtist() {
		return artist;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
