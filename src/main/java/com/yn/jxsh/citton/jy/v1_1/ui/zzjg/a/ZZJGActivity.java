/*
 * Browses an organisation tree one department at a time, showing each department's sub-departments
 * and then its members, with a horizontal strip of tags recording the path taken from the root.
 * Clicking a department row pushes it onto `temp`, and clicking a tag cuts `temp` back to it; both
 * rebuild the strip, and that rebuild always sets `currentGid` and `currentPid` from the last tag.
 * `getDataByGid` serves lists already cached in `DataInfoUtil`, and otherwise asks `ZZJGUtil`,
 * whose callback stores the result and redraws. Pulling up past the end fetches the next page of
 * members for `currentGid`.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.OZZJGObject;
import com.yn.jxsh.citton.jy.v1_1.database.DataBaseCL;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog2;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad.ZZJGAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.TXLObject;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.XLMessage;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.u.ZZJGUtil;
import com.yn.jxsh.citton.jy.wxapi.DataInfoUtil;
import com.yn.jxsh.citton.jy.wxapi.HttpResult;
import com.yn.jxsh.citton.jy.wxapi.OnResult;
import com.yn.jxsh.citton.jy.wxapi.VoipMessage;

import java.util.ArrayList;

public class ZZJGActivity extends BaseActivity{
	private HorizontalScrollView  mhsv=null;
	private LinearLayout mhsvll=null;
	private View  mnomessg=null;
	private ListView mListView=null;
	private ZZJGAdapter mZZJGAdapter=null;
	
	/**
	 * Set only by `OnRefreshComplete`, from the last tag in `temp`, and both are null while the
	 * root level is shown.
	 */
	private String currentGid=null,currentPid=null;
	private static final int PSZ=10;
	private CustomProgressDialog2 mDialog=null;
	
	private ZZJGUtil mZZJGUtil=null;
	
	private DataInfoUtil mDataUtil=null;
	
	
	public  class TempList extends ArrayList<OZZJGObject>{
		private static final long serialVersionUID = -1291460225876905849L;

		@Override
		protected void removeRange(int fromIndex, int toIndex) {
			super.removeRange(fromIndex, toIndex);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_zzjg);
		startCreate();
	}
	
	private void startCreate(){
		initVar();
		initView();
		getHeadData();
	}

	
	/**
	 * Request flags passed to `ZZJGUtil` and returned in `flag`, so one callback can tell
	 * department results from member results.
	 */
	private final int TXLBM=0,TXLMEMBER=1;
	
	OnResult onResult =new OnResult() {
		
		@Override
		public void onResultSuccess(HttpResult result, int flag) {
			// Every branch that finishes a load closes the progress dialog, except the
			// sub-department branch, which leaves it open while the member request it starts is
			// pending.
			switch (flag) {
				case TXLBM:
					Log.v("ly", "gid= "+result.arg3);
					ArrayList<TXLObject> bmList=(ArrayList<TXLObject>)result.result;
					
					// A null `arg4` is the root request, so its departments are stored under
					// `HEAD`, which never has members; otherwise the members of that department
					// are fetched at once.
					if (result.arg4!=null) {
						
						// The page is the cached member count divided by the page size, so 20
						// cached members request page 2 and none requests page 0.
						int pg=mDataUtil.getMemCountByGid(result.arg4)/10;
						
						mZZJGUtil.getTXLMemberById(onResult, result.arg3, result.arg4, 1, pg, PSZ);
						
						// Stored after the member request is sent; the member callback does the
						// redraw, so the screen waits until both lists are in the cache.
						mDataUtil.addTxlBmToMap(result.arg4,bmList);
					} else {
						mDataUtil.addTxlBmToMap(DataInfoUtil.HEAD,bmList);
						refreshByGid(DataInfoUtil.HEAD);
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
					break;
				case TXLMEMBER:
					ArrayList<TXLObject> memList=(ArrayList<TXLObject>)result.result;
					Log.v("ly", "TXLMEMBER size="+memList.size());
					mDataUtil.addTxlMemberToMap(result.arg4, result.arg1, memList);
					
					refreshByGid(result.arg4);
					
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
					break;

				default:
					break;
			}
			
		}
		
		@Override
		public void onResultFailed(HttpResult result, int flag) {
			Toast.makeText(mContext, "数据加载出错", Toast.LENGTH_SHORT).show();
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	};

	private ImageView im_img=null;
	@Override
	protected void onResume() {
		// The icon shows the marked image while any stored temporary message count is above zero.
		if(checkTemp()){
			im_img.setImageResource(R.drawable.im_temp_point);
		}else {
			im_img.setImageResource(R.drawable.im_temp);
		}
		super.onResume();
	}
	
	public void setIMImage(){
		im_img.setImageResource(R.drawable.im_temp_point);
	}
	
	private boolean checkTemp(){
		ArrayList<XLMessage> xlMessages=DataBaseCL.getInstance(mContext).quryTempMessage() ;
		ArrayList<VoipMessage> voipMessages=DataBaseCL.getInstance(mContext).quearyVoipTempMsg();
		for (int i = 0; i < xlMessages.size(); i++) {
			// Each count is held as a string and parsed before comparing.
			if(Integer.parseInt(xlMessages.get(i).getNumber())>0){
				return true;
			}
		}
		for (int i = 0; i < voipMessages.size(); i++) {
			if(Integer.parseInt(voipMessages.get(i).getNumber())>0){
				return true;
			}
		}
		return false;
	}
	
	private void getHeadData(){
		if (mDataUtil.isTxlContainsB(DataInfoUtil.HEAD)) {
			refreshByGid(DataInfoUtil.HEAD);
		} else {
			loadDataById(null,null,null);
		}
	}
	
	/**
	 * 从网络加载部门数据
	 * @param pid
	 * @param gid
	 * @param leadFlg
	 */
	private void loadDataById(String pid,String gid,String leadFlg) {
		
		mDialog.show();
		mZZJGUtil.getTXLBmById(onResult, pid, gid, leadFlg, TXLBM);
	}

	/**
	 * Takes the cache when the department's sub-departments are already stored, so revisiting a
	 * tag makes no network call.
	 */
	private void getDataByGid(String pid,String gid,String leadFlg) {
		if (mDataUtil.isTxlContainsB(gid)) {
			refreshByGid(gid);
		} else {
			loadDataById(pid, gid, leadFlg);
		}
	}

	private void refreshByGid(String gid) {
		
		// Sub-departments come first and members after them; at the root only departments are
		// listed.
		if (gid!=null) {
			
			mZZJGAdapter.mlist.clear();
			
			ArrayList<TXLObject> list=mDataUtil.getTxlBmByGid(gid);
			if(list!=null)
				mZZJGAdapter.mlist.addAll(list);
			
			if (!DataInfoUtil.HEAD.equals(gid)) {
				ArrayList<TXLObject> mem=mDataUtil.getTxlMembersByGid(gid);
				if(mem!=null)
					mZZJGAdapter.mlist.addAll(mem);
			}
			
			mZZJGAdapter.notifyDataSetChanged();
			
			// An empty result shows the no-data view in place of the list.
			if (mZZJGAdapter.mlist.size()<=0) {
				mnomessg.setVisibility(View.VISIBLE);
				mCustomPullToRefreshView.setVisibility(View.GONE);
				Log.v("ly", "-------------------------------------------0");
			} else {
				mnomessg.setVisibility(View.GONE);
				mCustomPullToRefreshView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initVar(){
		mDialog=CustomProgressDialog2.createDialog(mContext);
		mZZJGUtil=ZZJGUtil.getInstance();
		mDataUtil=DataInfoUtil.getInstance();
	}
	
	private View headf=null;
	CustomPullToRefreshView mCustomPullToRefreshView=null;
	private void initView(){
		findViewById(R.id.a_mf_syll).setOnClickListener(onClick);
		findViewById(R.id.a_mf_sxll).setOnClickListener(onClick);
		
		findViewById(R.id.z_zzjg_tagtv).setOnClickListener(onClick);
		findViewById(R.id.a_mf_msg).setOnClickListener(onClick);
		
		mhsv=(HorizontalScrollView)findViewById(R.id.hsview);
		headf=findViewById(R.id.headf);
		
		im_img=(ImageView)findViewById(R.id.im_img);
		
		mnomessg=findViewById(R.id.ad_nomessgll);
		mListView=(ListView)findViewById(R.id.listView);
		mZZJGAdapter=new ZZJGAdapter(mContext);
		mListView.setAdapter(mZZJGAdapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setOnItemClickListener(onItem);
		
		mCustomPullToRefreshView=(CustomPullToRefreshView)findViewById(R.id.custompulltorefreshview);
		mCustomPullToRefreshView.setOnHeaderRefreshListener(new CustomPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(CustomPullToRefreshView view) {
				// Pull-down is completed at once and does not reload anything.
				view.onHeaderRefreshComplete();
			}
		});
		mCustomPullToRefreshView.setOnFooterRefreshListener(new CustomPullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(CustomPullToRefreshView view) {
				if (currentGid==null) {
					view.onFooterRefreshComplete();
				} else {
					
					int size=mDataUtil.getMemCountByGid(currentGid);
					
					// A count that is not a multiple of `PSZ` means the last page came back short,
					// so there is nothing more to load. For example, 23 members stop here, while
					// 20 request page 2.
					if (size%PSZ!=0) {
						view.onFooterRefreshComplete();
					} else {
						loadMemberByGid(currentGid, size/PSZ);
						view.onFooterRefreshComplete();
					}
				}
			}
		});
		
		mhsvll=(LinearLayout)findViewById(R.id.hsvll);
		
		Log.v("ly", "init view over");
	}
	
	private void loadMemberByGid(String gid,int page) {
		
		mDialog.show();
		mZZJGUtil.getTXLMemberById(onResult, currentPid, gid, 1, page, PSZ);
	}
	
	
	View.OnClickListener onClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_mf_sxll:
				startActivity(new Intent(ZZJGActivity.this, ZZJGCXActivity.class));
				break;
			case R.id.a_mf_syll:
				finish(RESULT_CANCELED, getIntent());
				break;
			case R.id.a_mf_msg:
				Intent intent = new Intent(ZZJGActivity.this,TempMessageActivity.class);
				startActivity(intent);
				break;
			case R.id.z_zzjg_tagtv:
				// Emptying the path first makes `refreshHSV` reset `currentGid` to null before the
				// root is shown.
				temp.clear();
				refreshHSV();
				
				getHeadData();
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener onItem=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Guards against positions beyond the adapter's rows.
			if(position<=mZZJGAdapter.getCount()-1){
				TXLObject clickitem=mZZJGAdapter.mlist.get(position);
				// Type `"g"` rows are departments and are opened; any other row toggles selection
				// of its uid, so a second click on the same row clears it.
				if(clickitem.getmType().equals("g")){
					temp.add(clickitem);
					refreshHSV();
					
					getDataByGid(clickitem.getPid(), clickitem.getGid(), clickitem.getLeadFlg());
					
				}else{
					if(clickitem.getUid().equals(mZZJGAdapter.currentUid)){
						mZZJGAdapter.currentUid="";
					}else{
						mZZJGAdapter.currentUid=clickitem.getUid();
					}
					mZZJGAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	/**
	 * The path of departments opened from the root, in order; the last entry is the one on screen.
	 */
	ArrayList<TXLObject> temp=new ArrayList<TXLObject>();
	/**
	 * Keeps entries 0 through `index` and drops the rest, so with five tags `removeFrom(1)` leaves
	 * two.
	 */
	private void removeFrom(int index){
		if(index<temp.size()){
			for (int i=temp.size()-1;i>index;i--) {
				temp.remove(i);
			}
		}
	}

	private void refreshHSV() {
		mhsvll.removeAllViews();
		
		int length=temp.size();
		Log.v("ly", "ss-----------1");
		if(length==0){
			headf.setBackgroundResource(R.drawable.a_zzjg_kj3);
		}else{
			headf.setBackgroundResource(R.drawable.a_zzjg_kj4);
		}
		Log.v("ly", "ss-----------2");
		for (int i = 0; i < length; i++) {
			TXLObject tempitem=temp.get(i);
			View fileview=LayoutInflater.from(mContext).inflate(R.layout.ad_zzjg_tag, null);
			TextView tempname=(TextView)fileview.findViewById(R.id.ad_zzjg_tag_nametv);
			TextView tempnext=(TextView)fileview.findViewById(R.id.ad_zzjg_tag_nexttv);
			TextView tempzuihou=(TextView)fileview.findViewById(R.id.ad_zzjg_tag_zuihoutv);
			tempname.setText(tempitem.getGname());
			tempnext.setVisibility(View.VISIBLE);
			tempzuihou.setVisibility(View.GONE);
			// Only the last tag gets the end marker in place of the next-step arrow.
			if(i+1==length){
				tempnext.setVisibility(View.GONE);
				tempzuihou.setVisibility(View.VISIBLE);
			}
			fileview.setTag(i);
			fileview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.getId();
					// The tag holds the tag's position in `temp` when the strip was built; each
					// rebuild re-creates every tag, so the position stays current.
					int index = (Integer)v.getTag();
					TXLObject clickitem=temp.get(index);
					// Clicking the tag already shown, or the last one, does nothing, so the cached
					// list is not redrawn for no change.
					if(clickitem.getGid().equals(currentGid)){
						return;
					}else{
						if(index==temp.size()-1){
							return;
						}
						removeFrom(index);
						
						refreshHSV();
						
						getDataByGid(clickitem.getPid(), clickitem.getGid(), clickitem.getLeadFlg());
					}
				}
			});
			mhsvll.addView(fileview);
		}
		OnRefreshComplete();
	}
	
	private void OnRefreshComplete(){
		if(temp.size()==0){
			currentGid=null;
			currentPid=null;
		}else{
			TXLObject item=temp.get(temp.size()-1);
			currentGid=item.getGid();
			currentPid=item.getPid();
		}
		
		// The scroll is posted rather than run now, so it happens after the tag views added just
		// before it, keeping the newest tag in view.
		handle.post(new Runnable() {
			@Override
			public void run() {
				mhsv.fullScroll(View.FOCUS_RIGHT);
			}
		});
	}
	
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
		}
	};
	@Override
	protected void onDestroy() {
		// The dialog is closed before the window goes away.
		mDialog.hide();
		mDialog.dismiss();
		super.onDestroy();
	}
}
