/*
 * Builds centred progress dialogs from one of two layouts chosen by ModelType, and can hide a
 * shown dialog automatically after a delay. createDialog reads the static back-key setting when
 * the dialog is created, so setBackCanncel must be called before it. show(long) schedules the
 * Runnable on the dialog's Handler, and hide and dismiss cancel it.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;

public class CustomProgressDialog extends Dialog {

	/** 是否响应返回键 */
	private static boolean mBackCanncel = false;
	/** 样式布局文件 */
	private static int mModelLayoutAry[] = { R.layout.custom_progress_dialog,
			R.layout.custom_photo_publish_dialog };

	public static int mModel = 0;

	public static enum ModelType {

		/** 默认样式 **/
		Default(0),

		/** 图片上传样式 **/
		mAddProductLayout(1);

		private int Types;

		private ModelType(int type) {
			this.Types = type;
		}

		public Integer toInteger() {
			return CommonUtil.objectToInteger(Integer.valueOf(this.Types));
		}
	}

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	Handler hand = new Handler();
	Runnable run = new Runnable() {

		@Override
		public void run() {
			CustomProgressDialog.this.hide();
		}
	};

	/**
	 * 设置返回键是否有效
	 * 
	 * @param flag
	 */
	public static void setBackCanncel(boolean flag) {
		CustomProgressDialog.mBackCanncel = flag;
	}

	public static CustomProgressDialog createDialog(Context context) {
		return createDialog(context, ModelType.Default);
	}

	public static CustomProgressDialog createDialog(Context context,
			ModelType model) {
		CustomProgressDialog mCustomProgressDialog = new CustomProgressDialog(
				context, R.style.CustomProgressDialog);
		mCustomProgressDialog.setContentView(mModelLayoutAry[model.toInteger().intValue()]);
		mCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mCustomProgressDialog.setCancelable(mBackCanncel);
		return mCustomProgressDialog;
	}

	public void show(long times) {
		super.show();
		// Clears any earlier timer first, so calling show(3000) twice restarts the 3 s countdown
		// rather than hiding at the first deadline. Times of 0 or less leave the dialog up until
		// it is hidden.
		hand.removeCallbacks(run);
		if (times > 0) {
			hand.postDelayed(run, times);
		}
	}

	@Override
	public void hide() {
		super.hide();
		if (hand != null && run != null) {
			hand.removeCallbacks(run);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (hand != null && run != null) {
			hand.removeCallbacks(run);
		}
	}
}
