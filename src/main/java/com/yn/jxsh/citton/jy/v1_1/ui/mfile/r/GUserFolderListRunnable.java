/*
 * Lists the folders under the current user's file directory through ImgGetUtil.getFolderList and
 * posts them to myHandler in reverse order. Success sends what 1 with the reversed list; any
 * exception, including one from the uid lookup, sends what 0 with a string resource id.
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

public class GUserFolderListRunnable extends BaseRunnable implements
		Runnable {

	private static final String mTag = "GUserFolderListRunnable";

	public GUserFolderListRunnable(IRefreshUIContainer iRefreshUIContainer) {
		bIRefreshUIContainer = iRefreshUIContainer;
	}

	@Override
	public void run() {
		Message msg = new Message();
		try {
			ArrayList<OFileObject> flielist = new ArrayList<OFileObject>();
			String folderPath = CTConstants.SDCARD_MYFILE_PATH
					+ ManageData.mConfigObject.myUid + "/";
			ArrayList<OFileObject> templist = ImgGetUtil
					.getFolderList(folderPath);
			int size = templist.size();
			// reverse the order
			for (int i = 0; i < size; i++) {
				// For size 0 the loop does not run and an empty list is still sent with what 1.
				flielist.add(templist.get(size - i - 1));
			}
			// The temporary list is cleared after its elements are copied, which leaves flielist
			// intact.
			CommonUtil.listClear(templist);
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
