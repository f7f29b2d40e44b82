/*
 * Shows a settings-style menu screen and runs an in-app update check and download. onCreate picks
 * a layout from HomeActivity.ViewMode, then initView wires each row to one shared click listener
 * and sets the voice switch from ManageData.mConfigObject. The version row calls JCBB, which
 * starts GetVersionRunnable on a new thread; its success callback stores the server data in the
 * static mOVersonObject and calls check. check compares that data with the installed version and
 * may open an update dialog, whose confirm button shows mDownProgressBar and starts
 * UpgradeRunnable on another thread. UpgradeRunnable posts progress, success or failure codes to
 * downHandler, which updates or dismisses the dialog and on success hands the saved APK to
 * CommonUtil.insertSoftWare.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.more.a;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OVersonObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.DialogUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.ImgGetUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.GetVersionRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.FBActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.SysActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.a.MyFile1Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.sc.a.SCActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserHomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserLoginActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MoreActivity extends BaseActivity {
    private static final String mTag = "MoreActivity";
    
    private ImageView switchImage = null;
    private TextView cacheSizeText = null;
    private Handler mhandle = new Handler();
    
    private String myversionName = null;
	private int myversionCode = 1;
    
    /**
     * Reads this package's versionName and versionCode. If the lookup throws, packInfo stays null,
     * so no request is started and the user sees nothing. A callback message with what == 1
     * carries an OVersonObject; any other code shows msg.obj's text as a toast.
     */
    protected void JCBB() {
		PackageInfo packInfo = null;
		try {
			packInfo = mApplicationUtil.getPackageManager().getPackageInfo(getPackageName(),0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		
		if(packInfo != null) {
			// Kept in fields because check runs later, after the network reply, and compares
			// against them.
			myversionName = packInfo.versionName;
			myversionCode = packInfo.versionCode;
			
			new Thread(new GetVersionRunnable(new IRefreshUIContainer() {
				@Override
				public void refreshUI(Message msg){
					switch (msg.what) {
						case 1:
							mOVersonObject = (OVersonObject)msg.obj;
							check();
							break;
						default:
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
			        		break;
	    			}
				}
			})).start();
		}
	}
    
	/**
	 * Static, so it is shared by every instance; check, both dialogs and UpgradeRunnable read
	 * whatever the last successful fetch stored here.
	 */
	public static OVersonObject mOVersonObject;
	/**
	 * A JsonObject subclass that holds a single OVersonObject as its result.
	 */
	class RConfigObject extends JsonObject {
		private OVersonObject result = null;

		public OVersonObject getResult() {
			return result;
		}

		public void setResult(OVersonObject result) {
			this.result = result;
		}
	}
	
	/**
	 * Must run only after mOVersonObject is set. prop2 is compared as an integer with versionCode,
	 * and prop1 is compared with versionName. Example: installed code 5, prop2 "6" gives the
	 * forced dialog; prop2 "5" with prop1 "1.2.1" against name "1.2.0" gives the optional dialog;
	 * prop2 "4", or equal code and equal name, gives the up-to-date toast.
	 */
	protected void check(){
		String myprop2 = mOVersonObject.getProp2();
		String myprop1 = mOVersonObject.getProp1();
	
		int prop2 = CommonUtil.objectToInteger(myprop2);
		int myprop = myversionCode;
		
		if(prop2 > myprop) {
			softWareUpdate(); 
		} else if (prop2 == myprop && !CommonUtil.strEqualstr2(myprop1, myversionName)){
			softWareUpdateNoNow();
		}else {
			mApplicationUtil.ToastShow(mContext, "已是最新版本！");
		}
	}
	
	private void softWareUpdate() {
		String msg = getString(R.string.SoftWare_Update_Content);
		// The dialog text is the update-content string, a CRLF, and then prop3 from the server.
		msg = msg + "\r\n" + mOVersonObject.getProp3();
		
		DialogUtil.getINTERNAL().showUpdateCancel(mContext, 
				0,
				 getString(R.string.SoftWare_Update_Title),
				 msg,
		    		new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {		
					arg0.dismiss();
					// The dialog is built before the download thread starts because downHandler
					// calls setProgress and dismiss on this field.
					mDownProgressBar = new ProgressDialog(mContext);
					mDownProgressBar.setTitle(R.string.SoftWare_Update_Download);
					mDownProgressBar.setMessage(getString(R.string.SoftWare_Update_DownloadMessage));
					mDownProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					mDownProgressBar.setProgress(100);
					mDownProgressBar.setIndeterminate(false);
					// Not cancelable, so the back key cannot close the dialog while the download
					// runs.
					mDownProgressBar.setCancelable(false);
					mDownProgressBar.setButton(getString(R.string.Dialog_Button_Cancel),
							new DialogInterface.OnClickListener() {	
								@Override 
								public void onClick(DialogInterface dialog, int which) {
							}});
					mDownProgressBar.show();
					new Thread(new UpgradeRunnable()).start();		
			}},
		    new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
		}});
	}
	
	/**
	 * Takes the same confirm path as softWareUpdate, but goes through showUpdateCancelOrNot, which
	 * takes two further listeners; neither does anything here.
	 */
	private void softWareUpdateNoNow() {
		String msg = getString(R.string.SoftWare_Update_Content);
		msg = msg + "\r\n" + mOVersonObject.getProp3();
		
		DialogUtil.getINTERNAL().showUpdateCancelOrNot(mContext, 
				0,
				getString(R.string.SoftWare_Update_Title),
				msg,
		    		new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {		
					arg0.dismiss();
					mDownProgressBar = new ProgressDialog(mContext);
					mDownProgressBar.setTitle(R.string.SoftWare_Update_Download);
					mDownProgressBar.setMessage(getString(R.string.SoftWare_Update_DownloadMessage));
					mDownProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					mDownProgressBar.setProgress(100);
					mDownProgressBar.setIndeterminate(false);
					mDownProgressBar.setCancelable(false);
					mDownProgressBar.setButton(getString(R.string.Dialog_Button_Cancel),
							new DialogInterface.OnClickListener() {	
								@Override 
								public void onClick(DialogInterface dialog, int which) {
							}});
					mDownProgressBar.show();
					new Thread(new UpgradeRunnable()).start();		
			}},
		    new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
		}},
		new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
}});
	}
	
	/**
	 * Downloads the APK on a background thread and reports through downHandler rather than
	 * touching views itself.
	 */
	class UpgradeRunnable implements Runnable {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
	
				String strurl="http://app-update.example/edu/"+mOVersonObject.getVal();
				if (mOVersonObject.getVal()!=null&&mOVersonObject.getVal().indexOf("http://")!=-1) {
					strurl=mOVersonObject.getVal();
				 }
				
				URL url = new URL(strurl);
				conn = (HttpURLConnection)url.openConnection();
				conn.connect();
				// getContentLength returns -1 when the server sends no length. The file is still
				// written then, but no progress is posted.
				int length = conn.getContentLength();
				is = conn.getInputStream();
				File file = new File(CTConstants.SDCARD_DOWNLOAD_PATH);
				// The file is written only when CommonUtil.hasSdcard() is true and the download
				// directory already exists. Otherwise a failure is posted with a message object.
				if (CommonUtil.hasSdcard()&&file.exists()) {
					File ApkFile = new File(CTConstants.SDCARD_DOWNLOAD_PATH_APK);
					// Any old APK at the target path is removed first, so the new bytes go into a
					// fresh file.
					if (ApkFile.exists()) {
						ApkFile.delete();
					}
					fos = new FileOutputStream(ApkFile);
					int count = 0;
					byte buf[] = new byte[1024];
					do {
						int numread = is.read(buf);
						// read returns -1 at end of stream; success is posted and the loop exits.
						if (numread < 0){
							downHandler.sendEmptyMessage(RESULT_DOWN_SUCCESS);
							break;
						} 
						count += numread;
						if (length > 0) {
							// Float division keeps the fraction before scaling. Example: 512000 of
							// 1024000 bytes gives 0.5 * 100 = 50.
							mProgressNumber = (int) (((float)count / length) * 100);
							downHandler.sendEmptyMessage(RESULT_DOWN_PROGRESS);
						}
						fos.write(buf,0,numread);
					} while (true);
					fos.close();
					
					is.close();
				}else  {
					downHandler.obtainMessage(RESULT_DOWN_FAIL, "2131296292").sendToTarget();
				}
			} catch(Exception ex) {
				// Any exception posts a failure with no obj, so downHandler shows its default
				// text.
				Log.v(mTag,"DownLoad Error："+ex.getMessage());
				downHandler.sendEmptyMessage(RESULT_DOWN_FAIL);
			} finally {
				// Runs on every path. closeQuietly skips nulls, so streams that were never opened
				// are ignored.
				closeQuietly(fos);
				closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};
	/**
	 * Logs an IOException instead of throwing it, so one failing close does not stop the remaining
	 * cleanup in the finally block.
	 */
	private void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			Log.v(mTag, "Close Error：" + e.getMessage());
		}
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity. Messages
	 * from the download thread are therefore handled where the dialog and toasts can be used.
	 */
	private Handler downHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case RESULT_DOWN_FAIL:
					// A failure with a message object shows that object's text; a failure without
					// one, such as from the catch block, shows the default text.
					mApplicationUtil.ToastShow(mContext, msg.obj != null ? msg.obj.toString() : "2131296290");
					mDownProgressBar.dismiss();
					break;
				case RESULT_DOWN_PROGRESS:
					mDownProgressBar.setProgress(mProgressNumber);
					break;
				case RESULT_DOWN_SUCCESS:
					// Storage is checked again before installing. onTerminate on the application
					// object follows the insertSoftWare call.
					File dfile = new File(CTConstants.SDCARD_DOWNLOAD_PATH);
					if(CommonUtil.hasSdcard()&&dfile.exists()){
						CommonUtil.insertSoftWare(mContext, CTConstants.SDCARD_DOWNLOAD_PATH_APK);		
						mApplicationUtil.onTerminate();	
					}else {
						mApplicationUtil.ToastShow(mContext, "2131296292");
						mDownProgressBar.dismiss();
					}
					break;
			}
		}
	};
	
	/**
	 * Message codes shared by UpgradeRunnable and downHandler only; the version callback's code 1
	 * goes through a different path.
	 */
	private static final int RESULT_DOWN_PROGRESS = 3;
	private static final int RESULT_DOWN_SUCCESS = 4;
	private static final int RESULT_DOWN_FAIL = 5;
	
	public ProgressDialog mDownProgressBar;
	/**
	 * Written by the download thread just before each PROGRESS message and read in downHandler.
	 */
	private int mProgressNumber = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Modes 0 and 1 share one layout and mode 2 has its own. The layout must be set before
        // startCreate, because initView looks up views in it.
        switch(HomeActivity.ViewMode){
        case 0:
    		setContentView(R.layout.a_more0);
    		break;
        case 1:
        	setContentView(R.layout.a_more0);
    		break;
        case 2:
        	setContentView(R.layout.a_more2);
        	break;
        }
        startCreate();
    }
    
    private void startCreate(){
    	// initView depends on the content view from onCreate, and loadData runs last.
    	initVar();
    	initView();
    	loadData();
    }
    
    private void initVar() {
    	CustomProgressDialog.setBackCanncel(false);
	}
    
	private void initView() {
		findViewById(R.id.a_mf_syll).setOnClickListener(onClick);
		// Modes 0 and 1 wire two extra rows, then continue into the shared mode 2 block.
		switch(HomeActivity.ViewMode){
        case 0:
        case 1:
        	findViewById(R.id.a_m_3ll).setOnClickListener(onClick);
        	findViewById(R.id.a_m_2ll).setOnClickListener(onClick);
        	// fall through: the remaining items are shared by all layouts
        case 2:
        	//收藏
    		findViewById(R.id.a_m_4ll).setOnClickListener(onClick);
    		findViewById(R.id.a_m_5ll).setOnClickListener(onClick);
    		//意见与建议
    		findViewById(R.id.a_m_8ll).setOnClickListener(onClick);
    		findViewById(R.id.a_m_9ll).setOnClickListener(onClick);
    		//检查版本
    		findViewById(R.id.a_m_10ll).setOnClickListener(onClick);
    		//清除缓存
    		findViewById(R.id.a_m_11ll).setOnClickListener(onClick);
    		//关于
    		findViewById(R.id.a_m_12ll).setOnClickListener(onClick);
    		//设置
    		findViewById(R.id.a_m_13ll).setOnClickListener(onClick);
    		//语言设置
    		findViewById(R.id.a_m_14ll).setOnClickListener(onClick);
    		
        	//语音开关按钮
    		switchImage =(ImageView)findViewById(R.id.a_zd_yyiv);
        	cacheSizeText =(TextView)findViewById(R.id.a_sz_hctv);
        	
        	//默认开
        	switchImage.setImageResource(R.drawable.a_m_kai);
        	// The tag holds the drawable id currently shown, so the click handler can tell on from
        	// off without another field.
        	switchImage.setTag(R.drawable.a_m_kai);
    		
        	//图片切换
        	switchImage.setOnClickListener(onClick);
        	break;
        }
        
        // The saved flag overrides the default image and tag set just above.
        if(ManageData.mConfigObject.myYYKG){
        	switchImage.setImageResource(R.drawable.a_m_kai);
			switchImage.setTag(R.drawable.a_m_kai);
        }else{
        	switchImage.setImageResource(R.drawable.a_m_guan);
			switchImage.setTag(R.drawable.a_m_guan);
        }
	}
	
	/**
	 * Dispatches on view id. Every branch first shows ToastKaihatsu with the id's name, then opens
	 * a screen, toggles the switch, or shows a dialog.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				//返回
				case R.id.a_mf_syll:
					mApplicationUtil.ToastKaihatsu(mContext, "a_mf_syll");
					finish(0, getIntent());
					break;
				case R.id.a_zd_yyiv:
					mApplicationUtil.ToastKaihatsu(mContext, "a_zd_yyiv");
					// The tag is unboxed to pick the branch. Each branch flips the image, tag and
					// myYYKG together and then calls save, so the next initView shows the same
					// state.
					switch((Integer)switchImage.getTag()){
					case R.drawable.a_m_guan:
						switchImage.setImageResource(R.drawable.a_m_kai);
						switchImage.setTag(R.drawable.a_m_kai);
						ManageData.mConfigObject.myYYKG=true;
						ManageData.mConfigObject.save();
						break;
					case R.drawable.a_m_kai:
						switchImage.setImageResource(R.drawable.a_m_guan);
						switchImage.setTag(R.drawable.a_m_guan);
						ManageData.mConfigObject.myYYKG=false;
						ManageData.mConfigObject.save();
						break;
					}
					break;
				//我的收藏
				case R.id.a_m_4ll:
					mApplicationUtil.ToastKaihatsu(mContext, "a_m_4ll");
					startActivity(new Intent(mContext,SCActivity.class));
					break;
				case R.id.a_m_5ll:
					mApplicationUtil.ToastKaihatsu(mContext, "a_m_5ll");
					startActivity(new Intent(mContext,UserHomeActivity.class));
					break;
				case R.id.a_m_2ll:
					mApplicationUtil.ToastKaihatsu(mContext, "a_m_2ll");
					startActivity(new Intent(mContext,FBActivity.class));
					break;
				//检查版本
				case R.id.a_m_10ll:
					mApplicationUtil.ToastKaihatsu(mContext, "a_m_10ll");			
					// Only starts the background request; any dialog or toast follows when the
					// reply arrives.
					JCBB();
					break;
				case R.id.a_m_9ll:
					mApplicationUtil.ToastKaihatsu(mContext, "a_m_9ll");
					break;
				//意见与建议
				case R.id.a_m_8ll:
					mApplicationUtil.ToastKaihatsu(mContext, "a_m_8ll");
					startActivity(new Intent(mContext,FKActivity.class));
					break;
				//关于
				case R.id.a_m_12ll:
					mApplicationUtil.ToastKaihatsu(mContext, "a_m_12ll");
					startActivity(new Intent(mContext,AboutUSActivity.class));
					break;
				//设置	
				case R.id.a_m_13ll:
					mApplicationUtil.ToastKaihatsu(mContext, "a_m_13ll");
					startActivity(new Intent(mContext,SysActivity.class));
					break;
				case R.id.a_m_3ll:
					mApplicationUtil.ToastKaihatsu(mContext, "a_m_3ll");
					startActivity(new Intent(mContext,MyFile1Activity.class));
					break;
				//语言设置	
				case R.id.a_m_14ll:
					mApplicationUtil.ToastKaihatsu(mContext, "a_m_14ll");
					
					mApplicationUtil.ToastKaihatsu(mContext, "a_lg_yytv");
					String[] items = new String[]{"中文","English"};
					DialogUtil.getINTERNAL().showList(mContext, R.string.Dialog_Language_Settings, items, 
							new DialogInterface.OnClickListener() {				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mApplicationUtil.ToastKaihatsu(mContext, " "+which);
					}});					
					break;
				//清除缓存	
				case R.id.a_m_11ll:
					mApplicationUtil.ToastKaihatsu(mContext, "a_m_11ll");
					DialogUtil.getINTERNAL().showTwoButton(mContext, "温馨提示", "清除缓存不会清空您下载的文件！",
							"确定清除",new DialogInterface.OnClickListener() {					
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							// The label is set to 0.0M directly instead of measuring the folder
							// again; onResume measures it again later.
							ImgGetUtil.cleanAllCache();
							cacheSizeText.setText("0.0M");
						}					
					},"取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();					
						}});
					break;
				default:
					break;
			}
		}
	};
	
	private void loadData(){
	}
	
	@Override
	protected void onResume() {	
		// Cleared on every resume of this screen.
		CittonActivity.ShowExitDialog = false;
		File mFileCache = new File(CTConstants.IMG_CACHE_PATH);
		if(mFileCache != null){
			// Bytes are divided by 1024 twice to get megabytes. Example: 3145728 bytes gives 3.00M
			// with two decimals.
			double size = ((double)ImgGetUtil.getFileSize(mFileCache))/1024/1024;
			cacheSizeText.setText(String.format("%.2f", size)+"M");
		}
		super.onResume();	
	}
    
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
    	// mDownProgressBar exists only after an update was confirmed, hence the null check before
    	// dismissing it.
    	if (mDownProgressBar != null) {
    		mDownProgressBar.dismiss();
    	}
    	mCustomProgressDialog.hide();
    	mCustomProgressDialog.dismiss();
    	super.onDestroy();    	
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
}
