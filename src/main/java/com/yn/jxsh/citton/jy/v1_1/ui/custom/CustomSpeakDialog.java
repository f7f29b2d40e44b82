/*
 * Shows a centred dialog with an icon that cycles through four speaking frames while it is
 * visible. createDialog stores the context, the icon view and a new TimeCount in static fields.
 * show starts the timer, and each one-second tick advances the frame. hide and dismiss first tell
 * the three notice activities to stop speaking, then cancel the timer. Because these are statics,
 * only the most recently created dialog's icon is animated.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.ImageView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGXXActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGTZGGActivity;

/**
 * 
 * 语音朗读对话框
 */
public class CustomSpeakDialog extends Dialog {

	private static Context mContext = null;
	private static TimeCount speaktime = null;
	static int[] speak = { R.drawable.commom_speak_1, R.drawable.commom_speak_2, R.drawable.commom_speak_3, R.drawable.commom_speak_4 };

	public CustomSpeakDialog(Context context) {
		super(context);
	}

	public CustomSpeakDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	static ImageView iv = null;

	/**
	 * @说明 创建对话框
	 * @param context
	 * @return
	 */
	public static CustomSpeakDialog createDialog(Context context, boolean mBackCanncel) {
		mContext = context;
		CustomSpeakDialog mCustomProgressDialog = new CustomSpeakDialog(context, R.style.CustomProgressDialog);
		mCustomProgressDialog.setContentView(R.layout.custom_progress_speak);
		mCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		mCustomProgressDialog.setCancelable(mBackCanncel);
		iv = (ImageView) mCustomProgressDialog.findViewById(R.id.teee);
		iv.setTag(R.drawable.commom_speak_1);
		iv.setImageResource(R.drawable.commom_speak_1);
		// Runs for 1,000,000 seconds (over eleven days) with one tick per second, so in practice
		// the animation continues until hide or dismiss cancels it.
		speaktime = new TimeCount(1000000000, 1000);
		return mCustomProgressDialog;
	}

	/**
	 * @func 停止朗读
	 * @说明 当请求一个对话框隐藏时在调用改方法
	 */
	@Override
	public void hide() {
		TZGGActivity.stopSpeakMsg();
		TZGGXXActivity.stopSpeakMsg();
		ZZJGTZGGActivity.stopSpeakMsg();

		super.hide();
		if (speaktime != null) {
			speaktime.cancel();
		}

	}

	/**
	 * @func 停止朗读
	 * @说明 当请求一个对话框取消时在调用改方法
	 */
	@Override
	public void dismiss() {
		TZGGActivity.stopSpeakMsg();
		TZGGXXActivity.stopSpeakMsg();
		ZZJGTZGGActivity.stopSpeakMsg();

		super.dismiss();
		if (speaktime != null) {
			speaktime.cancel();
		}
		// The icon is a shared static, so this clears the drawing cache of the most recent
		// dialog's icon.
		if (iv != null) {
			iv.destroyDrawingCache();
		}

	}

	/**
	 * @func 开始播放朗读动画
	 * @说明 请求一个对话框显示（用户可见），你通常可以调用这个方法
	 */
	@Override
	public void show() {
		super.show();

		if (speaktime != null) {
			speaktime.start();
		}

	}

	/**
	 * 
	 * @说明 定时器
	 */
	private static class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * 倒计时结束时执行方法
		 */
		@Override
		public void onFinish() {
		}

		/**
		 * 倒计时执行的方法
		 */
		@Override
		public void onTick(long millisUntilFinished) {

			// The tag holds the current frame's drawable id, with commom_speak_1 given as the
			// default to CommonUtil.objectToInteger. For example, a tag of commom_speak_4 wraps
			// around to commom_speak_1.
			int flush = CommonUtil.objectToInteger(iv.getTag(), R.drawable.commom_speak_1);

			switch (flush) {
				case R.drawable.commom_speak_1:
					iv.setTag(R.drawable.commom_speak_2);
					iv.setImageResource(R.drawable.commom_speak_2);
					break;
				case R.drawable.commom_speak_2:
					iv.setTag(R.drawable.commom_speak_3);
					iv.setImageResource(R.drawable.commom_speak_3);
					break;
				case R.drawable.commom_speak_3:
					iv.setTag(R.drawable.commom_speak_4);
					iv.setImageResource(R.drawable.commom_speak_4);
					break;
				case R.drawable.commom_speak_4:
					iv.setTag(R.drawable.commom_speak_1);
					iv.setImageResource(R.drawable.commom_speak_1);
					break;
			}
		}
	}
}
