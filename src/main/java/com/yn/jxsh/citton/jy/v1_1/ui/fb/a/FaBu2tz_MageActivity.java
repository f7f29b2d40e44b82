/*
 * Shows the static recipient list FB2TZ_MList that FaBu2tz_AddActivity fills, loading it into the
 * adapter once on create. Back passes 0 and the OK button passes -1 to finish. FaBu2tz_AddActivity
 * opens this screen with request 10061, and a -1 result makes it finish with -1 as well.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.a;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGPB2_GLObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.ad.FB2TZ_MageAdapter;

import java.util.ArrayList;

/**	发布  所有接收对象管理类
 * 
 * */
public class FaBu2tz_MageActivity extends BaseActivity {
	
	/**
	 * A process-wide list shared with FaBu2tz_AddActivity, which appends to it and reads its size.
	 * Nothing in this class clears it, so entries persist across screens until some other code
	 * does.
	 */
	public static ArrayList<OTZGGPB2_GLObject> FB2TZ_MList = new ArrayList<OTZGGPB2_GLObject>() ;
	
	private LinearLayout mnomessg = null;
	private ListView mListView = null;
	private FB2TZ_MageAdapter mFB2TZ_MageAdapter = null;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_fabu2tz_mage);
		startCreate();
	}
	
	
	private void startCreate(){
		initVar();
		initView();
		loadData();
	}
	
	private void initVar() {
		CustomProgressDialog.setBackCanncel(false);
	}	 	
	
	private void initView(){
		//返回
		findViewById(R.id.a_bkll).setOnClickListener(onClick);
		
		
		Button dlbtn = (Button) findViewById(R.id.a_fbtlz_okbtn);
		LinearLayout.LayoutParams dllp = (LinearLayout.LayoutParams) dlbtn.getLayoutParams();
		// The button spans the screen width minus mUseDP*20 and keeps a 564:82 proportion. For
		// example, screenWidth 1080 with mUseDP 3.0 gives width 1020 and height 1020*82/564 = 148
		// in integer math.
		dllp.height = (int) (screenWidth - mUseDP * 20.0) * 82 / 564 ;
		dllp.width = (int) (screenWidth - mUseDP * 20.0)  ;
		dlbtn.setLayoutParams(dllp);
		dlbtn.setOnClickListener(onClick);

		View footerView = LayoutInflater.from(mContext).inflate(R.layout.ad_nomessg, null);
		mnomessg = (LinearLayout)footerView.findViewById(R.id.ad_nomessgll);
		
		//listview
		mListView = (ListView) findViewById(R.id.listView);
		// The footer is added before setAdapter, which older Android versions require.
		mListView.addFooterView(footerView);
		mFB2TZ_MageAdapter = new FB2TZ_MageAdapter(mContext);
		mListView.setAdapter(mFB2TZ_MageAdapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	private void loadData() {
		//接收对象
		refreshData(FB2TZ_MList);
	}
	
	/**
	 * Replaces the adapter's contents rather than appending: the adapter list is cleared and then
	 * refilled, a null argument is treated as empty, and the empty footer shows only when nothing
	 * was added.
	 */
	public void refreshData(ArrayList<OTZGGPB2_GLObject> obj) {
		ArrayList<OTZGGPB2_GLObject> page_list = obj;
		if(page_list==null){
			page_list = new ArrayList<OTZGGPB2_GLObject>();
		}
		
		CommonUtil.listClear(mFB2TZ_MageAdapter.mlist);
		mFB2TZ_MageAdapter.notifyDataSetChanged();
		mFB2TZ_MageAdapter.mlist.addAll(page_list);

		if(CommonUtil.listIsNull(mFB2TZ_MageAdapter.mlist)){
			mnomessg.setVisibility(View.VISIBLE);
		}else{
			mnomessg.setVisibility(View.GONE);
		}
		
		mFB2TZ_MageAdapter.notifyDataSetChanged();
	}
	
	
	
	/**
	 * The back control passes 0 and the OK button passes -1; the opener treats only -1 as the
	 * signal to close its own level too.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				finish(0, getIntent());
				break;
				
			case R.id.a_fbtlz_okbtn:
				mApplicationUtil.ToastKaihatsu(mContext, "a_fbtlz_okbtn");
				finish(-1, getIntent());
				break;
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
