package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d;

import java.util.ArrayList;

/**
 * 文件菜单的一组
 */
public class MenuGroup {
	private String title = null;
	private String type = null;
	private int mode = 0;
	private ArrayList<MFile> childs = null;
	private int groupPosition = 0;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public ArrayList<MFile> getChilds() {
		return childs;
	}
	public void setChilds(ArrayList<MFile> childs) {
		this.childs = childs;
	}
	public int getGroupPosition() {
		return groupPosition;
	}
	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}
}
