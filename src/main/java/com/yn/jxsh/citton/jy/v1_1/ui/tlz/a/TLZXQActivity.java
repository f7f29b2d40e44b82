/*
 * Shows the detail screen for one item named by the "id" intent extra. A list header holds the
 * title, user name, time, content and an image pager, and below it sits a paged list of comments
 * with an input for posting a new one. Loading starts with the comment list, and the first reply
 * to that request starts the detail request, which fills the header and builds the pager once.
 * Each of the three requests runs its reused runnable on a new thread and reports through
 * refreshUI. A boolean lock guards each one and is cleared in the callback or when the login check
 * fails.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tlz.a;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTLZImgObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTLZPLObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTLZXQObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomViewPager;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.ad.TLZPLAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.r.TLZPLListRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.r.TLZPLRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.r.TLZXQRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.arnx.jsonic.JSON;

public class TLZXQActivity extends BaseActivity {

	/**
	 * Item id taken from the intent, sent as rid by all three requests.
	 */
	private String strid = null;

	private ListView mListView = null;
	private TLZPLAdapter mTLZPLAdapter = null;

	private TLZPLListRunnable mTLZPLLRunnable = null;
	/**
	 * True while a comment-list request is running, so repeated pulls or footer loads do not start
	 * overlapping requests.
	 */
	private boolean mTLZPLLLock = false;

	/**
	 * Index of the next comment page to request: 0 means a fresh load, it rises after each reply
	 * and is rolled back when a page comes back empty.
	 */
	public int pg = 0;
	private int sz = 10;

	private TextView mTitletv = null;

	private TextView mTimetv = null;
	private TextView mConttv = null;

	private TextView mBMtv = null;

	private EditText mPLet = null;

	private TextView mPLTJtv = null;


	/**
	 * Set once detail data arrives, so later comment pages do not request the detail again and the
	 * pager is built only once.
	 */
	private boolean isInit = false;

	private CustomViewPager mCustomViewPager = null;

	private List<ImageView> views = null;
	private RelativeLayout mimrl = null;

	/**
	 * Header content stays invisible until refreshObjData has real detail data to show.
	 */
	private View mcontent = null;
	
	private TLZXQRunnable mTLZXQRunnable = null;
	private boolean mTLZXQLock = false;

	private TLZPLRunnable mTLZPLRunnable = null;
	private boolean mTLZPLLock = false;

	private String strreply = null;

	/**
	 * Comment count from the detail, raised locally after each successful post and returned to the
	 * caller as the "plnub" extra.
	 */
	private int plnub = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_tlz_xq);
		startCreate();
	}

	/**
	 * 初始操作
	 */
	private void startCreate() {
		initVar();
		initView();
		loadData();
	}

	/**
	 * 初始化数据
	 */
	private void initVar() {
		CustomProgressDialog.setBackCanncel(false);
		strid = getIntent().getStringExtra("id");
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		findViewById(R.id.a_mf_syll).setOnClickListener(onClick);
		findViewById(R.id.a_tlz_xx_pltjtv).setOnClickListener(onClick);
		mPLet  = (EditText) findViewById(R.id.a_tlz_xx_plet);
		// The header is inflated without a parent and only gains one through addHeaderView below.
		View headerView = LayoutInflater.from(mContext).inflate(R.layout.a_tlz_xq_hdr, null);
		mcontent = headerView.findViewById(R.id.content);
		mcontent.setVisibility(View.INVISIBLE);
		mTitletv= (TextView) headerView.findViewById(R.id.a_tlz_xx_titletv);

		mBMtv= (TextView) headerView.findViewById(R.id.a_tlz_xx_bmtv);

		mTimetv= (TextView) headerView.findViewById(R.id.a_tlz_xx_timetv);
		mConttv = (TextView) headerView.findViewById(R.id.a_tlz_xx_conttv);
		mCustomViewPager = (CustomViewPager)headerView.findViewById(R.id.common_viewpager);	
		mimrl = (RelativeLayout) headerView.findViewById(R.id.common_viewpagerll);
		//实例化控件
		mListView = (ListView) findViewById(R.id.listView);
		//添加头
		mListView.addHeaderView(headerView);
		//实例化适配器
		mTLZPLAdapter = new TLZPLAdapter(mContext);
		mListView.setAdapter(mTLZPLAdapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		mListView.setSelector(new ColorDrawable(0));

		//实现顶部下拉刷新	-------------------------------------------------------------------
		//实例化顶部下拉刷新的控件
		CustomPullToRefreshView mCustomPullToRefreshView = (CustomPullToRefreshView) findViewById(R.id.custompulltorefreshview);
		//添加刷新监听事件
		mCustomPullToRefreshView.setOnHeaderRefreshListener(new CustomPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(CustomPullToRefreshView view) {
				//从第一页重新加载
				if(!mTLZPLLLock){
					pg = 0;
					loadData();
				}
				// The pull gesture is completed at once; the progress dialog covers the request
				// that may still be running.
				view.onHeaderRefreshComplete();
			}

		});
		//实现底部加载更多	-------------------------------------------------------------------
		mCustomPullToRefreshView.setOnFooterRefreshListener(new CustomPullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(CustomPullToRefreshView view) {
				// No lock check is needed here, because TLZPLListRunnable ignores the call while a
				// request is in flight.
				loadData();
				view.onFooterRefreshComplete();
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void loadData(){
		TLZPLListRunnable();
	}

	/**
	 * 请求评论列表接口
	 */
	private void TLZPLListRunnable(){
		if(!mTLZPLLLock){
			mTLZPLLLock = true;
			mCustomProgressDialog.show();
			// The runnable is built once and reused; its request fields are overwritten before
			// each start.
			if(mTLZPLLRunnable == null){
				mTLZPLLRunnable = new TLZPLListRunnable(new IRefreshUIContainer(){
					@Override
					public void refreshUI(Message msg) {
						switch(msg.what){
						case 1:
							// On a fresh load the old comments are cleared before the first page
							// is appended.
							if(pg == 0){
								CommonUtil.listClear(mTLZPLAdapter.mlist);
								mTLZPLAdapter.notifyDataSetChanged();
							}
							refreshData((ArrayList<OTLZPLObject>) msg.obj);
							// The increment runs even for an empty page, and refreshData has
							// already decremented pg in that case. For example, pg 2 with an empty
							// reply becomes 1 and then 2 again, so the next footer load asks for
							// the same page.
							pg++;
							break;
						default:
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
							break;
						}
						// The first reply of the list request, success or failure, starts the
						// detail request, whose own callback hides the dialog again.
						if(!isInit){
							TLZXQRunnable();
						}
						mCustomProgressDialog.hide();
						mTLZPLLLock = false;
					}

				});
			}
			// When the login check fails, the lock and dialog are released and no request is sent.
			if(!ManageData.cheakIsLogin(mContext)){
				mTLZPLLLock = false;
				mCustomProgressDialog.hide();
			}else{
				mTLZPLLRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
				mTLZPLLRunnable.ruid = ManageData.mConfigObject.myUid;
				mTLZPLLRunnable.rid = strid;
				mTLZPLLRunnable.rPg = pg;
				mTLZPLLRunnable.rSz = sz;
				new Thread(mTLZPLLRunnable).start();
			}
		}
	}

	/**
	 * 评论列表数据
	 * 
	 * @param obj
	 */
	protected void refreshData(ArrayList<OTLZPLObject> obj) {
		// A null result is treated as an empty page.
		if(obj == null){
			obj = new ArrayList<OTLZPLObject>();
		}
		// An empty page undoes the increment that the callback applies next.
		if(CommonUtil.listIsNull(obj)){
			pg--;
		}
		mTLZPLAdapter.mlist.addAll(obj);
		mTLZPLAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取评论内容
	 * @return 内容为空时返回true
	 */
	protected boolean getdata(){
		// Returns true when the text is empty, so the caller posts only on false.
		strreply =mPLet.getText().toString();
		if(CommonUtil.isNull(strreply)){
			mApplicationUtil.ToastShow(mContext, "请输入评论内容！");
			return true;
		}
		return false;
	}

	/**
	 * 获取详情
	 */
	private void TLZXQRunnable(){
		if(!mTLZXQLock){
			mTLZXQLock = true;
			if(mTLZXQRunnable == null){
				mTLZXQRunnable = new TLZXQRunnable(new IRefreshUIContainer(){
					@Override
					public void refreshUI(Message msg) {
						switch(msg.what){
						case 1:
							refreshObjData((OTLZXQObject)msg.obj);
							break;
						default:
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
							break;
						}
						mCustomProgressDialog.hide();
						mTLZXQLock = false;
					}
				});
			}
			// As in the list request, a failed login check sends nothing and only releases the
			// lock.
			if(!ManageData.cheakIsLogin(mContext)){
				mTLZXQLock = false;
				mCustomProgressDialog.hide();
			}else{
				mTLZXQRunnable.ruid = ManageData.mConfigObject.myUid;
				mTLZXQRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
				mTLZXQRunnable.rid = strid;
				new Thread(mTLZXQRunnable).start();
			}
		}
	}
	
	/**
	 * 系统条目详细数据
	 * 
	 * @param obj
	 */
	protected void refreshObjData(OTLZXQObject obj) {
		if(obj != null){
			mcontent.setVisibility(View.VISIBLE);
			this.mTitletv.setText(obj.getTitle());
			this.mBMtv.setText(obj.getUserName());
			this.mTimetv.setText(obj.getCrtTime());
			this.mConttv.setText(obj.getContent());
			// The comment count is converted to an int, falling back to 0 when conversion fails.
			plnub = CommonUtil.objectToInteger(obj.getCommentCnt(), 0);
			if(!isInit){
				isInit = true;
				setCustomViewPager(mCustomViewPager,obj);
			}
		}
	}

	/**
	 * 用详情中的图片初始化viewpager
	 * @param vp
	 * @param obj
	 */
	private void setCustomViewPager(CustomViewPager vp,OTLZXQObject obj) {
		views = new ArrayList<ImageView>();
		// The images value is decoded as a JSON list of maps, from which only the "id" and "path"
		// keys are read.
		List<Map<String, String>> text = (List<Map<String, String>>) JSON.decode(obj.getImgs().toString());
		int size = text.size();
		ArrayList<OTLZImgObject> temp = new ArrayList<OTLZImgObject>();
		for (int i = 0; i < size; i++) {
			OTLZImgObject imgobj = new OTLZImgObject();
			imgobj.setId(text.get(i).get("id"));
			imgobj.setPath(text.get(i).get("path"));
			temp.add(imgobj);
		}
		size = temp.size();
		// With no images the pager container is hidden, but the pager is still initialised with
		// empty arrays.
		if(size<1){
			mimrl.setVisibility(View.GONE);
		}
		String[] paths = new String[size];
		for (int i = 0; i < size; i++) {
			ImageView iv = new ImageView(mContext);
			// A placeholder is shown until the async loader replaces it with the image at the
			// path.
			iv.setImageResource(R.drawable.common_loading_w4h3_big_def);
			CTApplication.getManageData();
			ManageData.mAsynImageLoader.showImageAsyn(iv,temp.get(i).getPath(),-1,0);
			views.add(iv);
			paths[i] = temp.get(i).getPath();
			views.get(i).setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		vp.init(mContext,views,paths);
	}

	/**
	 * 提交评论
	 */
	private void TLZPLRunnable(){
		if(!mTLZPLLock){
			mTLZPLLock = true;
			mCustomProgressDialog.show();
			if(mTLZPLRunnable == null){
				mTLZPLRunnable = new TLZPLRunnable(new IRefreshUIContainer(){
					@Override
					public void refreshUI(Message msg) {
						switch(msg.what){
						// On success the input is cleared, the count is raised and the list is
						// reloaded from page 0. The dialog stays up because that reload shows it
						// and hides it when done.
						case 1:
							mApplicationUtil.ToastShow(mContext, "评论成功！");
							mPLet.setText("");
							strreply = "";
							plnub++;
							pg = 0;
							loadData();
							break;
						default:
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
							// The dialog is hidden here only on failure, since the success path
							// hands it to the reload.
							mCustomProgressDialog.hide();
							break;
						}
						mTLZPLLock = false;
					}

				});
			}
			// A failed login check releases the post lock without sending the comment.
			if(!ManageData.cheakIsLogin(mContext)){
				mTLZPLLock = false;
				mCustomProgressDialog.hide();
			}else{
				mTLZPLRunnable.ruid = ManageData.mConfigObject.myUid;
				mTLZPLRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
				mTLZPLRunnable.rreply = strreply;
				mTLZPLRunnable.rid = strid;
				new Thread(mTLZPLRunnable).start();
			}
		}
	}

	/**
	 * 点击监听
	 */
	View.OnClickListener onClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_tlz_xx_pltjtv:
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				// A comment is posted only when getdata found non-empty text.
				if(!getdata()){
					TLZPLRunnable();
				}
				break;
			case R.id.a_mf_syll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_mf_syll");
				// The launching intent is reused to carry the updated comment count back through
				// finish(0, intent).
				Intent intent = getIntent();
				intent.putExtra("plnub", plnub);
				finish(0,intent);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		// A static flag on CittonActivity is cleared each time this screen resumes.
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
		// The shared progress dialog is hidden and dismissed before the activity is destroyed.
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
