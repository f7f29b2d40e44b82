/*
 * Holds the settings for a persistent conference as public mutable fields with preset defaults and
 * is Serializable so it can be passed as one object; inVoiceMod starts from one of the three
 * DEFAULT_ constants, DEFAULT_ALL (1), and inAutoClose starts true.
 */
package com.synelix.sdk.core.videomeeting;

import java.io.Serializable;

/**
 * 持久会议可定义的参数
 */
public class ConferenceOptions implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 仅音响伴益效果
	 */
	public static final int DEFAULT_ONLY_COLORING_BACKGROUND_VOICE = 0;
	/**
	 * 默认全部开启
	 */
	public static final int DEFAULT_ALL = 1;
	/**
	 * 不默认开启
	 */
	public static final int DEFAULT_NONE = 2;

	/**
	 * 会议宫格数，1，4,9,16（必填）
	 */
	public int inSquare = 5;
	/**
	 * 会议关键字（选填）
	 */
	public String inKeywords;
	/**
	 * 主持人（选填）
	 */
	public boolean inPresenter;
	/**
	 * 自动关闭（选填，默认是自动关闭的）
	 */
	public boolean inAutoClose = true;
	/**
	 * 多路视频会议（选填）
	 */
	public boolean inMultiVideo;
	/**
	 * 关闭语音参数
	 */
	public int inVoiceMod = DEFAULT_ALL;
	/**
	 * 自动删除（选填）
	 */
	public boolean inAutoDelete;

}
