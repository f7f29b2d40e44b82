/*
 * Lists recipient entries fetched on a background thread, lets the user open a nested level
 * (another instance of this activity) and copies the chosen entries into the static list
 * FaBu2tz_MageActivity.FB2TZ_MList. onCreate runs initVar, initView and loadData in that order:
 * intent extras are read, then the list and buttons are built, and then the request starts; its
 * callback fills the adapter. The back button's tag decides what a click does, either finishing
 * with 0 or adding the selected entries, and showTJ/showFHSJ switch that tag through the counter
 * nub. When a child opened with request 10061 returns -1, this instance also finishes with -1, so
 * a chain of nested levels closes together.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.a;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGPB2_GLObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.ad.FB2TZ_AddAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.r.FB2tz_AddListRunnable;

import java.util.ArrayList;

/**	发布 通知、公告 添加收件类
 * 
 * */
public class FaBu2tz_AddActivity extends BaseActivity {
	/**
	 * Entry passed in the "data" extra. When present, its aid and selfFlg replace strgid and
	 * strselfFlg, and it is forwarded unchanged to every nested instance.
	 */
	private OTZGGPB2_GLObject itemobj = null;
	
	private LinearLayout mnomessg = null;
	private ListView mListView = null;
	private FB2TZ_AddAdapter mFB2TZ_AddAdapter = null;
	private FB2tz_AddListRunnable mFB2TZ_ALRunnable = null;
	/**
	 * True while a request is in flight: FB2tz_AddListRunnable skips new requests while it is set,
	 * and both the callback and the not-logged-in path clear it.
	 */
	private boolean mFB2TZ_ALLock = false;

	private TextView mnubtv = null;
	
