/*
 * Works on the current user's files under CTConstants.SDCARD_MYFILE_PATH plus myUid. The static
 * methods list that folder's subfolders, and the instance methods copy, move, delete, rename, open
 * and size files. copyFile and getFileSize work on a new thread and post every callback through a
 * Handler on the main looper, so listeners may touch views.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.mfile.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.tools.ImgGetUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 我的文件：文件夹列表、复制、移动、删除、重命名、打开、大小
 */
public class CittonFileUtil {

	/** 复制进度 0..1，在主线程回调 */
	public interface OnProgress {
		public void onProgress(double progress);

		public void onComplete();
	}

	/** 已计算的字节数与总大小，在主线程回调 */
	public interface OnCaculateProgress {
		public void onProgress(long progress);

		public void onComplete(long size);
	}

	/** 当前用户的文件夹 */
	public static ArrayList<File> getMyFileList() {
		ArrayList<File> list = new ArrayList<File>();
		// listFiles gives null when the folder does not exist, so a new user gets an empty list;
		// plain files in it are skipped.
		File[] files = new File(CTConstants.SDCARD_MYFILE_PATH + ManageData.mConfigObject.myUid).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					list.add(file);
				}
			}
		}
		return list;
	}

	public static ArrayList<String> getMyFileNameList() {
		ArrayList<String> names = new ArrayList<String>();
		for (File file : getMyFileList()) {
			names.add(file.getName());
		}
		return names;
	}

	/** 删除文件，或文件夹及其中所有文件 */
	public void DeleteFile(File file) {
		ImgGetUtil.cleanDisk(file.getAbsolutePath());
	}

	/** 把文件复制到文件夹 destDir 中；目标文件先建好，内容在后台写入 */
	public void copyFile(String src, String destDir, Context context, final OnProgress onProgress) {
		final Handler handler = new Handler(context.getMainLooper());
		final File from = new File(src);
		try {
			// Both streams are opened on the caller's thread, and a missing source or an
			// unopenable target ends in the outer catch with no callback. When only the target
			// fails, the input is closed first.
			final InputStream is = new FileInputStream(from);
			final OutputStream os;
			final File to = new File(destDir, from.getName());
			try {
				os = new FileOutputStream(to);
			} catch (Exception e) {
				is.close();
				throw e;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// At least 1 avoids dividing by zero for an empty file. E.g. after the
						// first 64 KB read of a 1,000,000-byte file, progress is 65536 / 1000000 ≈
						// 0.066.
						long total = Math.max(1, from.length());
						long done = 0;
						byte[] buf = new byte[64 * 1024];
						int len;
						while ((len = is.read(buf)) != -1) {
							os.write(buf, 0, len);
							done += len;
							final double progress = (double) done / total;
							// One post per chunk, each with its own final copy of the progress
							// value.
							handler.post(new Runnable() {
								@Override
								public void run() {
									onProgress.onProgress(progress);
								}
							});
						}
						// Closing before onComplete means the target is fully written when the
						// listener runs; the finally block closes again and ignores the error.
						is.close();
						os.close();
						handler.post(new Runnable() {
							@Override
							public void run() {
								onProgress.onComplete();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						// a copy cut short is not left behind as the file; finally closes the stream
						to.delete();
					} finally {
						try {
							is.close();
						} catch (Exception e) {
						}
						try {
							os.close();
						} catch (Exception e) {
						}
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 移动到文件夹 destDir 中 */
	public boolean moveFile(String src, String destDir) {
		File file = new File(src);
		// renameTo's result is returned; on false the file stays where it was.
		return file.renameTo(new File(destDir, file.getName()));
	}

	/** 重命名；文件的扩展名保持不变（newName 不含扩展名） */
	public void rename(String newName, File file) {
		String name = file.getName();
		// E.g. renaming "report.pdf" to "notes" gives "notes.pdf". Only the text after the last
		// dot is kept, and folders or files without a dot take newName as given.
		if (file.isFile() && name.contains(".")) {
			newName = newName + name.substring(name.lastIndexOf("."));
		}
		file.renameTo(new File(file.getParentFile(), newName));
	}

	public void openFile(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), getMimeType(file.getAbsolutePath()));
		context.startActivity(intent);
	}

	/** 按扩展名取 MIME，未知时为 * / * */
	public String getMimeType(String path) {
		String name = new File(path).getName();
		// E.g. "Scan.PDF" becomes "pdf" and then application/pdf; the extension is lowercased
		// before the lookup.
		String type = name.contains(".") ? MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(name.substring(name.lastIndexOf(".") + 1).toLowerCase()) : null;
		return type == null ? "*/*" : type;
	}

	/** 后台计算文件或文件夹的大小 */
	public void getFileSize(final File file, final OnCaculateProgress onCaculate) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				long size = 0;
				// A single file is wrapped in a one-element array. For a folder only its direct
				// children are listed, and ImgGetUtil.getFileSize sums each subfolder.
				File[] files = file.isDirectory() ? file.listFiles() : new File[] { file };
				if (files != null) {
					for (File f : files) {
						size += f.isDirectory() ? (long) ImgGetUtil.getFileSize(f) : f.length();
						// A running total is posted after each child, then the final size once.
						final long progress = size;
						handler.post(new Runnable() {
							@Override
							public void run() {
								onCaculate.onProgress(progress);
							}
						});
					}
				}
				final long total = size;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onCaculate.onComplete(total);
					}
				});
			}
		}).start();
	}
}
