/*
 * Screen that edits one piece of text: it takes the "content" extra from its starting intent,
 * fills the input field with it and raises the soft keyboard. The confirm button hides the
 * keyboard and returns the edited text under "content" with RESULT_OK, while the back arrow
 * returns RESULT_CANCELED with the intent unchanged. onCreate runs initVar, initView and loadData
 * in that order.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.input.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;

/**
 * 类说明 输入内容
 * 
 */
public class InputActivity extends BaseActivity {
	// 输入框
	private EditText minputet = null;
	private InputMethodManager imm = null;
	private String strcontent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_input);
		// initVar has to come before initView, because initView writes strcontent into the field.
		startCreate();
	}

	/**
	 * 启动oncreate
	 */
	private void startCreate() {
		initVar();
		initView();
		loadData();
	}

	/**
	 * 初始化变量
	 */
	private void initVar() {
		// 初始化
		CustomProgressDialog.setBackCanncel(false);
		// Null when the caller sends no "content" extra; the field then starts empty.
		strcontent = getIntent().getStringExtra("content");
	}

	/**
	 * 初始化View
	 */
	private void initView() {

		findViewById(R.id.a_bkll).setOnClickListener(onClick); // 返回箭头
		findViewById(R.id.a_mf_sxll).setOnClickListener(onClick); // 确认

		minputet = (EditText) findViewById(R.id.pop_inputet);
		// Focus is taken first so the keyboard request below targets this field.
		minputet.requestFocus();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(minputet, InputMethodManager.RESULT_SHOWN);
		imm.toggleSoftInput(InputMethodManager.RESULT_SHOWN,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		minputet.setText(strcontent);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {

	}

	/**
	 * 点击事件
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll: // 返回箭头
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				finish(BaseActivity.RESULT_CANCELED, getIntent()); // 返回操作
				break;
			case R.id.a_mf_sxll: // 确认
				mApplicationUtil.ToastKaihatsu(mContext, "a_mf_sxll");
				View view = getWindow().peekDecorView();
				// peekDecorView gives null if the window has no decor view yet; then there is no
				// token and the hide is skipped.
				if (view != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				// The starting intent is reused as the result, so every extra the caller sent
				// comes back, with "content" replaced by the field's text.
				Intent intent = getIntent();
				String str = minputet.getText().toString();
				intent.putExtra("content", str);
				finish(BaseActivity.RESULT_OK, intent);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		// Resets the shared CittonActivity.ShowExitDialog flag on every resume.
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
		// 回收资源
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * 回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