	private Button mbackbtn = null;
	/**
	 * False for nested instances, which makes the back button the return button from the start;
	 * defaults to true when the extra is absent.
	 */
	private boolean isFirst = true;
	private String strselfFlg = null;	
	private String strgid = null;
	private String strpid = null;
	private String strsjzzname = null;
	
	
	private LayoutInflater layoutInflater = null;
	private PopupWindow popupWindow = null;
	private View popupWindow_view = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_fabu2tz_add);
		startCreate();
	} 
	
	private void startCreate(){
		initVar();
		initView();
		loadData();
	}
	
	private void initVar() {
		CustomProgressDialog.setBackCanncel(false);
		layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//用于区分 是否是第一步
		itemobj = (OTZGGPB2_GLObject) getIntent().getSerializableExtra("data");
		isFirst = getIntent().getBooleanExtra("isFirst", true);
		
		//获取组织结构的 数据
		strpid = getIntent().getStringExtra("strpid");
		strgid = getIntent().getStringExtra("strgid");
		strsjzzname = getIntent().getStringExtra("strsjzzname");	//保存进 对象 内
		
		if(itemobj != null){
			strgid = itemobj.getAid();
			strselfFlg = itemobj.getSelfFlg();
		}
	}
	 	
	private void initView(){
		//返回
		findViewById(R.id.a_bkll).setOnClickListener(onClick);
		findViewById(R.id.a_mf_sxll).setOnClickListener(onClick);
		//已选择
		Button dlbtn = (Button) findViewById(R.id.a_fabu2tz_add_yxzbtn);
		ViewGroup.LayoutParams dllp = dlbtn.getLayoutParams();
		// Keeps the button at the 257:82 proportion of a width that is 2/5 of the screen, in
		// integer steps: screenWidth 1080 gives width 432 and height 432*82/257 = 137.
		dllp.height = (screenWidth * 2 / 5 * 82 / 257) ;
		dllp.width = screenWidth * 2 / 5 ;
		dlbtn.setLayoutParams(dllp);
		dlbtn.setOnClickListener(onClick);
		
		mbackbtn = (Button) findViewById(R.id.a_fabu2tz_backbtn);
		ViewGroup.LayoutParams dllp2 = mbackbtn.getLayoutParams();
		dllp2.height = (screenWidth * 2 / 5 * 82 / 257) ;
		dllp2.width = screenWidth * 2 / 5 ;
		mbackbtn.setLayoutParams(dllp2);
		mbackbtn.setOnClickListener(onClick);
		// onClick unboxes this tag to choose its branch, so the tag has to be set before the
		// button can be clicked.
		if(!isFirst){
			//第二次添加收件对象
			mbackbtn.setVisibility(View.VISIBLE);
			mbackbtn.setTag(R.drawable.a_btn_fhsj);
			mbackbtn.setBackgroundResource(R.drawable.a_btn_fhsj);
		}

		//信息已选中个数
		mnubtv = (TextView) findViewById(R.id.a_fabu2tz_add_nubtv);
		
		// The footer holds the empty-state view; it stays in the list and refreshData toggles its
		// visibility.
		View footerView = LayoutInflater.from(mContext).inflate(R.layout.ad_nomessg, null);
		mnomessg = (LinearLayout)footerView.findViewById(R.id.ad_nomessgll);
		
		//listview
		mListView = (ListView) findViewById(R.id.listView);
		// The footer is added before setAdapter, which older Android versions require.
		mListView.addFooterView(footerView);

		mFB2TZ_AddAdapter = new FB2TZ_AddAdapter(mContext);
		mListView.setAdapter(mFB2TZ_AddAdapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setOnItemClickListener(onItem);
	}
	
	/**
	 * One-time hint. Tapping OK saves bHint_JSDX = true, so the load callback stops showing it on
	 * later loads.
	 */
	private void showHint() {
		//选择 接收对象 温馨提示
		popupWindow_view = layoutInflater.inflate(R.layout.pop_hint, null, true);
		popupWindow_view.findViewById(R.id.pop_hint_okiv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.pop_hint_okiv:
					ManageData.mConfigObject.bHint_JSDX = true;
					ManageData.mConfigObject.save();
					popupWindow.dismiss();
					break;
				}
			}
		});
		ImageView hintimg = (ImageView)popupWindow_view.findViewById(R.id.pop_hint_imgiv);
		hintimg.setImageResource(R.drawable.pop_hint_jsdx);
		// A full-screen, focusable popup. The non-null background drawable is what lets outside
		// touches and back dismiss it on older Android versions.
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation((View) findViewById(R.id.ll), Gravity.CENTER, 0 ,0);
		popupWindow.update();
	}
	
	private void loadData() {
		//通知 组织结构上 所有组织结构
		//所有收件人
		FB2tz_AddListRunnable();
	}
	
	
	/**
	 * Counts showTJ calls minus showFHSJ calls, never below 0. For example, two showTJ calls then
	 * two showFHSJ calls bring it back to 0, and the button reverts to hidden (first step) or to
	 * the return button.
	 */
	private int nub = 0 ;
	public void showFHSJ(){
		nub --;
		nub = nub<=0?0:nub;
		if(nub == 0 ){
			if(isFirst){
				mbackbtn.setVisibility(View.INVISIBLE);
			} else{
				mbackbtn.setVisibility(View.VISIBLE);
				mbackbtn.setTag(R.drawable.a_btn_fhsj);
				mbackbtn.setBackgroundResource(R.drawable.a_btn_fhsj);
			}
		}
		
		
	}
	
	public void showTJ(){
		// Clamps before incrementing, so a count that was somehow negative still restarts at 1.
		nub = nub<=0?0:nub;
		nub ++;
		mbackbtn.setVisibility(View.VISIBLE);
		mbackbtn.setTag(R.drawable.a_btn_tj);
		mbackbtn.setBackgroundResource(R.drawable.a_btn_tj);
	}
	
	//通知&公告 - 接收对象
	private void FB2tz_AddListRunnable(){
		if (!mFB2TZ_ALLock) {//请求没有被执行过
			//开启同步锁
			mFB2TZ_ALLock = true;
			//打开loading进度条
			mCustomProgressDialog.show();
			//加载数据
			if (mFB2TZ_ALRunnable == null) {
				// Created once and reused for later requests. On what == 1, msg.obj is the entry
				// list; any other code has its msg.obj text shown as a toast.
				mFB2TZ_ALRunnable = new FB2tz_AddListRunnable(new IRefreshUIContainer() {
					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							refreshData((ArrayList<OTZGGPB2_GLObject>) msg.obj);
							if(!ManageData.mConfigObject.bHint_JSDX){
								showHint();
							}
							break;
						default:
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
							break;
						}
						
						//关闭loading进度条
						mCustomProgressDialog.hide();
						//请求结束，解开同步锁
						mFB2TZ_ALLock = false;
					}
				});
			}
			
			// When not logged in, no thread starts, so the lock has to be released here or later
			// loads would be blocked.
			if(ManageData.cheakIsLogin(mContext)){
				mFB2TZ_ALRunnable.ruid = ManageData.mConfigObject.myUid;
				mFB2TZ_ALRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
				mFB2TZ_ALRunnable.runitId = ManageData.mConfigObject.sUnitId;
				
				mFB2TZ_ALRunnable.rgid = strgid;
				mFB2TZ_ALRunnable.rpid = strpid;
				mFB2TZ_ALRunnable.rselfFlg = strselfFlg;
				// Each request gets a new Thread over the same runnable, which reads the fields
				// assigned just above.
				new Thread(mFB2TZ_ALRunnable).start();
			}else{//没登录就加载数据 就直接结束
				//请求结束，解开同步锁
				mFB2TZ_ALLock = false;
				//关闭loading进度条
				mCustomProgressDialog.hide();
			}
		}
	}
	
	/**
	 * Appends to the adapter's list rather than replacing it, and treats a null result as empty.
	 * The empty footer shows only when the list is still empty after the append.
	 */
	protected void refreshData(ArrayList<OTZGGPB2_GLObject> obj) {
		ArrayList<OTZGGPB2_GLObject> page_list = obj;
		if(page_list==null){
			page_list = new ArrayList<OTZGGPB2_GLObject>();
		}
		mFB2TZ_AddAdapter.mlist.addAll(page_list);
		
		if(CommonUtil.listIsNull(mFB2TZ_AddAdapter.mlist)){
			mnomessg.setVisibility(View.VISIBLE);
		}else{
			mnomessg.setVisibility(View.GONE);
		}
		
		mFB2TZ_AddAdapter.notifyDataSetChanged();
	}
	
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				// Passes -1, the code that onActivityResult treats as closing the parent level as
				// well.
				finish(-1, getIntent());
				break;
				
			case R.id.a_mf_sxll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_mf_sxll");
				startActivity(new Intent(mContext, FaBu2tz_SsActivity.class));
				break;
				
			case R.id.a_fabu2tz_add_yxzbtn:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2tz_add_yxzbtn");
				// The manage screen opens only when at least one recipient is already in the
				// shared list.
				if(FaBu2tz_MageActivity.FB2TZ_MList.size() <= 0){
					mApplicationUtil.ToastShow(mContext, "请先添加接收对象！");
				}else{
					//跳转接收对象
					startActivityForResult(new Intent(mContext, FaBu2tz_MageActivity.class), 10061);
				}
				break;
				
			case R.id.a_fabu2tz_backbtn:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2tz_backbtn");
				switch ((Integer) v.getTag()) {
				case R.drawable.a_btn_fhsj:
					finish(0, getIntent());
					break;
				case R.drawable.a_btn_tj:
					//传给 以添加列表
					//刷新 已选中 下一个发布对象 
					ArrayList<OTZGGPB2_GLObject> addlist = new ArrayList<OTZGGPB2_GLObject>();
					// Collects the checked entries; those of type "2" are given strsjzzname, the
					// name of the entry that opened this level.
					for(OTZGGPB2_GLObject data : mFB2TZ_AddAdapter.mlist){
						if(data.isSelet()){
							if(CommonUtil.strEqualstr2(data.getType(), "2")){
								data.setSjzzname(strsjzzname);
							}
							addlist.add(data);
						}
					}
					
					// When the shared list is empty, every selected entry is appended without any
					// duplicate check.
					if(CommonUtil.listIsNull(FaBu2tz_MageActivity.FB2TZ_MList)){
						//只有 添加收件箱时 刷新 
						FaBu2tz_MageActivity.FB2TZ_MList.addAll(addlist);
						//刷新页面
						String str = "";
						if(FaBu2tz_MageActivity.FB2TZ_MList.size() > 0 ){
							str = "("+FaBu2tz_MageActivity.FB2TZ_MList.size()+")";
						}
						mnubtv.setText(str);
					}else{
						//遍历保存列表信息
						ArrayList<OTZGGPB2_GLObject> showlist = new ArrayList<OTZGGPB2_GLObject>();
						// Merge by aid: a selected entry whose aid is already in the shared list
						// only copies its isAll flag onto the existing entry; any other is queued
						// once the scan reaches the last element. Example: shared aids [A, B] and
						// selected [B, C] update B, append C, and show "(3)".
						for(int i = 0 ; i < addlist.size() ; i++){
							OTZGGPB2_GLObject dataobj = addlist.get(i);
							for(int j = 0 ; j < FaBu2tz_MageActivity.FB2TZ_MList.size() ; j ++){
								OTZGGPB2_GLObject listobj = FaBu2tz_MageActivity.FB2TZ_MList.get(j);
								if(CommonUtil.strEqualstr2(listobj.getAid(), dataobj.getAid())){
									listobj.setAll(dataobj.isAll());
									break;
								}else if(j + 1 == FaBu2tz_MageActivity.FB2TZ_MList.size()){
									//最后 增加 
									showlist.add(dataobj);
								}
							}
						}
						

						//只有 添加收件箱时 刷新 
						FaBu2tz_MageActivity.FB2TZ_MList.addAll(showlist);
						//刷新页面
						String str = "";
						if(FaBu2tz_MageActivity.FB2TZ_MList.size() > 0 ){
							str = "("+FaBu2tz_MageActivity.FB2TZ_MList.size()+")";
						}
						mnubtv.setText(str);
					}
					
					
					break;
				}
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Skips the footer row, whose position comes after the adapter's rows.
			if (position <= mFB2TZ_AddAdapter.getCount() - 1) {
				OTZGGPB2_GLObject clickitme = mFB2TZ_AddAdapter.mlist.get(position);
				mApplicationUtil.ToastKaihatsu(mContext, clickitme.getAname());
				//进行下一个 
				if(!clickitme.isAll() && !CommonUtil.strEqualstr2(clickitme.getType(), "2")){
					strpid = clickitme.getPid();
					strgid = null;
					strselfFlg = null;
					
					Intent intent = new Intent(mContext, FaBu2tz_AddActivity.class);
					intent.putExtra("data", itemobj);
					intent.putExtra("strpid", strpid);
					intent.putExtra("strgid", strgid);
					intent.putExtra("strsjzzname", clickitme.getAname());
					intent.putExtra("isFirst", false);
					startActivityForResult(intent, 10061);
				}
			}
		}
	};
	
	@Override
	protected void onResume() {
		CittonActivity.ShowExitDialog = false;
		//信息已选中个数
		mnubtv.setText("("+FaBu2tz_MageActivity.FB2TZ_MList.size()+")");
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
		// Hides and dismisses the loading dialog before the activity goes away.
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 10061, used for both nested levels and the manage screen, is inspected; a
		// -1 result closes this level with the child's data.
		switch (requestCode) {
		case 10061:
			switch (resultCode) {
			case -1:
				finish(-1, data);
				super.onActivityResult(requestCode, resultCode, data);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			break;
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
