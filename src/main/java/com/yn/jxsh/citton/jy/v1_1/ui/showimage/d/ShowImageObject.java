/*
 * Serializable, so a list of these can be sent as an Intent extra. oIsLocal and oHasPrefix decide
 * how oImg is turned into the URL that is displayed and saved.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.showimage.d;

import java.io.Serializable;

/**
 * 显示的图片
 */
public class ShowImageObject implements Serializable {
	private static final long serialVersionUID = 8444424358748207171L;
	/** 标识号 */
	public String oId = null;
	/** 标题 */
	public String oTitle = null;
	/** 图片地址 */
	public String oImg = null;
	/** 缩略图 */
	public String oThumb = null;
	/** 图片描述 */
	public String oDescript = null;
	/** 是否本人求助相关图片 */
	public boolean oIsSelfHlep = false;
	/** 是否已添加前缀 */
	public boolean oHasPrefix = false;
	/** 是否是本地图片 */
	public boolean oIsLocal = false;
}
