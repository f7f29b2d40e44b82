/*
 * Base screen for the app's activities, holding shared state in static and instance fields.
 * onCreate sizes the screen and builds shared helpers. onResume marks the screen current, may
 * start the push-binding thread and adds the screen to the push listener list, which onStop
 * undoes. It also offers helpers for system share, SMS, social-platform share, a camera/album
 * picker dialog and local image display. Incoming push messages arrive through onMessage and show
 * a dialog that can open the matching notice screen.
 */
package com.yn.jxsh.citton.jy.v1_1.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OPushObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CTPushMessageReceiver;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.DialogUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog2;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomShareTools;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGXXActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.SetBDPushRunnable;

import java.io.File;

public class BaseActivity extends Activity implements CTPushMessageReceiver.EventHandler {
	private final static String mTag = BaseActivity.class.getSimpleName();

	/**
	 * Screen scaled density; holds 1.5 only until the first getWindowWH call replaces it with the
	 * device value.
	 */
	public static double mUseDP = (double) 1.5;

	/**
	 * Pixel size of the default display. These defaults stand until getWindowWH overwrites them on
	 * each activity creation.
	 */
	public static int screenWidth = 480;
	public static int screenHeight = 800;

	/**
	 * When a subclass sets this false, onResume skips PushManager.activityStarted, but onStop
	 * still calls activityStoped.
	 */
	protected boolean isAdd = true;
	// 在创建和 onResume 时重置
	public static boolean ListIsScroll = false;

	public CTApplication mApplicationUtil;
	public Context mContext;

	public InputMethodManager mInputMethodManager;

	public static SpeechSynthesizer mSpeechSynthesizer = null;

	/**
	 * Static, so the file name picked in initCamera stays readable after the camera or album
	 * returns.
	 */
	public static String mTempName = "";// 存放图片临时名

	public ManageData mManageData;
	public CustomProgressDialog2 mCustomProgressDialog;
	public CustomProgressDialog mCustomImageDialog;

	// 自定义分享
	protected UMSocialService mController = null;
     public String mPicPath="";
	/**
	 * Built once on the first unlocked onResume and reused for every later binding attempt.
	 */
	private static SetBDPushRunnable mSBDPRunnable = null;
	/**
	 * Starts true, so no binding thread runs until something sets it false. A failed binding
	 * result or any empty config field sets it false, which lets the next onResume retry.
	 */
	public static boolean mSBDPLock = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// initVar runs before super.onCreate, so mContext, mApplicationUtil and the dialogs
		// already exist when the superclass creates the screen.
		initVar(this);
		CTApplication.getInstance().addActivitys(this);

		super.onCreate(savedInstanceState);

