/*
 * Copies rfile to rfilepath, creating the folder rfidepath first. It reports the result through
 * the inherited handler: what 1 with a success text, or what 0 with a failure text. The caller
 * must set all three fields before starting the thread.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.showimage.r;

import android.os.Message;

import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SaveImgRunnable extends BaseRunnable implements Runnable {
	/** 我的日志标识名 */
	private final static String mTag = "SaveImgRunnable";

	public String rfidepath = null;
	public String rfilepath = null;
	public File rfile = null;

	public SaveImgRunnable(IRefreshUIContainer iRefreshUIContainer) {
		bIRefreshUIContainer = iRefreshUIContainer;
	}
	
	@Override
	public void run() {
		saveImage();
	}

	/** 保存图片 */
	private void saveImage() {
		Message msg = new Message();
		try {
			// mkdir creates only the last directory level, so the parent path must already exist.
			File dir = new File(rfidepath);
			if (!dir.exists()) {
				dir.mkdir();
			}
			FileInputStream in = new FileInputStream(rfile);
			try {
				FileOutputStream out = new FileOutputStream(rfilepath);
				try {
					// Copies one byte at a time until read returns -1 at end of file.
					int c = in.read();
					while (c != -1) {
						out.write(c);
						c = in.read();
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}

			msg.obj = "已保存到我的文件中！";
			msg.what = 1;
		} catch (Exception ioe) {
			msg.what = 0;
			msg.obj = "文件保存失败！";
		}
		myHandler.sendMessage(msg);
	}

}
