/*
 * Searches the organisation for users matching typed text and lists the results. Pressing the OK
 * button clears the list and calls `ZZJGUtil.searchUser` with the text and the arguments 0 and 50.
 * The callback appends what comes back, or shows a toast on failure, and in both cases calls
 * `showList`. A click on a row selects it in the adapter, and a second click clears the selection.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad.CXZZJGAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.TXLObject;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.u.ZZJGUtil;
import com.yn.jxsh.citton.jy.wxapi.HttpResult;
import com.yn.jxsh.citton.jy.wxapi.OnResult;

import java.util.ArrayList;

public class ZZJGCXActivity extends BaseActivity {
	private LinearLayout mnomessg = null;
	private ListView mListView = null;
	private CXZZJGAdapter mCXZZJGAdapter = null;
	private EditText mcxet = null;
	private String strcondition=null;
	
	private ZZJGUtil mZZJGUtil=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.a_zzjg_cx);
		startCreate();
	}
	
	private void startCreate(){
		initVar();
		initView();
		loadData();
	}
	
	/**
	 * Flag passed with the search and matched in both callbacks.
	 */
	private final int SEARCHUSER=0;
	OnResult onResult=new OnResult() {
		@Override
		public void onResultSuccess(HttpResult result, int flag) {
			switch (flag) {
			case SEARCHUSER:
				ArrayList<TXLObject> list=(ArrayList<TXLObject>)result.result;
				// Results are appended; the list was cleared when the search was sent, so it holds
				// only the latest response.
				mCXZZJGAdapter.mlist.addAll(list);
				showList();
				break;

			default:
				break;
			}
		}
		
		@Override
		public void onResultFailed(HttpResult result, int flag) {
			switch (flag) {
			case SEARCHUSER:
				mApplicationUtil.ToastShow(mContext, "数据加载出错");
				// Also runs on failure, so the emptied list still shows the no-data row.
				showList();
				break;

			default:
				break;
			}
		}
	};

	/** Shows the no-data row when the list is empty, then redraws the list. */
	private void showList() {
		if (mCXZZJGAdapter.mlist.size() <= 0) {
			mnomessg.setVisibility(View.VISIBLE);
		} else {
			mnomessg.setVisibility(View.GONE);
		}
		mCXZZJGAdapter.notifyDataSetChanged();
	}

	private void initVar() {
		mZZJGUtil=ZZJGUtil.getInstance();
		CustomProgressDialog.setBackCanncel(false);
	}

	private void initView() {
		findViewById(R.id.a_bkll).setOnClickListener(onClick);
		findViewById(R.id.a_zzjg_oktv).setOnClickListener(onClick);

		mcxet = (EditText) findViewById(R.id.a_zzjg_cxet);
		// The no-data row lives in a list footer, not in the layout, so hiding it leaves the list
		// in place.
		View footerView = LayoutInflater.from(mContext).inflate(R.layout.ad_nomessg, null);
		mnomessg = (LinearLayout) footerView.findViewById(R.id.ad_nomessgll);
		mListView = (ListView) findViewById(R.id.listView);

		// Added before `setAdapter`, as older Android versions require for footers.
		mListView.addFooterView(footerView);
		mCXZZJGAdapter = new CXZZJGAdapter(mContext);
		mListView.setAdapter(mCXZZJGAdapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setOnItemClickListener(onItem);
	}

	private void loadData() {

	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.a_bkll:
					finish(RESULT_CANCELED, getIntent());
					break;
				case R.id.a_zzjg_oktv:
					strcondition=mcxet.getText().toString();
					mCXZZJGAdapter.mlist.clear();
					mZZJGUtil.searchUser(onResult, strcondition, SEARCHUSER,0,50);
					break;
			}
		}
	};

	@Override
	protected void onResume() {
		// Cleared on every return to this screen.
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

	AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The footer row sits at position `getCount()`, so this check keeps clicks on the
			// no-data row from changing the selection.
			if (position <= mCXZZJGAdapter.getCount() - 1) {
				// A value of -1 means no row is selected.
				if(mCXZZJGAdapter.currentPosition == position){
					mCXZZJGAdapter.currentPosition = -1;
				}else{
					mCXZZJGAdapter.currentPosition = position;
				}
				mCXZZJGAdapter.notifyDataSetChanged();
			}
		}
	};
	
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		// The progress dialog is closed before the window goes away.
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}
}