		// With no open network, control passes to CommonUtil.setNetworkMethod along with the
		// application object.
		if (!CommonUtil.isOpenNetwork(mContext)) {
			CommonUtil.setNetworkMethod(mContext, mApplicationUtil);
		}

	}

	/**
	 * Called once per activity creation; everything it sets is per-instance except the static
	 * screen metrics, ListIsScroll and the ImageLoader setup.
	 */
	private void initVar(final Context context) {

		getWindowWH();

		mContext = context;

		mApplicationUtil = (CTApplication) this.getApplication();

		mManageData = CTApplication.getManageData();

		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		CustomProgressDialog.setBackCanncel(false);
		mCustomProgressDialog = CustomProgressDialog2.createDialog(mContext);

		ListIsScroll = false;

		// Universal Image Loader keeps the first configuration it receives and ignores later init
		// calls with a warning, so only the first created activity's settings apply. LIFO loads
		// the newest requested images first, at a thread priority two below normal.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoader.getInstance().init(config.build());
	}

	public void getWindowWH() {
		Display mDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics metric = new DisplayMetrics();
		mDisplay.getMetrics(metric);

		// scaledDensity includes the user's font scale, so a density of 1.5 with font scale 1.15
		// gives about 1.725.
		mUseDP = metric.scaledDensity;

		screenWidth = mDisplay.getWidth();
		screenHeight = mDisplay.getHeight();
	}

	/**
	 * 判断时间字符串
	 * 
	 * @param startStr
	 *            开始时间
	 * @param endStr
	 *            结束时间
	 * @return
	 */
	public boolean checkTimeStr(String startStr, String endStr) {
		// Stays true when either string is empty, so the comparison runs only when both times are
		// present. Code 0 passes; -1, 1, 2 and any other code toast a reason and return false.
		boolean r = true;

		// 判断开始时间是否大于当前
		if (!CommonUtil.isNull(startStr) && !CommonUtil.isNull(endStr)) {
			int rs = CommonUtil.checkStrTime(startStr, endStr);
			switch (rs) {
			case -1:
				mApplicationUtil.ToastShow(mContext, "开始时间 或者 结束时间格式错误！");
				r = false;
				break;

			case 0:
				// 时间正确
				break;

			case 1:
				mApplicationUtil.ToastShow(mContext, "开始时间不能大于当前时间！");
				r = false;
				break;

			case 2:
				mApplicationUtil.ToastShow(mContext, "开始时间不能大于结束时间！");
				r = false;
				break;

			default:
				mApplicationUtil.ToastShow(mContext, "错误！");
				r = false;
				break;
			}
		}
		return r;
	}

	/**
	 * 判断本机 状态 有没有sdcard 以及能否读写
	 * 
	 * @return 0 可用，1 没有 sdcard，2 无法创建下载目录
	 */
	public int CanUseSdCard() {
		int rs = 0;
		// 判断 手机 sdcard
		if (!CommonUtil.hasSdcard()) {
			rs = 1;
		} else {
			// 判断是否创建了目录
			File getext = new File(CTConstants.SDCARD_DOWNLOAD_PATH);
			// File.mkdir creates only the last path segment, so a missing parent directory also
			// returns 2.
			if (!getext.exists()) {
				if (!getext.mkdir()) {
					rs = 2;
				}
			}
		}

		return rs;
	}

	/**
	 * Nothing happens when strContent is empty. A null title becomes "分享".
	 */
	protected void BasalShare(String title, String strContent, String filePath) {
		if (!CommonUtil.isNull(strContent)) {
			if (title == null) {
				title = "分享";
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			if (CommonUtil.isNull(filePath)) {
				intent.setType("text/plain"); // 纯文本
			} else {
				File f = new File(filePath);
				// A path that is missing or names a directory falls back to plain text, so only
				// the text is shared.
				if (f != null && f.exists() && f.isFile()) {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
					intent.setType("application/octet-stream");
				} else {
					intent.setType("text/plain");
				}
			}
			intent.putExtra(Intent.EXTRA_TEXT, strContent);
			// NEW_TASK lets the chooser start even when the Context is not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, title));
		}
	}

	/**
	 * 群发短信
	 */
	public void BulkSMS(String[] strNums) {
		// Joins the numbers with a trailing ";", e.g. {"123","456"} gives "123;456;". A null array
		// sends an empty address.
		String addres = "";

		if (strNums != null) {
			for (int i = 0; i < strNums.length; i++) {
				addres = addres + strNums[i] + ";";
			}
		}
		BulkSMS(addres);
	}

	/**
	 * 群发短信
	 */
	public void BulkSMS(String strNums) {
		// Opens the messaging app with the address list prefilled; the numbers are passed through
		// unchanged.
		Intent mmsIntent = new Intent(Intent.ACTION_VIEW);
		mmsIntent.putExtra("address", strNums);
		mmsIntent.setType("vnd.android-dir/mms-sms");
		startActivity(mmsIntent);
	}

	/**
	 * 分享短信
	 * 
	 * @param strContent
	 */
	public void ShareSMS(String strContent) {
		Uri uri = Uri.parse("smsto:");
		Intent shareIntent = new Intent(Intent.ACTION_VIEW, uri);
		shareIntent.putExtra("sms_body", strContent);
		shareIntent.setType("vnd.android-dir/mms-sms");
		startActivity(shareIntent);
	}

	/**
	 * 分享 如果title null 默认标题为“分享”
	 */
	public void ShareForRJ(String title, String strContent, String filePath) {
		CommonUtil.isNull(filePath);
		BasalShare(title, strContent, filePath);

	}

	/**
	 * Empty url, title and iconUrl get defaults before use. WEIXIN and WEIXIN_CIRCLE register
	 * their handler with the url and title, and TENCENT sets an SSO handler. The text and image
	 * are set on mController before postShare sends them.
	 */
	public void ShareForCitton(String txt, String iconUrl, String cttonUrl,
			SHARE_MEDIA type, String title) {

		// 没有 url 时使用默认地址
		if (CommonUtil.strIsNull(cttonUrl)) {
			cttonUrl = "www.app.example";
		}

		// /设置标题
		if (CommonUtil.isNull(title)) {
			title = "池塘·溪流";
		}

		// 先设置分享方式内容 再设置 分享方式图

		mController = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);

		if (type.equals(SHARE_MEDIA.WEIXIN)) {
			UMWXHandler wxHandler = mController.getConfig()
					.supportWXPlatform(mContext, "YOUR_WEIXIN_APP_ID", cttonUrl);
		
			wxHandler.setWXTitle(title);

		} else if (type.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {

			UMWXHandler wxCircleHandler = mController.getConfig()
					.supportWXCirclePlatform(mContext, "YOUR_WEIXIN_APP_ID", cttonUrl);
			wxCircleHandler.setCircleTitle(title);

		} else if (type.equals(SHARE_MEDIA.TENCENT)) {

	        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		}

		if (CommonUtil.strIsNull(iconUrl)) {
			iconUrl = "http://img.app.example/edu/file/logo.png";
		}

		// 分享内容
		mController.setShareContent(txt);

		if (!CommonUtil.strIsNull(iconUrl)) {
			mController.setShareMedia(new UMImage(mContext, iconUrl));
		}

		// Both callbacks toast the state and close CustomShareTools. onStart dismisses it as soon
		// as posting begins, so the sharing panel does not stay open while the result is pending.
		mController.postShare(mContext, type, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

				mApplicationUtil.ToastShow(mContext, "开始分享！");

				CustomShareTools.Dismiss();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				String showText = "";
				switch (stCode) {
				// Only status 200 counts as success; any other code, including other 2xx, is
				// reported as failure.
				case 200:
					showText = "分享成功！";
					break;

				default:
					showText = "分享失败！";
					break;
				}

				mApplicationUtil.ToastShow(mContext, showText);

				CustomShareTools.Dismiss();

			}
		});

	}

	/**
	 * 选择图片对话框
	 * 
	 * @param activity
	 */
	protected void initCamera(final Activity activity,
			final CustomProgressDialog mCustomImageDialog) {
		// Expects a dialog whose layout has the title, cancel, album and camera views;
		// findViewById returns null otherwise and the calls below throw.
		mCustomImageDialog.getWindow().setGravity(Gravity.BOTTOM);// 设置对话框位置
		TextView customImageDialogTitle = (TextView) mCustomImageDialog
				.findViewById(R.id.custom_image_dialog_title);
		customImageDialogTitle.setText(R.string.Image_UpLaod);

		Button mCustomImageCannelBtn;
		mCustomImageCannelBtn = (Button) mCustomImageDialog
				.findViewById(R.id.custom_image_dialog_cancel);
		mCustomImageCannelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// hide, not dismiss, keeps the dialog reusable for the next showing.
				mCustomImageDialog.hide();
			}
		});

		// 相册选图
		Button mCustomImageAlbum = (Button) mCustomImageDialog
				.findViewById(R.id.custom_image_dialog_album);
		mCustomImageAlbum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				File mFileSdCard = new File(CTConstants.SDCARD_PATH);

				if (CommonUtil.hasSdcard() && mFileSdCard.exists()) {
					// Millisecond timestamp names, e.g. 1700000000000.jpg, give each pick its own
					// file name.
					mTempName = System.currentTimeMillis() + ".jpg";
					File TempFile = new File(
							CTConstants.SDCARD_IMG_PATH
									+ mTempName);

					// Request code 2 marks album results for the caller's onActivityResult.
					CommonUtil.startAlbumCall(activity, 2);
				} else {
					mApplicationUtil.ToastShow(mContext,
							getString(R.string.SoftWare_Update_NoHaveSdcard));
				}
			}
		});

		// 照相选图
		Button mCustomImageCamera = (Button) mCustomImageDialog
				.findViewById(R.id.custom_image_dialog_camera);
		mCustomImageCamera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				File mFileSdCard = new File(CTConstants.SDCARD_PATH);

				if (CommonUtil.hasSdcard() && mFileSdCard.exists()) {
					// Both pickers require a mounted SD card and an existing SDCARD_PATH;
					// otherwise only a toast is shown.
					mTempName = System.currentTimeMillis() + ".jpg";
					// 拍照的临时路径

					File TempFile = new File(
							CTConstants.SDCARD_IMG_PATH
									+ mTempName);
					// Request code 3 marks camera results; the photo is written to SDCARD_IMG_PATH
					// plus mTempName.
					CommonUtil.startCameraCall(activity,
							3, TempFile);

				} else {
					mApplicationUtil.ToastShow(mContext,
							getString(R.string.SoftWare_Update_NoHaveSdcard));
				}
			}
		});

	}

	// 在后台线程中提交百度推送的绑定信息，失败时解锁以便下次重试
	private static void SetBDPushRunnable() {

		// The lock is set before the thread starts, so repeated onResume calls do not start a
		// second binding while one is running or has succeeded.
		if (!mSBDPLock) {
			mSBDPLock = true;
			if (mSBDPRunnable == null) {

				mSBDPRunnable = new SetBDPushRunnable(
						new IRefreshUIContainer() {
							@Override
							public void refreshUI(Message msg) {
								// Only a failure result unlocks. Success leaves the lock set, so
								// binding is not retried for the rest of the process.
								switch (msg.what) {
								case BaseRunnable.BaseConfig_RESULT_FAIL:
									mSBDPLock = false;
									break;
								case BaseRunnable.BaseConfig_RESULT_SUCCESS:

									break;
								default:

									break;
								}
							}

						});

			}

			String myBDChannel_id = ManageData.mConfigObject.myBDChannel_id;
			String myLoginKey = ManageData.mConfigObject.myLoginKey;

			String sUnitId = ManageData.mConfigObject.sUnitId;
			String myUid = ManageData.mConfigObject.myUid;
			String myBDUser_id = ManageData.mConfigObject.myBDUser_id;

			// The || chain stops at the first empty field, and checkString has already unlocked,
			// so the thread is skipped and the next onResume tries again.
			if (checkString(myBDChannel_id) || checkString(myLoginKey)
					|| checkString(sUnitId) || checkString(myUid)
					|| checkString(myBDUser_id)) {

			} else {
				mSBDPRunnable.rchanelId = myBDChannel_id;
				mSBDPRunnable.rloginKey = myLoginKey;

				mSBDPRunnable.runitId = sUnitId;
				mSBDPRunnable.ruid = myUid;
				mSBDPRunnable.ruserId = myBDUser_id;

				// A fresh Thread each time, but the same Runnable object with its fields
				// overwritten above.
				new Thread(mSBDPRunnable).start();
			}
		}
	}

	/**
	 * Returns true for an empty value and, as a side effect, clears mSBDPLock so binding will be
	 * retried.
	 */
	private static boolean checkString(String str) {
		boolean b = false;
		if (CommonUtil.isNull(str)) {
			mSBDPLock = false;
			b = true;
		}

		return b;
	}

	@Override
	protected void onResume() {

		ListIsScroll = false;
		// Cleared again in onPause, so the application sees this screen as current only while it
		// is in the foreground.
		CTApplication.getInstance().setcurrentActivity(this);
		SetBDPushRunnable();
		super.onResume();
		if (isAdd) {
			// 百度push的检测
			PushManager.activityStarted(this);
		}

		Log.v("ly", "---------- super onResume " + " 5");
		// Added on every resume and removed in onStop, so a screen gets push callbacks from resume
		// until it stops.
		CTPushMessageReceiver.ehList.add(this); // 监听推送的消息
		// When the home screen flags a UI reset, every base screen that resumes closes itself.
		if (HomeActivity.IsRestUI) {
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		CTApplication.getInstance().setcurrentActivity(null);
		super.onPause();
	}

	@Override
	public void onStop() {

		super.onStop();
		// Paired with activityStarted in onResume, but runs even when isAdd was false.
		PushManager.activityStoped(this);
		CTPushMessageReceiver.ehList.remove(this); // 移除监听推送的消息
	}

	@Override
	protected void onRestart() {

		super.onRestart();

	}

	// 关闭前隐藏软键盘
	@Override
	public void finish() {
		// 获取一个View对象
		final View focusView = this.getWindow().peekDecorView();
		// peekDecorView returns null before the window has content, in which case there is no
		// keyboard to hide.
		if (null != focusView) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}

		super.finish();
	}

	public void finish(int statue, Intent inte) {

		// 获取一个View对象
		final View focusView = this.getWindow().peekDecorView();
		if (null != focusView) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
		// With a null Intent no result is set, so statue is ignored and the caller receives the
		// default result.
		if (inte != null) {
			this.setResult(statue, inte);
		}

		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** SSO 授权回调 */
		try {
			// mController is assigned only in ShareForCitton. The catch absorbs any exception from
			// this lookup, so results unrelated to sharing pass through quietly.
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
					requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onMessage(final OPushObject message) {

		String msg = message.getTitle();
		final String anid = message.getAnId();


		// A dialog appears only when both title and anId are non-empty; other pushes are dropped
		// here.
		if (!CommonUtil.strIsNull(msg) && !CommonUtil.strIsNull(anid)) {

			DialogUtil.getINTERNAL().showTwoButton(mContext, "通知", msg, "打开", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();

					// Starts TZGGXXActivity with the push's id under the extra key "anId".
					Intent intnt = new Intent(mContext,
							TZGGXXActivity.class);
					intnt.putExtra("anId", anid);
					mContext.startActivity(intnt);

				}
			}, "忽略", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});

		}

	}

	/**
	 * The remaining push callbacks do nothing here; subclasses override them to react.
	 */
	@Override
	public void onBind(String method, int errorCode, String content) {

	}

	@Override
	public void onNotify(String title, String content) {

	}

	@Override
	public void onNetChange(boolean isNetConnected) {

	}

	public void loaldLocalImg(ImageView iv, String loc) {
		// 加载本地图片
		ImageLoader.getInstance().displayImage("file://" + loc, iv);
	}
}
