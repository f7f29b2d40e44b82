/*
 * Lists the entries of the current user's folder, or of the subfolder named by rdireName, and
 * sends them to myHandler in the reverse of the order ImgGetUtil.getFileList returns. The caller
 * sets rdireName before starting the thread. As with the other list runnables, what 1 carries the
 * list and what 0 carries a string resource id after any exception.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.mfile.r;

import android.os.Message;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.ImgGetUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.d.OFileObject;

import java.util.ArrayList;

public class GLFListRunnable extends BaseRunnable implements Runnable {

	private static final String mTag = "GLFListRunnable";

	public GLFListRunnable(IRefreshUIContainer iRefreshUIContainer) {
		bIRefreshUIContainer = iRefreshUIContainer;
	}

	/**
	 * Null or empty, as judged by CommonUtil.isNull, means the user's root folder; otherwise it is
	 * added as one more path level.
	 */
	public String rdireName = "";

	@Override
	public void run() {
		Message msg = new Message();
		try {
			ArrayList<OFileObject> flielist = new ArrayList<OFileObject>();
			String folderPath = CTConstants.SDCARD_MYFILE_PATH
					+ ManageData.mConfigObject.myUid + "/";
			if (!CommonUtil.isNull(rdireName)) {
				folderPath += rdireName + "/";
			}
			ArrayList<OFileObject> templsit = ImgGetUtil.getFileList(folderPath);
			int size = templsit.size();
			// reverse the order
			for (int i = 0; i < size; i++) {
				// Index size-i-1 walks from the end: for A, B, C the copy is C, B, A.
				flielist.add(templsit.get(size - i - 1));
			}
			// The source list is emptied only after copying, so flielist still holds every
			// element.
			CommonUtil.listClear(templsit);
			msg.obj = flielist;
			msg.what = 1;
		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, "获取文件列表失败!");
			msg.what = 0;
			msg.obj = R.string.Common_Net_RequestTimeoutError;
		}
		myHandler.sendMessage(msg);
	}

}
