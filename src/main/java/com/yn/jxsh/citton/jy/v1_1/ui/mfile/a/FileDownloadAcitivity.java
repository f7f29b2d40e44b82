/*
 * Fetches one attachment over HTTP into the user's storage folder and returns the saved path to
 * the calling screen. Extras fileUrl, fileName and foldername are read in onCreate; startDownload
 * then opens a horizontal progress dialog and runs UpgradeRunnable on its own thread. That thread
 * writes the response body under SDCARD_MYFILE_PATH + myUid, an optional foldername and fileName,
 * guarded by isInsideDir, and posts codes 3, 4 and 5 to downHandler, whose handler on the
 * activity's thread moves the bar, returns the path or cancels. The worker and handler share
 * mProgressNumber and the fileUrl field.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.mfile.a;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 下载附件
 *
 */
public class FileDownloadAcitivity extends BaseActivity {
	
	// Debug
	private static final String mTag = "FileDownloadAcitivity";

	// 文件URL
	public String fileUrl = null;
	private String fileName = null;
	private String foldername = null;
	
	// 下载进度框
	public ProgressDialog mDownProgressBar;
	private static final int RESULT_DOWN_PROGRESS = 3; // 下载进度
	private static final int RESULT_DOWN_SUCCESS = 4; // 下载成功
	private static final int RESULT_DOWN_FAIL = 5; // 下载失败

	private Handler mhandle = new Handler();

	// 存放更新进度
	private int mProgressNumber = 0;

