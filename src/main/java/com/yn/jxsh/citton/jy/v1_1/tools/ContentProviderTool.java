/*
 * Reads the device's media index through the ContentResolver and turns its rows into the app's
 * model lists: image folders with a count and a micro thumbnail, the images directly inside one
 * directory, files of one extension's MIME type on a volume, and audio tracks filtered by
 * extension. Each method runs one query, walks the cursor once into a new list and closes the
 * cursor in a finally block, keeping no state between calls.
 */
package com.yn.jxsh.citton.jy.v1_1.tools;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.MFile;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.MImage;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.MMusic;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.PhotoFolder;

import java.io.File;
import java.util.ArrayList;

public class ContentProviderTool {

	/***
	 * 获取手机中的图片文件夹，包含图片数量和一张图片的缩略图
	 */
	public static ArrayList<PhotoFolder> getImageFloderFromPhone(Context context) {
		ArrayList<PhotoFolder> holders = new ArrayList<PhotoFolder>();

		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = context.getContentResolver();

		// 只查询文件封面和父路径
		String[] projection = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.DATA, "count(" + ImageColumns._ID + ")" };

		// 通过selection拼接group by，按文件夹名分组
		String selection = " 0==0) group by " + ImageColumns.BUCKET_DISPLAY_NAME
				+ " --(";
		// The selection closes the parenthesis the provider wraps around a selection, appends a
		// group by on the folder display name and turns the rest into an SQL comment, so each row
		// stands for one folder, count(_id) counts its images, and _ID and DATA come from one
		// image of that group.
		Cursor cur = mContentResolver.query(mImageUri, projection, selection,
				null, "");

