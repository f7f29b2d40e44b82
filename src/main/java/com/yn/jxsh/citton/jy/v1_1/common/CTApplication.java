/*
 * Application subclass that holds the process-wide instance, the list of open screens and the
 * current screen. onCreate stores the instance before loading global data, then creates the
 * storage directories and starts the image loader; a lifecycle callback drops destroyed screens
 * from the list. Screens join the list through addActivitys, which also wraps their window
 * callback so Back can ask before exiting. setcurrentActivity feeds the isIn checks, ToastShow
 * treats digit-only text as a string resource, and onTerminate finishes every listed screen.
 */
package com.yn.jxsh.citton.jy.v1_1.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserLoginActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.CallInActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.CallOutActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ChattingActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.TempMessageActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGMemberActivity;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

/**
 * 应用程序：全局数据、界面登记、提示
 */
public class CTApplication extends Application {
	/**
	 * Log tag used by ToastKaihatsu.
	 */
	private final static String mTag = "CTApplication";

	/**
	 * Null until onCreate runs, and getInstance and getManageData both read it.
	 */
	private static CTApplication mInstance = null;
	/** 已打开的界面 */
	private ArrayList<Activity> mActivitys = new ArrayList<Activity>();
	/** 处于 onResume 与 onPause 之间的界面 */
	private Activity mCurrentActivity = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before getManageData, which passes mInstance to ManageData.
		mInstance = this;
		getManageData();
		// mkdirs also creates missing parents, e.g. cittonjy/ before img/. An existing directory
		// is left as is.
		new File(CTConstants.SDCARD_IMG_PATH).mkdirs();
		new File(CTConstants.SDCARD_MYFILE_PATH).mkdirs();
		new File(CTConstants.IMG_CACHE_PATH).mkdirs();
		new File(CTConstants.SDCARD_DOWNLOAD_PATH).mkdirs();
		// The image loader is set up once here with default settings, before any screen loads
		// images.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
		// a destroyed screen leaves the list of open screens
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityDestroyed(Activity activity) {
				// Activity keeps identity equality, so only that exact screen leaves the list. A
				// screen that was never added is ignored.
				mActivitys.remove(activity);
			}

			// The other lifecycle events are not tracked here, and mCurrentActivity is not updated
			// by this callback.
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public static CTApplication getInstance() {
		// Returns null if called before onCreate.
		return mInstance;
	}

	/**
	 * 全局数据，第一次调用时初始化
	 */
	public static synchronized ManageData getManageData() {
		// Every call, not just the first, runs getINTERNAL and then initData. synchronized keeps
		// two callers from doing this at once.
		ManageData data = ManageData.getINTERNAL(mInstance);
		data.initData();
		return data;
	}

	public void addActivitys(Activity activity) {
		// Duplicates are not checked: adding a screen twice lists it twice and wraps its window
		// callback twice.
		mActivitys.add(activity);
		askExitOnBack(activity);
	}

	/** CittonActivity.ShowExitDialog 为 true（登录界面在前台）时，返回键先询问是否退出 */
	private void askExitOnBack(final Activity activity) {
		// The previous callback is kept so every event the proxy does not consume reaches it
		// unchanged.
		final Window.Callback callback = activity.getWindow().getCallback();
		// A dynamic proxy implements the whole Window.Callback interface, so only dispatchKeyEvent
		// needs its own branch.
		activity.getWindow().setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
				new Class<?>[] { Window.Callback.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// While ShowExitDialog is set, both the down and up events of Back are
						// consumed, so the screen itself never sees Back.
						if (CittonActivity.ShowExitDialog && method.getName().equals("dispatchKeyEvent")
								&& ((KeyEvent) args[0]).getKeyCode() == KeyEvent.KEYCODE_BACK) {
							// The dialog opens only on key up, so one press shows one dialog.
							if (((KeyEvent) args[0]).getAction() == KeyEvent.ACTION_UP) {
								new AlertDialog.Builder(activity).setTitle(R.string.Dialog_Exit_Title)
										.setMessage(R.string.Dialog_Exit_Content)
										.setPositiveButton(R.string.Dialog_Button_Yes, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Yes finishes every listed screen through
												// onTerminate.
												onTerminate();
											}
										}).setNegativeButton(R.string.Dialog_Button_No, null).show();
							}
							return true;
						}
						try {
							// Every other call, and Back when no prompt is wanted, goes to the
							// original callback with its return value.
							return method.invoke(callback, args);
						} catch (InvocationTargetException e) {
							// Unwraps the reflection wrapper so the original callback's own
							// exception propagates.
							throw e.getCause();
						}
					}
				}));
	}

	/** 关闭除登录界面外的所有界面 */
	public void destroyActivitybutL() {
		// Iterates over a copy because the loop removes from mActivitys. A login screen stays both
		// open and listed, and the later onActivityDestroyed removal finds nothing.
		for (Activity a : new ArrayList<Activity>(mActivitys)) {
			if (!(a instanceof UserLoginActivity)) {
				a.finish();
				mActivitys.remove(a);
			}
		}
	}

	public void setcurrentActivity(Activity activity) {
		// This value alone decides the isIn answers below. With null, all of them are false.
		mCurrentActivity = activity;
	}

	public Activity getcurrentActivity() {
		return mCurrentActivity;
	}

	public boolean isInChattingActivity() {
		// instanceof also matches subclasses of each screen class.
		return mCurrentActivity instanceof ChattingActivity;
	}

	public boolean isInHomeActivity() {
		return mCurrentActivity instanceof HomeActivity;
	}

	public boolean isInZZJGActivity() {
		return mCurrentActivity instanceof ZZJGActivity;
	}

	public boolean isInMemberActivity() {
		return mCurrentActivity instanceof ZZJGMemberActivity;
	}

	public boolean isInTempMessageActivity() {
		return mCurrentActivity instanceof TempMessageActivity;
	}

	public boolean isInCallOutActivity() {
		return mCurrentActivity instanceof CallOutActivity;
	}

	public boolean isInCallInActivity() {
		return mCurrentActivity instanceof CallInActivity;
	}

	/**
	 * 显示提示；全为数字的文字是字符串资源的 id
	 */
	public void ToastShow(Context context, String str) {
		// If CommonUtil.isNumber accepts the text, it is parsed as a resource id. For example,
		// "12345" shows resource 12345 if it exists. Otherwise getString or an int overflow
		// throws, and the digits themselves are shown.
		String text = str;
		if (CommonUtil.isNumber(str)) {
			try {
				text = context.getString(Integer.parseInt(str));
			} catch (Exception e) {
				text = str;
			}
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 开发用提示，只写日志 */
	public void ToastKaihatsu(Context context, String str) {
		// Nothing appears on screen; the text goes only to CommonUtil's log under this class's
		// tag.
		CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, str);
	}

	/** 退出程序：关闭所有界面 */
	@Override
	public void onTerminate() {
		// Finishes screens in the order they were added, then empties the list. Runs from the exit
		// dialog's Yes button as well as from the platform.
		for (Activity a : mActivitys) {
			a.finish();
		}
		mActivitys.clear();
		super.onTerminate();
	}
}
