/*
 * Downloads the "fileUrl" extra into a per-user folder under CTConstants.SDCARD_MYFILE_PATH,
 * optionally inside the "foldername" subfolder, saving it as "fileName". UpgradeRunnable connects
 * on a worker thread, builds and checks the target path, then either asks to overwrite (message
 * 13) or shows progress (14) and copies the data with loadFile. Worker code reports to downHandler
 * on the main thread. On success the saved path goes into the "file" extra and the screen finishes
 * with RESULT_OK after 500 ms. The fields in, outFile and length pass the open stream and target
 * from the runnable to the overwrite dialog, and cancel clears isLoading to stop the copy loop.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.mfile.a;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.myview.MyAlertDialog;
import com.yn.jxsh.citton.jy.v1_1.myview.MyNotifyDialog;
import com.yn.jxsh.citton.jy.v1_1.myview.MyProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class MyFileDownlAcitivity extends BaseActivity{
    private static final String mTag = "MyFileDownlAcitivity";
    
    /**
     * Created in onCreate only when fileUrl is present, hence the null check in onDestroy.
     */
    public MyProgressDialog mDownProgress;
    public String fileUrl = null;
    /**
     * Written by cancel on the main thread and read once per 1024-byte chunk by the copy loop on a
     * worker thread.
     */
    private boolean isLoading = true;
    private String fileName = null;
    private String foldername = null;
    /**
     * in, outFile and length are set by UpgradeRunnable and reused by the overwrite dialog's
     * confirm path.
     */
    private InputStream in = null;
    private File outFile = null;
    private long length = 0;
    /**
     * Percentage from 0 to 100, written by the copy thread and read when the progress message is
     * handled.
     */
    private int mProgressNumber = 0;
    
    private static final int RESULT_DOWN_PROGRESS = 3;
    private static final int RESULT_DOWN_SUCCESS = 4;
    private static final int RESULT_DOWN_FAIL = 5;
    
	private final UpgradeRunnable runnable = new UpgradeRunnable();
	
	/**
	 * Built on the main thread with the no-argument constructor, so messages from worker threads
	 * are handled on the main looper; 13 asks about overwriting and 14 shows the progress dialog.
	 */
	private Handler downHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case RESULT_DOWN_PROGRESS:
					mDownProgress.setProgress(mProgressNumber);
					break;
				case RESULT_DOWN_SUCCESS:
					mDownProgress.complete();
					Toast.makeText(mContext ,"下载完成" ,Toast.LENGTH_SHORT).show();
					// Rebuilds the path the runnable used. An empty foldername or "我的文件" means the
					// user folder itself; e.g. uid 42, folder docs, file a.pdf gives
					// SDCARD_MYFILE_PATH + "42/docs/a.pdf".
					File sdcard = new File(CTConstants.SDCARD_MYFILE_PATH);
					if(CommonUtil.hasSdcard() && sdcard.exists()){
						String path = CTConstants.SDCARD_MYFILE_PATH + ManageData.mConfigObject.myUid;
						if(!CommonUtil.isNull(foldername) && !"我的文件".equals(foldername)){
							path = path + "/" + foldername;
						}
						getIntent().putExtra("file" ,path + "/" + fileName);
						
						// The timer thread cancels itself before finishing, so it does not linger
						// after the single run.
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							public void run() {
								timer.cancel();
								finish(RESULT_OK, getIntent());
							}
						}, 500);//延迟500ms
					}else{
						mApplicationUtil.ToastShow(mContext, "2131296292");
						finish(RESULT_CANCELED, getIntent());
					}
					break;
				case RESULT_DOWN_FAIL:
					mApplicationUtil.ToastShow(mContext, msg.obj != null ? msg.obj.toString() : "下载失败");
					finish(RESULT_CANCELED, getIntent());
					break;
				case 13:
					showAlertDialog();
					break;
				case 14:
					mDownProgress.show();
					break;
				default:
					break;
			}
    	};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initValue();
		// Without a URL no worker thread starts and the screen closes at once.
		if(CommonUtil.strIsNull(fileUrl)){
			mApplicationUtil.ToastShow(mContext ,"附件暂时不能下载！");
			finish(RESULT_CANCELED, getIntent());
		}else{
			if(CommonUtil.strIsNull(fileName)){
				// A missing name becomes "未知文件" followed by the current milliseconds.
				fileName = "未知文件" + System.currentTimeMillis();
			}
			mDownProgress = new MyProgressDialog(mContext, "下载中。。", "下载文件", 0, new MyProgressDialog.OnSingleClick() {
				
				@Override
				public void onSingleClick(int code) {
					cancel();
				}
			});
			new Thread(runnable).start();
		}
    }
	
	private void initValue(){
		fileUrl = getIntent().getStringExtra("fileUrl");
		fileName = getIntent().getStringExtra("fileName");
		foldername = getIntent().getStringExtra("foldername");
	}

	/**
	 * Canonical paths resolve ".." and links, and the target must start with base plus a
	 * separator. A foldername of "../43" under base /m/42 resolves to /m/43 and throws;
	 * UpgradeRunnable catches this and sends RESULT_DOWN_FAIL.
	 */
	private static void checkInside(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (!targetPath.startsWith(basePath + File.separator)) {
			throw new IOException("Invalid file path: " + target.getPath());
		}
	}

	 /**
	  * Copies in 1024-byte chunks. Progress is sent only when length > 0; e.g. length 2048 after
	  * the first chunk gives 50. The end-of-stream read sends success and leaves the loop before
	  * writing. If cancel stops the loop, no result message is sent. The finally block closes both
	  * streams on every path.
	  */
	 private void loadFile(InputStream is, File downOutfile, long length) {
	  FileOutputStream out = null;
	  try {
	   out = new FileOutputStream(downOutfile);
	   // 读写数据
	   int size;
	   byte[] buf = new byte[1024];
	   int count = 0;
	   do {
		    size = is.read(buf);
		    count += size;
		    if (length > 0) {
		    	// Converting to float first keeps the quotient from truncating to zero before the
		    	// multiply by 100.
		    	mProgressNumber = (int) (((float) count / length) * 100);
		    	downHandler.sendEmptyMessage(RESULT_DOWN_PROGRESS); //发送更新进度条消息。
		    }
		    if (size < 0) {
		    	downHandler.sendEmptyMessage(RESULT_DOWN_SUCCESS); //发送下载完成消息。
		    	break;
		    }
		    
		    out.write(buf, 0, size);
		    
	   }while (isLoading);
	   out.close();
	   is.close();
	  } catch (Exception e) {
	   e.printStackTrace();
	   downHandler.sendEmptyMessage(RESULT_DOWN_FAIL); //发送下载失败消息。
	  } finally {
	   try { if (out != null) out.close(); } catch (IOException ignored) {}
	   try { if (is != null) is.close(); } catch (IOException ignored) {}
	  }
	}
	
	/**
	 * The copy thread stops at its next loop check; the screen closes through the plain finish().
	 */
	public void cancel() {
		isLoading = false;
		if (mDownProgress.isShowing()) {
			mDownProgress.dismiss();
		}
		finish();
	}
	
	/**
	 * Confirm reuses the stream the runnable already opened and copies it on a new thread. Cancel
	 * closes that stream off the main thread and closes the screen.
	 */
	private void showAlertDialog(){
		new MyAlertDialog(mContext, "文件已存在，继续会覆盖原文件，确定继续吗？", 0, new MyNotifyDialog.OnClickMonitor() {
			
			@Override
		    public void onConfirm(int code){
				mDownProgress.show();
				new Thread(new Runnable() {
					public void run() {
						loadFile(in, outFile, length);
					}
				}).start();
			}
			
			@Override
		    public void onCancel(int code) {// 取消
				new Thread(new Runnable() {
					public void run() {
						try { if (in != null) in.close(); } catch (IOException e) { e.printStackTrace(); }
					}
				}).start();
				finish();
			}
		}).show();
	}

	class UpgradeRunnable implements Runnable {
		@Override
		public void run() {
			Looper.prepare();
			try {
				URL url = new URL(fileUrl);
				// 返回一个 URLConnection 对象，它表示到 URL 所引用的远程对象的连接。
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// 打开到此 URL引用的资源的通信链接（如果尚未建立这样的连接）。
				conn.connect();
				// getContentLength is -1 when the server sends no length, which turns progress
				// updates off in loadFile.
				length = conn.getContentLength(); //从返回的资源连接中返回输入流，获取资源长度。
				in = conn.getInputStream();//从返回的资源连接中返回输入流，获取字节数据。
				File sdcard = new File(CTConstants.SDCARD_MYFILE_PATH);
				if(CommonUtil.hasSdcard() && sdcard.exists()){
					File uid = new File(CTConstants.SDCARD_MYFILE_PATH + ManageData.mConfigObject.myUid);
					if(!uid.exists()){
						// mkdir creates one level only; the check above has already required
						// SDCARD_MYFILE_PATH to exist.
						uid.mkdir();
					}
					String path = CTConstants.SDCARD_MYFILE_PATH + ManageData.mConfigObject.myUid;
					if(!CommonUtil.isNull(foldername) && !"我的文件".equals(foldername)){
						path = path + "/" + foldername;
						File foldernames = new File(path);
						// Checked before mkdir, so no folder is created outside the user folder.
						checkInside(uid, foldernames);
						if(!foldernames.exists()){
							foldernames.mkdir();
						}
					}
					outFile = new File(path + "/" + fileName);//获取下载后的文件
					checkInside(uid, outFile);
					// When the file exists, this thread sends 13 and returns with in still open
					// for the dialog. Otherwise the download runs on this thread.
					if(outFile.exists()){
						downHandler.sendEmptyMessage(13);
					}else{
						downHandler.sendEmptyMessage(14);
						outFile.createNewFile();//创建文件。
						loadFile(in, outFile, length);
					}
				}else{
					// The string becomes msg.obj, which the fail handler shows as its toast text.
					downHandler.obtainMessage(RESULT_DOWN_FAIL, "2131296292").sendToTarget();
			    }
			} catch (Exception ex) {
				ex.printStackTrace();
				downHandler.sendEmptyMessage(RESULT_DOWN_FAIL); // 发送下载失败消息。
			}
		}
	}
	
	@Override
	protected void onResume() {//重写resume方法添加是否显示exit提示框
		CittonActivity.ShowExitDialog = false;
		super.onResume();
	};
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if(mDownProgress != null){
			mDownProgress.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
