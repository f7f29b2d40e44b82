/*
 * Filter screen that lets the user pick a start time, an end time and a notice type, then returns
 * them to the caller in the launch intent. onCreate builds the views and starts a background load
 * of the type list, whose results fill TZGGTypeAdapter; tapping a row records its id as the chosen
 * type. Each time row opens a date picker that chains into a time picker, and both write into
 * whichever TextView mTIMETV currently points at. Confirming puts strTime, endTime and type extras
 * and finishes with RESULT_OK; cancelling finishes with RESULT_CANCELED.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGTypeObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.ad.TZGGTypeAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.TZGGTypeListRunnable;

import java.util.ArrayList;
import java.util.Calendar;

public class ZZJGTZGGSXActivity extends BaseActivity{

	/**
	 * Dialog id of the date picker, shared by the start and the end field; mTIMETV decides which
	 * of the two receives the value.
	 */
	private static final int DATE_DIALOG_END = 1;
	private static final int DATE_TIME_DIALOG = 2;
	private static final int DIALOG  =3;
	private ListView mListView = null;
	private TZGGTypeAdapter mTZGGTypeAdapter = null;
	// 获取类型列表
	private TZGGTypeListRunnable  mTZGGTypeLRunnable = null;
	/**
	 * Set while a type-list request is running, so repeated calls to TZGGTypeListRunnable start no
	 * second thread; cleared in refreshUI, or at once when the login check fails.
	 */
	private boolean  mTZGGTypeLLock = false;
	
	private String strstime			= null;
	private String stretime			= null;
	/**
	 * Id of the tapped type; stays null until a list row is clicked and is returned as the type
	 * extra.
	 */
	private String strtype			= null;
	private TextView mstimetv       = null;
	private TextView metimetv       = null;
	/**
	 * Target of the date and time pickers: points at mstimetv or metimetv, whichever time row was
	 * tapped last.
	 */
	private TextView mTIMETV        = null;

	private Calendar mCalendar      = null;
	/**
	 * Set once the time picker has appended a time, so onTimeSet appends only once after each date
	 * pick; every date selection resets it to false.
	 */
	private boolean TimerSet        = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_tzgg_sx);
		startCreate();
		if (savedInstanceState != null) {
			// Restores which field the pickers write to, so a picker shown again after recreation
			// still fills the right row; startCreate must run first so both TextViews exist.
			mTIMETV = savedInstanceState.getBoolean("zzjg_tzgg_sx_etime_target") ? metimetv : mstimetv;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("zzjg_tzgg_sx_etime_target", mTIMETV == metimetv);
		super.onSaveInstanceState(outState);
	}

	
	//########################################################################
	// 高级函数
	//########################################################################
	private void startCreate()
	{
		// Views must exist before loadData, because its callback fills the adapter created in
		// initView.
		initVar();
		initView();
		loadData();
	}
	
	//########################################################################
	// 初始化各种
	//########################################################################
	private void initVar()
	{
		CustomProgressDialog.setBackCanncel(false);
	}
	
	private void initView()
	{
		findViewById(R.id.a_mf_syll).setOnClickListener(onClick);
		findViewById(R.id.a_mf_sxll).setOnClickListener(onClick);
		findViewById(R.id.a_tzgg_sx_stimell).setOnClickListener(onClick);
		findViewById(R.id.a_tzgg_sx_etimell).setOnClickListener(onClick);
		mstimetv = (TextView) findViewById(R.id.a_tzgg_sx_stimetv);
		metimetv = (TextView) findViewById(R.id.a_tzgg_sx_etimetv);
		
		mListView = (ListView) findViewById(R.id.listView);
		mTZGGTypeAdapter = new TZGGTypeAdapter(mContext);
		mListView.setAdapter(mTZGGTypeAdapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setOnItemClickListener(onItem);
	}

	private void loadData() {
		TZGGTypeListRunnable();
	}

	//########################################################################
	// 以下为内部类
	//########################################################################
	
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_mf_sxll: {// 确定
				mApplicationUtil.ToastKaihatsu(mContext, "a_mf_sxll");
				
				// Placeholder texts are sent as null, so an untouched field means no bound: when
				// CommonUtil.strEqualstr2 holds for the text and its placeholder, null goes in the
				// extra. The results travel on this activity's own launch intent.
				strstime = mstimetv.getText().toString();
				stretime = metimetv.getText().toString();
				getIntent().putExtra("strTime",
						CommonUtil.strEqualstr2(strstime, "起始") ?null: strstime);
				getIntent().putExtra("endTime",
						CommonUtil.strEqualstr2(stretime, "结束") ?null: stretime);
				getIntent().putExtra("type", strtype);
				finish(RESULT_OK, getIntent());
				break;
			}
			case R.id.a_mf_syll: {// 取消
				mApplicationUtil.ToastKaihatsu(mContext, "a_mf_syll");
				finish(RESULT_CANCELED, getIntent());
				break;
			}
			case R.id.a_tzgg_sx_stimell:
				mApplicationUtil.ToastKaihatsu(mContext, "a_tzgg_sx_stimell");
				// Points the pickers at the start field before opening them; the end-time branch
				// below differs only in this target.
				mTIMETV = mstimetv;
				ZZJGTZGGSXActivity.this.showDialog(DATE_DIALOG_END);
				break;
			case R.id.a_tzgg_sx_etimell:
				mApplicationUtil.ToastKaihatsu(mContext, "a_tzgg_sx_etimell");
				mTIMETV = metimetv;
				ZZJGTZGGSXActivity.this.showDialog(DATE_DIALOG_END);//结束
				break;
			default:
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			OTZGGTypeObject clickitme = mTZGGTypeAdapter.mlist.get(position);
			mApplicationUtil.ToastKaihatsu(mContext, clickitme.getVal());
			// Only the id is returned; clickPosition lets the adapter mark the chosen row, and the
			// redraw shows it.
			strtype = clickitme.getId();
			
			mTZGGTypeAdapter.clickPosition = position;
			mTZGGTypeAdapter.notifyDataSetChanged();
		}
	};
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The calendar is read fresh when the dialog is built, so the pickers open at the current
		// date and time.
		final Calendar c =  mCalendar = Calendar.getInstance();
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_END:// 日期
			dialog = new DatePickerDialog(ZZJGTZGGSXActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							
							TimerSet = false;
							// DatePicker months start at 0, hence month + 1; numbers are not
							// zero-padded, so month 2 with day 7 yields text ending in -3-7. The
							// time picker is then opened to complete the value.
							String str =  year + "-"+ ((month + 1)) + "-" + dayOfMonth ;
							mTIMETV.setText(str);
							ZZJGTZGGSXActivity.this.showDialog(DATE_TIME_DIALOG);
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			break;
		case DATE_TIME_DIALOG:// 时间
			if(TimerSet == false)
			dialog = new TimePickerDialog(ZZJGTZGGSXActivity.this,
					new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker dp, int hourOfDay, int minute) {
							if(TimerSet == false){
								// hourOfDay runs 0 to 23 even though the picker shows a 12-hour
								// clock (last argument false); hour 9, minute 5 becomes 9:5:00,
								// appended after the date with a space.
								String str = hourOfDay + ":"+minute + ":" +"00";
								str = mTIMETV.getText().toString() +" "+str;
								mTIMETV.setText(str);
								TimerSet = true;
							}
						}
					}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					false);
			break;
		default:
			break;
		}
		return dialog;
	}
	
	//########################################################################
	// 数据请求
	//########################################################################
	private void TZGGTypeListRunnable(){
		// The runnable is built once and reused, with uid and login key copied in before every
		// run. In refreshUI, what 1 carries the list and any other value carries a message shown
		// as a toast; either way the progress dialog is hidden and the lock released.
		if(mTZGGTypeLLock == false)
		{
			mTZGGTypeLLock = true;
			mCustomProgressDialog.show();
			
			if(mTZGGTypeLRunnable == null){
				mTZGGTypeLRunnable = new TZGGTypeListRunnable(new IRefreshUIContainer() {
					
					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1: {
							refreshData((ArrayList<OTZGGTypeObject>) msg.obj);
							break;
						}
						default:
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
							break;
						}
						mCustomProgressDialog.hide();
						mTZGGTypeLLock = false;
					}
				});
			}
			// Without a login no request is made, so the lock and progress dialog are released
			// here instead of in refreshUI.
			if(ManageData.cheakIsLogin(mContext) == false){
				mTZGGTypeLLock = false;
				mCustomProgressDialog.hide();
			}else{
				mTZGGTypeLRunnable.ruid = ManageData.mConfigObject.myUid;
				mTZGGTypeLRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
				new Thread(mTZGGTypeLRunnable).start();
			}
			
		}
	}
	
	protected void refreshData(ArrayList<OTZGGTypeObject> newList) {
		ArrayList<OTZGGTypeObject> list = newList;
		// A null result is treated as an empty list, which still clears the old rows.
		if(list == null){
			list = new ArrayList<OTZGGTypeObject>();
		}
		
		CommonUtil.listClear(mTZGGTypeAdapter.mlist);
		mTZGGTypeAdapter.notifyDataSetChanged();
		mTZGGTypeAdapter.mlist.addAll(list);
		mTZGGTypeAdapter.notifyDataSetChanged();
	}
	//########################################################################
	// 生命周期
	//########################################################################
	
	@Override
	protected void onResume() {
		// Cleared before super.onResume runs.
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
		// The progress dialog is hidden and dismissed here, since a request may still be running
		// with it shown when the activity goes away.
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}

}
