/*
 * Creates a centred progress dialog whose loading image starts its frame animation when the
 * window's focus changes. createDialog stores the new dialog in a static field, and both the focus
 * handler and setTitile act on that stored instance, so they always use the most recently created
 * dialog.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.yn.jxsh.citton.jy.R;

/**
 * 
 * 自定义ProgressDialog
 */
public class CustomProgressDialog2 extends Dialog {

	private static CustomProgressDialog2 customProgressDialog = null;

	private Context context = null;

	public CustomProgressDialog2 (Context context) {
		super(context);
		this.context = context;
	}

	public CustomProgressDialog2 (Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog2 createDialog(Context context) {
		customProgressDialog = new CustomProgressDialog2 (context,
				R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.custom_progress_dialog2);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return customProgressDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Before createDialog has run there is no instance to animate. The image's background must
		// be an AnimationDrawable for the cast below.
		if (customProgressDialog == null) {
			return;
		}

		ImageView imageView = (ImageView) customProgressDialog
				.findViewById(R.id.loadingImageView);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
	}
	
	/**
	 * 
	 * [Summary] setTitile 不设置标题，直接返回当前对话框
	 * 
	 * @param strTitle
	 * @return
	 */
	public CustomProgressDialog2 setTitile(String strTitle) {
		return customProgressDialog;
	}
}