	/**
	 * 初始化变量
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取参数
		fileUrl = getIntent().getStringExtra("fileUrl");
		fileName = getIntent().getStringExtra("fileName");
		foldername = getIntent().getStringExtra("foldername");
		// Without a URL the screen cancels at once and no thread starts.
		if (CommonUtil.strIsNull(fileUrl)) {
			mApplicationUtil.ToastShow(mContext, "附件暂时不能下载！");
			finish(BaseActivity.RESULT_CANCELED, getIntent()); // 返回操作
			return;
		}
		if (CommonUtil.strIsNull(fileName)) {
			// Default name, also sent to the server as the fileName parameter.
			fileName = "用户名单.xlsx";
		}
		startDownload();
	}

	/**
	 * 进度条目，下载功能
	 * 
	 */
	private Handler downHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULT_DOWN_PROGRESS: // 更新进度条
				// Shows whatever percentage the worker stored last.
				mDownProgressBar.setProgress(mProgressNumber);
				break;
			case RESULT_DOWN_SUCCESS: // 下载成功
				File file = new File(CTConstants.SDCARD_MYFILE_PATH);
				boolean isSdcardEnableR = CommonUtil.hasSdcard(); // SD卡是否可读写
				// Storage is checked again here; if it has become unavailable the screen cancels
				// even though the worker reported success.
				if (isSdcardEnableR && file.exists()) {
					String sddir = CTConstants.SDCARD_MYFILE_PATH + ManageData.mConfigObject.myUid;
					// 文件夹名不为空
					if (!CommonUtil.isNull(foldername)) {
						sddir = sddir + "/" + foldername;
					} 
					// Same path the worker built, e.g. with no foldername: SDCARD_MYFILE_PATH +
					// myUid + "/" + fileName.
					getIntent().putExtra("file", sddir+"/"+fileName);
					finish(RESULT_OK, getIntent()); // 返回操作
				} else {
					mApplicationUtil.ToastShow(mContext, "2131296292");
					finish(BaseActivity.RESULT_CANCELED, getIntent()); // 返回操作
				}
				break;
			// 下载出错
			case RESULT_DOWN_FAIL:
				// Only the storage-unavailable path attaches an object; exception failures finish
				// silently.
				if (msg.obj != null) {
					mApplicationUtil.ToastShow(mContext, msg.obj.toString());
				}
				finish(BaseActivity.RESULT_CANCELED, getIntent()); // 返回操作
				break;
			}
		}
	};

	/**
	 * 下载附件
	 * 
	 */
	private void startDownload() {
		mDownProgressBar = new ProgressDialog(mContext);
		mDownProgressBar.setTitle(R.string.SoftWare_Update_Download);
		mDownProgressBar.setMessage(getString(R.string.SoftWare_Update_DownloadMessage));
		mDownProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDownProgressBar.setProgress(100);
		mDownProgressBar.setIndeterminate(false);
		// A back press cannot close the dialog; only the cancel button can, and it does not stop
		// the worker thread.
		mDownProgressBar.setCancelable(false);
		mDownProgressBar.setButton(getString(R.string.Dialog_Button_Cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDownProgressBar.dismiss();
						finish(BaseActivity.RESULT_CANCELED, getIntent()); // 返回操作
					}
				});
		mDownProgressBar.show();
		new Thread(new UpgradeRunnable()).start();// 启动线程下载附件
	}

	/**
	 * 下载子线程
	 * 
	 * 
	 */
	class UpgradeRunnable implements Runnable {
		public void run() {
			try {
				// Overwrites the field with its encoded form, which goes straight into the query
				// string.
				fileUrl = URLEncoder.encode(fileUrl.toString(), "UTF-8");
				String fileNames = URLEncoder.encode(fileName.toString(), "UTF-8");
				URL url = new URL("http://files.example/edu/servlet/downloadFile.htm"
						+ "?filePath=" +fileUrl+"&fileName="+fileNames);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				// Negative when unknown, which disables progress updates in the loop.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				// This try makes sure the response stream is closed on every path, including the
				// early return and the thrown name checks.
				try {
				
				File file = new File(CTConstants.SDCARD_MYFILE_PATH);
				boolean isSdcardEnableR = CommonUtil.hasSdcard(); // SD卡是否可读写
				if (isSdcardEnableR && file.exists()) {
					// Per-user folder, the base against which both the folder and file names are
					// checked.
					File file2 = new File(CTConstants.SDCARD_MYFILE_PATH + ManageData.mConfigObject.myUid);
					// 目录不存在则创建
					if (!file2.exists()) {
						file2.mkdir(); // 建文件目录
					}
					String sddir = CTConstants.SDCARD_MYFILE_PATH + ManageData.mConfigObject.myUid;
					// 文件夹名不为空
					if (!CommonUtil.isNull(foldername)){
						sddir = sddir + "/" + foldername;
						File file3 = new File(sddir);
						// A foldername like "../../x" resolves outside file2 and aborts the
						// download.
						if (!isInsideDir(file2, file3)) {
							throw new IOException("Invalid folder name: " + foldername);
						}
						// 目录不存在则创建
						if (!file3.exists()) {
							file3.mkdir(); // 建文件目录
						}
					} 
					// 在SD卡中创建文件用来接收要下载的内容
					File tempFile = new File(sddir + "/" + fileName);
					if (!isInsideDir(file2, tempFile)) {
						throw new IOException("Invalid file name: " + fileName);
					}
					// 如果文件已经存在，那么删除
					if (tempFile.exists()) {
						// An earlier file of the same name is deleted so the stream starts from an
						// empty file.
						tempFile.delete();
					}
					
					FileOutputStream fos = new FileOutputStream(tempFile);// 输出流
					try {
					byte[] buf = new byte[1024];
					int count = 0;
					while (true) {
						int numread = is.read(buf);
						// At end of stream numread is -1 and is still added to count before the
						// loop exits.
						count += numread;
						if (length > 0) {
							// Example: 512 of 2048 bytes gives 25.0, shown as 25.
							float tempCount = ((float) count / length) * 100;// 计算进度条的比例
							mProgressNumber = (int) tempCount;// 进度条的进度
							downHandler.sendEmptyMessage(RESULT_DOWN_PROGRESS);
						}
						if (numread < 0) {
							// Success is posted from inside the loop; the finally below still
							// closes the file after it.
							downHandler.sendEmptyMessage(RESULT_DOWN_SUCCESS);// 下载成功
							break;
						}
						fos.write(buf, 0, numread);
					}
					} finally {
						fos.close();
					}
					return;
				} else {
					// Reached when storage is missing; the string in obj is shown as a toast.
					downHandler.obtainMessage(RESULT_DOWN_FAIL, "2131296292").sendToTarget();
				}
				} finally {
					is.close();
				}
			} catch (Exception ex) {
				// Network, encoding and name-check failures all end here as a fail message without
				// an object.
				Log.v(mTag, "DownLoad Error：" + ex.getMessage());
				downHandler.sendEmptyMessage(RESULT_DOWN_FAIL);// 下载出错
			}
		}
	}

	/**
	 * True only when target's canonical path lies strictly below baseDir, e.g. base /m/7 accepts
	 * /m/7/f.xlsx but rejects /m/7/../8/f.xlsx and /m/70/f.xlsx.
	 */
	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.startsWith(basePath + File.separator);
	}

	@Override
	protected void onResume() {
		CittonActivity.ShowExitDialog = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 停止
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 重启
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 销毁程序
	 */
	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 销毁程序
	 */
	@Override
	protected void onDestroy() {
		// The dialog is absent when onCreate finished early on an empty URL.
		if(mDownProgressBar != null){
			mDownProgressBar.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
