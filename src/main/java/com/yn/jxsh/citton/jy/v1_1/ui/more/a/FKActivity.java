/*
 * Feedback screen: the user enters text and submits it through UserFKRunnable on a worker thread,
 * or taps rows that dial a phone number or copy a contact number to the clipboard. strcontent is
 * the shared copy of the text: set by getdata, by the reply of InputActivity under request code
 * 10070, and written back to the EditText on resume. mUFKLLock blocks a second submission while
 * one runs. A reply with what 1 finishes with RESULT_OK; any other reply shows msg.obj as a toast.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.more.a;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.input.a.InputActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.more.r.UserFKRunnable;

@SuppressWarnings("deprecation")
public class FKActivity extends BaseActivity {

	private EditText mcntet = null;

	private UserFKRunnable mUFKRunnable = null;

	/**
	 * True from the start of a submission until refreshUI runs or the login check fails; submit
	 * taps while it is true do nothing.
	 */
	private boolean mUFKLLock = false;
	private String strcontent = null;
	/**
	 * Set in initVar before any listener is attached, so the copy rows can rely on it.
	 */
	private ClipboardManager clip = null;

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				finish(RESULT_CANCELED, getIntent());
				break;
			// Tapping the text field opens InputActivity with the current text; its reply comes
			// back through onActivityResult under request code 10070.
			case R.id.a_fk_cntt:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fk_cntt");
				Intent intent = new Intent(mContext, InputActivity.class);
				intent.putExtra("content", strcontent);
				startActivityForResult(intent, 10070);
				break;
			case R.id.a_fk_telll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fk_teltv");
				CommonUtil.startPhoneCall(mContext, "4000000000");
				break;
			case R.id.a_fk_qq1ll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fk_qq1ll");
				mApplicationUtil.ToastShow(mContext, "已经成功复制到剪贴板！");
				clip.setText("100000001");
				break;
			case R.id.a_fk_qq2ll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fk_qq2ll");
				mApplicationUtil.ToastShow(mContext, "已经成功复制到剪贴板！");
				clip.setText("100000002");
				break;
			case R.id.a_fk_okbtn:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fk_okbtn");
				if (!getdata())
					UserFKRunnable();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_fk);
		startCreate();
	}

	/** Reads the input; returns true when it is empty. */
	protected boolean getdata() {
		boolean b = false;
		strcontent = mcntet.getText().toString();
		if (CommonUtil.isNull(strcontent)) {
			mApplicationUtil.ToastShow(mContext, "请输入反馈内容！");
			b = true;
		}
		return b;
	}

	private void startCreate() {
		initVar();
		initView();
		loadData();
	}

	private void initVar() {
		CustomProgressDialog.setBackCanncel(false);
		clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	}

	private void initView() {
		findViewById(R.id.a_bkll).setOnClickListener(onClick);

		findViewById(R.id.a_fk_telll).setOnClickListener(onClick);
		findViewById(R.id.a_fk_qq1ll).setOnClickListener(onClick);
		findViewById(R.id.a_fk_qq2ll).setOnClickListener(onClick);
		Button dlbtn = (Button) findViewById(R.id.a_fk_okbtn);
		LinearLayout.LayoutParams dllp = (LinearLayout.LayoutParams) dlbtn
				.getLayoutParams();
		// The button spans the screen width minus 20 dp, with height in the ratio 82:564 to that
		// width; e.g. screenWidth 1080 and mUseDP 3 give width 1020 and height 1020*82/564 = 148
		// after integer division.
		dllp.height = (int) (screenWidth - 20.0 * mUseDP) * 82 / 564;
		dllp.width = (int) (screenWidth - 20.0 * mUseDP);
		dlbtn.setLayoutParams(dllp);

		dlbtn.setOnClickListener(onClick);

		mcntet = (EditText) findViewById(R.id.a_fk_cntt);
		mcntet.setOnClickListener(onClick);
		mcntet.setText(strcontent);
	}

	private void loadData() {

	}

	/**
	 * The runnable and its callback are built once and reused; later submissions only refresh its
	 * fields and start a new Thread on the same instance.
	 */
	private void UserFKRunnable() {
		if (!mUFKLLock) {
			mUFKLLock = true;
			mCustomProgressDialog.show();
			if (mUFKRunnable == null) {
				mUFKRunnable = new UserFKRunnable(new IRefreshUIContainer() {
					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							mApplicationUtil.ToastShow(mContext, "反馈成功！");

							finish(RESULT_OK, getIntent());
							break;

						default:
							mApplicationUtil.ToastShow(mContext,
									msg.obj.toString());
							break;
						}
						mCustomProgressDialog.hide();
						// Cleared last, after the dialog is hidden, so another submission can
						// start only once this one is fully handled.
						mUFKLLock = false;
					}
				});
			}
			// The login check comes after the lock is taken and the dialog shown, so both are
			// undone here before returning.
			if (!ManageData.cheakIsLogin(mContext)) {
				mUFKLLock = false;
				mCustomProgressDialog.hide();
				return;
			}
			// The worker thread reads these fields, so they are set before start().
			mUFKRunnable.ruid = ManageData.mConfigObject.myUid;
			mUFKRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
			mUFKRunnable.rcontent = strcontent;

			new Thread(mUFKRunnable).start();
		}
	}

	@Override
	protected void onResume() {
		CittonActivity.ShowExitDialog = false;
		// Restores the text when the screen returns to the front; after InputActivity,
		// onActivityResult has already updated strcontent, since it runs before onResume.
		mcntet.setText(strcontent);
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
		// The dialog is hidden and then dismissed before the activity is destroyed.
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10070:
			if (resultCode == RESULT_OK) {
				// Only a RESULT_OK reply replaces the text; a cancelled InputActivity leaves
				// strcontent as it was.
				strcontent = data.getStringExtra("content");
				mcntet.setText(strcontent);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
