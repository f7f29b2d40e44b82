/*
 * Lets the user choose between publishing a notice and an announcement. initView sizes both choice
 * buttons from the screen width and routes clicks through one listener, which opens
 * FaBu2tzActivity or FaBu2ggActivity for a result. When either returns RESULT_OK, onActivityResult
 * reports success, clears the shared notice image list and finishes with the returned data; any
 * other result leaves this screen open.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.a;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;

/**
 * <p>
 * 标题：发布1的类
 * </p>
 * <p>
 * 功能：选择发布通知或公告
 * </p>
 *
 */
public class FaBu1Activity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_fabu1);

		startCreate();
	}

	/**
	 * 自定义初始化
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
		CustomProgressDialog.setBackCanncel(false);
	}

	/**
	 * 初始化view(FindViewById...)
	 */
	private void initView() {
		findViewById(R.id.a_mf_syll).setOnClickListener(onClick);

		Button mtzbtn = (Button) findViewById(R.id.a_fabu_tzbtn);
		ViewGroup.LayoutParams temp = mtzbtn.getLayoutParams();
		// Width is four sixths of the screen, with screenWidth/6 truncated first; height keeps a
		// 422:168 ratio. At 1080px: 180*4 = 720 wide, 720*168/422 = 286 high.
		temp.width = screenWidth / 6 * 4;
		temp.height = temp.width * 168 / 422;
		mtzbtn.setLayoutParams(temp);
		mtzbtn.setOnClickListener(onClick);
		
		Button mggbtn =(Button) findViewById(R.id.a_fabu_ggbtn);
		ViewGroup.LayoutParams temp2 = mggbtn.getLayoutParams();
		temp2.width = screenWidth / 6 * 4;
		temp2.height = temp2.width * 168 / 422;
		mggbtn.setLayoutParams(temp2);
		mggbtn.setOnClickListener(onClick);
	}

	/**
	 * 数据加载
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
			case R.id.a_mf_syll: {
				mApplicationUtil.ToastKaihatsu(mContext, "a_mf_syll");
				finish(RESULT_CANCELED, getIntent());
			}
				break;
			case R.id.a_fabu_tzbtn: {
				mApplicationUtil.ToastKaihatsu(mContext, "a_fabu_tzbtn");
				Intent intent = new Intent(mContext, FaBu2tzActivity.class);
				// Request code 10060 marks the notice flow; onActivityResult handles it together
				// with 10050.
				startActivityForResult(intent, 10060);
			}
				break;
			case R.id.a_fabu_ggbtn: {
				mApplicationUtil.ToastKaihatsu(mContext, "a_fabu_ggbtn");
				Intent intent = new Intent(mContext, FaBu2ggActivity.class);
				// Request code 10050 marks the announcement flow; this is the last case, so no
				// break is needed.
				startActivityForResult(intent, 10050);
			}
			}
		}
	};

	@Override
	protected void onResume() {
		CittonActivity.ShowExitDialog = false;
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
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();

		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 10050:
		case 10060:{
			switch (resultCode) {
			case RESULT_OK:{
				mApplicationUtil.ToastShow(mContext, "发布成功！");
				// The static list in FaBu2tz_MageActivity is emptied after either flow succeeds,
				// not just the notice one.
				CommonUtil.listClear(FaBu2tz_MageActivity.FB2TZ_MList);
				// Passes the child's result data back to whoever opened this screen, with
				// RESULT_OK.
				finish(RESULT_OK, data);
				super.onActivityResult(requestCode, resultCode, data);
			} return;
			default:
				break;
			}
		}break;
		}
		// Reached for other request codes and for non-OK results of the two publish flows.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
