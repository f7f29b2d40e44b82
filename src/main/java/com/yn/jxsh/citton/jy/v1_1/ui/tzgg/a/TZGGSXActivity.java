/*
 * Lets the user choose a start time, an end time and a category, then returns them to the caller
 * through the starting intent with RESULT_OK. Categories come from a background
 * TZGGTypeListRunnable whose IRefreshUIContainer callback fills the adapter; a lock flag guards it
 * like the other list loads. Tapping either time row records the target TextView in mTIMETV and
 * opens a date picker. The date picker's callback writes the date and chains into a time picker
 * that appends the time to the same view. mTIMETV is saved as a boolean across recreation, so a
 * picker reopened after recreation still writes to the right row.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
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

public class TZGGSXActivity extends BaseActivity
{
	/**
	 * Dialog ids passed to showDialog; the date step uses DATE_DIALOG_END for both rows and the
	 * time step uses DATE_TIME_DIALOG.
	 */
	private final static int DATE_DIALOG_END=1;
    private final static int DATE_TIME_DIALOG=2;
    private final static int DIALOG=3;
    
	private ListView mListView=null;
	private TZGGTypeAdapter mTZGGTypeAdapter=null;
	private TZGGTypeListRunnable mTZGGTypeLRunnable=null;
	private boolean mTZGGTypeLLock=false;
	
	private String strstime=null;
	private String stretime=null;
	/**
	 * Id of the tapped category; it stays null until a row is tapped, in which case the "type"
	 * extra is null.
	 */
	private String strtype=null;
	private TextView mstimetv=null;
	private TextView metimetv=null;
	/**
	 * TextView the pickers write into: mstimetv or metimetv, depending on which row was tapped
	 * last.
	 */
	private TextView mTIMETV=null;
	private Calendar mCalendar=null;
	/**
	 * Set once a time has been appended, so a second onTimeSet call for the same date does not
	 * append another time; onDateSet clears it.
	 */
	private boolean TimerSet=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_tzgg_sx);
		startCreate();
		// Restored after startCreate because initView must first assign mstimetv and metimetv; if
		// no row was tapped before saving, the stored flag is false and the start row becomes the
		// target.
		if(savedInstanceState!=null)
		{
			mTIMETV=savedInstanceState.getBoolean("tzgg_sx_etime_target")?metimetv:mstimetv;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Stores only which of the two views was the target, because view references cannot be put
		// in a Bundle.
		outState.putBoolean("tzgg_sx_etime_target",mTIMETV==metimetv);
		super.onSaveInstanceState(outState);
	}
	
	/** 开始创建 */
	private void startCreate()
	{
		initVar();
		initView();
		loadData();
	}
	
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
		mstimetv=(TextView)findViewById(R.id.a_tzgg_sx_stimetv);
		metimetv=(TextView)findViewById(R.id.a_tzgg_sx_etimetv);
		
		mListView=(ListView)findViewById(R.id.listView);
		mTZGGTypeAdapter=new TZGGTypeAdapter(mContext);
		mListView.setAdapter(mTZGGTypeAdapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
       	mListView.setSelector(new ColorDrawable(0));
       	mListView.setOnItemClickListener(onItem);
	}
	
	View.OnClickListener onClick=new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
        	{
            	case R.id.a_mf_syll://返回
            		mApplicationUtil.ToastKaihatsu(mContext,"a_mf_syll");
            		finish(RESULT_CANCELED,getIntent());
                    break;
                case R.id.a_mf_sxll:
                	mApplicationUtil.ToastKaihatsu(mContext,"a_mf_sxll");
            		strstime=mstimetv.getText().toString();
            		stretime=metimetv.getText().toString();
            		// A row still showing its placeholder label ("起始" or "结束") means no time was
            		// picked, so null is put instead of the label.
            		getIntent().putExtra("strTime",(CommonUtil.strEqualstr2(strstime,"起始"))?(null):(strstime));
            		getIntent().putExtra("endTime",(CommonUtil.strEqualstr2(stretime,"结束"))?(null):(stretime));
            		getIntent().putExtra("type",strtype);
            		finish(RESULT_OK,getIntent());
                    break;
                case R.id.a_tzgg_sx_stimell:
                	mApplicationUtil.ToastKaihatsu(mContext,"a_tzgg_sx_stimell");
                	mTIMETV=mstimetv;
                	showDialog(DATE_DIALOG_END);
                	break;
                case R.id.a_tzgg_sx_etimell:
                	mApplicationUtil.ToastKaihatsu(mContext,"a_tzgg_sx_etimell");
                	mTIMETV=metimetv;
                	showDialog(DATE_DIALOG_END);
                	break;
            	default:
                    break;
        	}
		}
	};
	
	AdapterView.OnItemClickListener onItem=new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent,View view,int position,long id)
		{
			// The list has no header views, so position indexes mlist directly; index 0 is the
			// "全部" entry added in refreshData.
			OTZGGTypeObject clickitme=mTZGGTypeAdapter.mlist.get(position);
			mApplicationUtil.ToastKaihatsu(mContext,clickitme.getVal());
			strtype=clickitme.getId();
			// clickPosition lets the adapter mark the chosen row when it redraws.
			mTZGGTypeAdapter.clickPosition=position;
			mTZGGTypeAdapter.notifyDataSetChanged();
		}
	};
	
	/** 加载信息 */
	private void loadData()
	{
		TZGGTypeListRunnable();
	}
	
	/** 加载类型列表 */
	private void TZGGTypeListRunnable()
	{
		if(!mTZGGTypeLLock)
		{
			mTZGGTypeLLock=true;
			mCustomProgressDialog.show();
			if(mTZGGTypeLRunnable==null)
			{
				mTZGGTypeLRunnable=new TZGGTypeListRunnable(new IRefreshUIContainer()
				{
					@Override
					public void refreshUI(Message msg)
					{
						switch(msg.what)
						{
							case 1:
								refreshData((ArrayList<OTZGGTypeObject>)msg.obj);
								break;
							default:
								mApplicationUtil.ToastShow(mContext,msg.obj.toString());
								break;
						}
						mCustomProgressDialog.hide();
						mTZGGTypeLLock=false;
					}
				});
			}
			// Without a login nothing is requested, so the lock and dialog are released here to
			// keep later loads possible.
			if(!ManageData.cheakIsLogin(mContext))
			{
				mTZGGTypeLLock=false;
				mCustomProgressDialog.hide();
			}
			else
			{
				mTZGGTypeLRunnable.ruid=ManageData.mConfigObject.myUid;
				mTZGGTypeLRunnable.rloginKey=ManageData.mConfigObject.myLoginKey;
				
				new Thread(mTZGGTypeLRunnable).start();
			}
		}
	}
	
	protected void refreshData(ArrayList<OTZGGTypeObject> obj)
	{
		if(obj==null)
		{
			obj=new ArrayList<OTZGGTypeObject>();
		}
		// Prepends an entry with id "-1" labelled "全部", so the first row always stands for no
		// specific category; the list from the message is modified in place. On a failed load
		// refreshData is not called and the old list stays.
		OTZGGTypeObject allType=new OTZGGTypeObject();
		allType.setId("-1");
		allType.setVal("全部");
		obj.add(0,allType);
		// Clears and refills rather than appending, so a reload replaces the categories instead of
		// duplicating them.
		CommonUtil.listClear(mTZGGTypeAdapter.mlist);
		mTZGGTypeAdapter.notifyDataSetChanged();
		mTZGGTypeAdapter.mlist.addAll(obj);
		mTZGGTypeAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog=null;
		// The Calendar is read fresh on each call, but dialogs opened through showDialog are built
		// once per id and then reused, so each picker opens at the time it was first created.
		mCalendar=Calendar.getInstance();
	  	switch(id)
    	{
        	case DATE_DIALOG_END:
        		dialog=new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener()
        		{
                	@Override
                	public void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth)
                	{
                		TimerSet=false;
                		// monthOfYear is zero-based, so month index 2 with day 5 writes
                		// "year-3-5"; no zero padding is added.
                		String dateStr=(new StringBuilder().append(year).append("-").append(monthOfYear+1).append("-").append(dayOfMonth)).toString();
                		mTIMETV.setText(dateStr);
                		showDialog(DATE_TIME_DIALOG);
                	}
            	},mCalendar.get(Calendar.YEAR),mCalendar.get(Calendar.MONTH),mCalendar.get(Calendar.DAY_OF_MONTH));
            	break;
        	case DATE_TIME_DIALOG:
        		// The time picker is built only when TimerSet is false; onDateSet clears the flag
        		// just before requesting this dialog.
        		if(!TimerSet)
        		{
            		dialog=new TimePickerDialog(this,new TimePickerDialog.OnTimeSetListener()
            		{
                    	@Override
                    	public void onTimeSet(TimePicker view,int hourOfDay,int minute)
                    	{
                    		if(!TimerSet)
                    		{
                    			// Minutes are not padded: hour 9 and minute 5 give "9:5:00", which
                    			// is appended after a space to the date already in the view.
                    			String hour=new StringBuilder().append(hourOfDay).append(":").append(minute).append(":00").toString();
                        		String str=mTIMETV.getText().toString();
                        		mTIMETV.setText(new StringBuilder().append(str).append(" ").append(hour).toString());
                        		TimerSet=true;
                    		}
                    	}
                	},mCalendar.get(Calendar.HOUR_OF_DAY),mCalendar.get(Calendar.MINUTE),false);
        		}
            	break;
        	default:
            	break;
	  	}
	  	return dialog;
	}
	
	@Override
    protected void onResume()
	{
		// Clears this shared static flag on every resume, before the base class runs its own
		// onResume.
		CittonActivity.ShowExitDialog=false;
        super.onResume();
    }
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}
	
	@Override
	public void finish()
	{
		
		super.finish();
	}
	
	@Override
	protected void onDestroy()
	{
		// Hides and then dismisses the shared progress dialog before the activity is torn down.
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
	}
}