		try {
		while (cur.moveToNext()) {

			String bucketid = cur.getString(cur
					.getColumnIndex(ImageColumns.BUCKET_ID));
			String bucketname = cur.getString(cur
					.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME));
			long id = cur.getLong(cur.getColumnIndex(ImageColumns._ID));
			String title = cur.getString(cur
					.getColumnIndex(ImageColumns.DISPLAY_NAME));
			String data = cur.getString(cur.getColumnIndex(ImageColumns.DATA));
			// The count column has no named constant, so it is read by position: index 5 is the
			// sixth projection entry, count(_id), and must stay there if the projection changes.
			int count = cur.getInt(5);

			Options opts = new BitmapFactory.Options();
			File f = new File(data);
			String filepath = f.getParent();

			// One micro-kind thumbnail is decoded per folder row from the sample image's id, with
			// default options.
			PhotoFolder result = new PhotoFolder(bucketid, bucketname, count,
					filepath, MediaStore.Images.Thumbnails.getThumbnail(
							mContentResolver, id, MediaStore.Images.Thumbnails.MICRO_KIND,
							opts));

			holders.add(result);
		}
		} finally {
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		}
		return holders;
	}

	/**
	 * bucketName is used as a directory path. The LIKE '%path%' query is only a broad prefilter,
	 * matching the path anywhere and treating % or _ in it as wildcards; the loop keeps only rows
	 * whose DATA is exactly path, a slash and a name with no further slash.
	 */
	public static ArrayList<MImage> getImageUnderFloder(Context context,
			String bucketName) {
		Log.v("ly", "path=" + bucketName);
		ArrayList<MImage> result = new ArrayList<MImage>();
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = context.getContentResolver();
		String[] projection = new String[] { ImageColumns._ID,
				ImageColumns.DISPLAY_NAME, ImageColumns.DATA, ImageColumns.SIZE };

		String selection = ImageColumns.DATA + " LIKE ? ";
		String[] selectionArgs = new String[] { "%" + bucketName + "%" };

		Log.v("ly", "selection=" + selection);
		Cursor cur = mContentResolver.query(mImageUri, projection, selection,
				selectionArgs, null);

		Log.v("ly", "cursor imgs size=" + cur.getCount());
		try {
		while (cur.moveToNext()) {

			String data = cur.getString(cur.getColumnIndex(ImageColumns.DATA));
			// 只取该文件夹下直接包含的图片，跳过子文件夹中的
			if (!data.startsWith(bucketName + "/"))
				continue;
			// With bucketName /sdcard/DCIM, /sdcard/DCIM/b.jpg leaves b.jpg and is kept,
			// /sdcard/DCIM/Camera/a.jpg leaves Camera/a.jpg and is skipped, and
			// /sdcard/DCIM2/c.jpg already failed startsWith.
			String path = data.substring(bucketName.length() + 1);
			if (path.contains("/"))
				continue;

			long id = cur.getLong(cur.getColumnIndex(ImageColumns._ID));
			String name = cur.getString(cur
					.getColumnIndex(ImageColumns.DISPLAY_NAME));
			long size = cur.getLong(cur.getColumnIndex(ImageColumns.SIZE));

			Log.v("ly", "img -- path=" + data);

			MImage info = new MImage(id, name, data, size);
			result.add(info);
		}
		} finally {
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		}
		return result;
	}

	/**
	 * Returns null, not an empty list, when extension is null or has no MIME mapping. The
	 * extension is given without a dot, e.g. pdf maps to application/pdf, and rows match on MIME
	 * type alone, so files with other extensions of that type also come back, all tagged with the
	 * given extension.
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	public static ArrayList<MFile> getFileFromPhone(Context context,
			String extension, String id_volname) {
		if (extension == null) {
			return null;
		}

		String selection;
		String[] selectionArgs;

		String type = MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(extension);
		if (type != null) {
			selection = MediaStore.Files.FileColumns.MIME_TYPE + "=? ";
			selectionArgs = new String[] { type };
		} else {
			return null;
		}

		ArrayList<MFile> holders = new ArrayList<MFile>();

		Uri uri = MediaStore.Files.getContentUri(id_volname);
		ContentResolver mContentResolver = context.getContentResolver();

		String[] projection = new String[] { MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DISPLAY_NAME,
				MediaStore.Files.FileColumns.TITLE,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.SIZE };

		Cursor cur = mContentResolver.query(uri, projection, selection,
				selectionArgs, null);

		Log.v("ly", "cursor size=" + cur.getCount());

		try {
		while (cur.moveToNext()) {

			String bucketid = cur.getString(cur
					.getColumnIndex(MediaStore.Files.FileColumns._ID));
			String data = cur.getString(cur
					.getColumnIndex(MediaStore.Files.FileColumns.DATA));

			long size = cur.getLong(cur
					.getColumnIndex(MediaStore.Files.FileColumns.SIZE));

			String title = cur.getString(cur
					.getColumnIndex(MediaStore.Files.FileColumns.TITLE));

			// The name comes from the last path segment of DATA, and bucketid holds the row's _ID
			// as text.
			File f = new File(data);
			String name = f.getName();

			MFile info = new MFile(bucketid, name, extension, data, size);

			holders.add(info);
		}
		} finally {
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		}

		return holders;
	}

	/**
	 * Keeps only rows whose DATA passes isMusic; DURATION is stored as the provider's millisecond
	 * value in text form.
	 */
	@SuppressLint("InlinedApi")
	public static ArrayList<MMusic> getAudioFromPhone(Context context) {

		ArrayList<MMusic> holders = new ArrayList<MMusic>();

		Uri mImageUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = context.getContentResolver();

		// 按标题排序
		String[] projection = new String[] { MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE };
		Cursor cur = mContentResolver.query(mImageUri, projection, null, null,
				MediaStore.Audio.Media.DEFAULT_SORT_ORDER);

		try {
		while (cur.moveToNext()) {

			String data = cur.getString(cur
					.getColumnIndex(MediaStore.Audio.Media.DATA));

			if (!isMusic(data))
				continue;

			String titlekey = cur.getString(cur
					.getColumnIndex(MediaStore.Audio.Media.TITLE));// 标题

			String bucketid = cur.getString(cur
					.getColumnIndex(MediaStore.Audio.Media._ID));// 音乐ID
			String album = cur.getString(cur
					.getColumnIndex(MediaStore.Audio.Media.ALBUM));// 专辑
			String artist = cur.getString(cur
					.getColumnIndex(MediaStore.Audio.Media.ARTIST));// 艺术家
			String time = cur.getString(cur
					.getColumnIndex(MediaStore.Audio.Media.DURATION));// 时长
			long size = cur.getLong(cur
					.getColumnIndex(MediaStore.Audio.Media.SIZE));

			MMusic info = new MMusic(bucketid, titlekey, album, data, size,
					time, artist);
			holders.add(info);
		}
		} finally {
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		}
		return holders;
	}

	/**
	 * Compares the text after the last dot, ignoring case: a.MP3 gives MP3 and passes. With no
	 * dot, lastIndexOf gives -1, so the whole path is compared and fails.
	 */
	private static boolean isMusic(String filepath) {
		String extension = filepath.substring(filepath.lastIndexOf(".") + 1);
		if (extension.equalsIgnoreCase("mp3")
				|| extension.equalsIgnoreCase("mp4")
				|| extension.equalsIgnoreCase("wav")
				|| extension.equalsIgnoreCase("wma")
				|| extension.equalsIgnoreCase("wmv")) {
			return true;
		}
		return false;
	}

}
