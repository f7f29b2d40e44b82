/*
 * Helpers for local files. Opening is delegated to CittonFileUtil, and sizes become B/KB/MB/GB
 * text using 1024 as the step. Thumbnails are decoded on a new background thread and handed back
 * through a Handler message, so the image is set from the handler's thread.
 */
package com.yn.jxsh.citton.jy.v1_1.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.yn.jxsh.citton.jy.v1_1.ui.mfile.util.CittonFileUtil;

import java.io.File;

/**
 * 本地文件：打开、大小、缩略图
 */
public class AndroidFileUtil {

	public void openFile(Context context, File file) {
		new CittonFileUtil().openFile(context, file);
	}

	/** 例如 1536 为 "1.5KB" */
	public static String getFileSizeString(long size) {
		// Each threshold is exclusive: 1023 gives "1023B" while 1024 moves to the KB branch, and
		// anything from 1024^3 up is shown in GB.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return NumberUtil.getNumWithTwoPst(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return NumberUtil.getNumWithTwoPst(size / 1024.0 / 1024.0) + "MB";
		}
		return NumberUtil.getNumWithTwoPst(size / 1024.0 / 1024.0 / 1024.0) + "GB";
	}

	/**
	 * 后台读取缩略图（媒体库 id，取不到时按 path 缩小解码），完成后发给 handler：arg1 = position，obj = Bitmap
	 */
	public static void showLoacalSmallImage(final Context context, ImageView iv, final int position, final long id,
			final String path, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id,
							MediaStore.Images.Thumbnails.MICRO_KIND, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Falls back to decoding the file itself when the media store returns no thumbnail
				// or throws.
				if (bitmap == null && path != null) {
					int[] size = ImgGetUtil.getImgSize(path);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Scales the larger of the two sizes from getImgSize down to about 200 pixels:
					// 1000 gives a sample size of 5, and anything under 400 gives 1.
					options.inSampleSize = Math.max(1, Math.max(size[0], size[1]) / 200);
					bitmap = BitmapFactory.decodeFile(path, options);
				}
				// Sent even when bitmap is still null, so the handler must cope with a missing
				// image; what is 0 and arg1 carries the list position.
				handler.sendMessage(handler.obtainMessage(0, position, 0, bitmap));
			}
		}).start();
	}
}
