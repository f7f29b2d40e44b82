package com.yn.jxsh.citton.jy.v1_1.ui.showimage.u;

import android.graphics.Bitmap;

import com.yn.jxsh.citton.jy.v1_1.tools.ImgGetUtil;

/**
 * 读取本地或网络图片，失败时为 null
 */
public class ImageLoadUtils {
	private static ImageLoadUtils mImageLoadUtils = null;

	public static synchronized ImageLoadUtils getInstance() {
		if (mImageLoadUtils == null) {
			mImageLoadUtils = new ImageLoadUtils();
		}
		return mImageLoadUtils;
	}

	public Bitmap getLoacalBitmap(String path) {
		return ImgGetUtil.getBitmapByWidth(path);
	}

	/** 阻塞下载，在子线程调用 */
	public Bitmap getHttpBitmap(String url) {
		return ImgGetUtil.downloadBitmap(url);
	}
}
