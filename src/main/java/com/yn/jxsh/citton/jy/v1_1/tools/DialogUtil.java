/*
 * Shows system AlertDialogs in common layouts: two buttons, an edit field, a list, and update
 * prompts with two or three buttons. The singleton holds no state. Each method builds a dialog on
 * the given context, shows it at once and sends button clicks to the supplied listeners; a null
 * listener still dismisses the dialog.
 */
package com.yn.jxsh.citton.jy.v1_1.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.widget.EditText;

import com.yn.jxsh.citton.jy.R;

/**
 * 系统样式的对话框
 */
public class DialogUtil {

	private static DialogUtil mDialogUtil = null;

	/**
	 * Creates the shared instance lazily; synchronized so concurrent first calls get the same one.
	 */
	public static synchronized DialogUtil getINTERNAL() {
		if (mDialogUtil == null) {
			mDialogUtil = new DialogUtil();
		}
		return mDialogUtil;
	}

	public void showTwoButton(Context context, String title, String msg, String btn1, OnClickListener listener1,
			String btn2, OnClickListener listener2) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(btn1, listener1)
				.setNegativeButton(btn2, listener2).show();
	}

	/**
	 * The EditText must not already have a parent, since it becomes the dialog's content view.
	 */
	public void showEditText(Context context, String title, EditText view, String btn1, OnClickListener listener1,
			String btn2, OnClickListener listener2) {
		new AlertDialog.Builder(context).setTitle(title).setView(view).setPositiveButton(btn1, listener1)
				.setNegativeButton(btn2, listener2).show();
	}

	/**
	 * title is a string resource id; tapping an item passes its index to listener and closes the
	 * dialog.
	 */
	public void showList(Context context, int title, String[] items, OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).show();
	}

	/** 更新 / 取消 */
	public void showUpdateCancel(Context context, int icon, String title, String msg, OnClickListener update,
			OnClickListener cancel) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(msg)
				.setPositiveButton(R.string.Dialog_Button_Update, update)
				.setNegativeButton(R.string.Dialog_Button_Cancel, cancel).show();
	}

	/** 更新 / 以后再说 / 取消 */
	public void showUpdateCancelOrNot(Context context, int icon, String title, String msg, OnClickListener update,
			OnClickListener notNow, OnClickListener cancel) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(msg)
				.setPositiveButton(R.string.Dialog_Button_Update, update)
				.setNeutralButton(R.string.Dialog_Button_Not_Now, notNow)
				.setNegativeButton(R.string.Dialog_Button_Cancel, cancel).show();
	}
}
