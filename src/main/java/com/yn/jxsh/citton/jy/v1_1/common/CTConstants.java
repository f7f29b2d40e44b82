package com.yn.jxsh.citton.jy.v1_1.common;

import android.os.Environment;

/**
 * 存储路径
 */
public final class CTConstants {

	/** sd 卡根目录 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath() + "/";
	/** 图片目录 */
	public static final String SDCARD_IMG_PATH = SDCARD_PATH + "cittonjy/img/";
	/** 裁剪图片的临时文件 */
	public static final String SDCARD_IMG_CUT_TEMP = SDCARD_IMG_PATH + "cut_temp.jpg";
	/** 我的文件，下一级为用户 uid */
	public static final String SDCARD_MYFILE_PATH = SDCARD_PATH + "cittonjy/myfile/";
	/** 下载目录 */
	public static final String SDCARD_DOWNLOAD_PATH = SDCARD_PATH + "cittonjy/download/";
	/** 新版本安装包 */
	public static final String SDCARD_DOWNLOAD_PATH_APK = SDCARD_DOWNLOAD_PATH + "cittonjy.apk";
	/** 图片缓存目录：ImgGetUtil.saveImage 写在 "/mnt/sdcard/" + "/cittonjy/cache/" 下 */
	public static final String IMG_CACHE_PATH = "/mnt/sdcard/cittonjy/cache/";
}
