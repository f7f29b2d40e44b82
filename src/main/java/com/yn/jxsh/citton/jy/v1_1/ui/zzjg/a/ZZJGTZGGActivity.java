/*
 * Lists one group's notices page by page and can read them aloud. Pages are fetched by
 * GTZGGListRunnable on a new thread, using the time and type filter chosen in ZZJGTZGGSXActivity,
 * and tapping a row opens the notice detail screen. For reading aloud, GetShosaiRunnable fetches
 * one notice's text, and speakMsg splits it into 200-character chunks that the synthesizer speaks
 * one after another. When the last chunk finishes, reading moves on to the next position and stops
 * once it passes the end of the list. The boolean locks mTZGGLLock and mGSLock let only one list
 * request and one detail request run at a time.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SpeechUser;
import com.iflytek.cloud.speech.SynthesizerListener;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OShosaiObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGListObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView.OnFooterRefreshListener;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView.OnHeaderRefreshListener;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomSpeakDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGXXActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.GetShosaiRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad.ZZJGTZGGAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.r.GTZGGListRunnable;

import java.util.ArrayList;

public class ZZJGTZGGActivity extends BaseActivity {

	public static String mSXid = null;
	
	private LinearLayout mnomessg = null;
	private ListView mListView = null;
	
	private ZZJGTZGGAdapter mZZJGTZGGAdapter = null;
	private GTZGGListRunnable mTZGGLRunnable = null;
	/**
	 * Set before a list request starts. It is cleared in the result callback, or at once when the
	 * login check fails. While it is set, every further load is ignored.
	 */
	private boolean mTZGGLLock = false;
	
	/**
	 * Index of the next page to request. It rises only after a successful page and goes back to 0
	 * on refresh or when a new filter is applied.
	 */
	public int pg = 0;
	private int sz = 10;
	private GetShosaiRunnable mGSRunnable = null;
	private boolean mGSLock = false;
	private String gId = null;
	private String gName = null;
	private String leadFlg = null;
	
	
	/**
	 * The three filter fields start as null and are copied into every list request, so a chosen
	 * filter also applies to later pages and refreshes.
	 */
	private String strstrTime= null;
	private String strendTime= null;
	private String type= null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The same request code used when the filter screen is opened from the a_mf_sxll click.
		case 10031:
			switch (resultCode) {
			case RESULT_OK:
				String rstrTime = data.getStringExtra("strTime");
				String rendTime = data.getStringExtra("endTime");
				String type = data.getStringExtra("type");
				// The filter screen's "-1" type is turned into null, so the request carries no
				// type.
				if("-1".equals(type)){
					type = null;
				}

				TZGGListRunnable(null, rstrTime, rendTime, null, type);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Saves the filter and resets pg to 0, so the result callback clears the old rows before
	 * adding the first filtered page.
	 */
	private void TZGGListRunnable(String rreadUid,String rstrTime,String rendTime,String rcondition,String type) {
		this.strendTime = rendTime;
		this.strstrTime = rstrTime;
		this.type = type;
		
		this.pg = 0;
		TZGGListRunnable();
	}

	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Sets up the synthesizer and the speak dialog before the layout is inflated.
			initXunFei(mContext);
			setContentView(R.layout.a_zzjgtzgg);
			
			startCreate();
		}

	private void startCreate() {
		
		initVar();
		
		initView();
		
		loadData();
	}
	
	private void initVar() {
		CustomProgressDialog.setBackCanncel(false);
		
		gId = getIntent().getStringExtra("pubGid");
		gName = getIntent().getStringExtra("pubGname");
		leadFlg = getIntent().getStringExtra("leadFlg");
	}
	
	OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:
				finish(RESULT_CANCELED, getIntent());
				break;
			case R.id.a_mf_sxll:
				startActivityForResult(new Intent(mContext,ZZJGTZGGSXActivity.class),10031);
				break;
			}
		}
		
	};
	
	private void initView() {

		findViewById(R.id.a_bkll).setOnClickListener(onClick);
		findViewById(R.id.a_mf_sxll).setOnClickListener(onClick);
		
		((TextView)findViewById(R.id.g_title)).setText(gName);
		
		/****** 初始化列表 ***********/
		View footerView = LayoutInflater.from(mContext).inflate(R.layout.ad_nomessg,null);
		mnomessg = (LinearLayout) footerView.findViewById(R.id.ad_nomessgll);
		mListView = (ListView) findViewById(R.id.listView);
		mListView.addFooterView(footerView);

		mZZJGTZGGAdapter = new ZZJGTZGGAdapter(mContext);
		mListView.setAdapter(mZZJGTZGGAdapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setOnItemClickListener(onItem);
		
		
		/** *** 下拉刷新 ********/
		CustomPullToRefreshView mCustomPullToRefreshView = (CustomPullToRefreshView) findViewById(R.id.custompulltorefreshview);
		mCustomPullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(CustomPullToRefreshView view) {
				// A pull during a running request is ignored. Otherwise loading restarts from page
				// 0, and the callback clears the list when the page arrives.
				if (!mTZGGLLock) {
					pg = 0;
					loadData();
				}
				view.onHeaderRefreshComplete();
			}
		});

		/** *** 上拉刷新 ********/
		mCustomPullToRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(CustomPullToRefreshView view) {
				// Loads page pg without any end-of-data check. Repeated pulls during a request are
				// dropped by the lock.
				loadData();
				view.onFooterRefreshComplete();
			}
		});
	
	}
	
	OnItemClickListener onItem = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Rows past the last adapter item, such as the footer at index getCount(), are
			// ignored.
			if(position <= (mZZJGTZGGAdapter.getCount()-1)){
				final OTZGGListObject clickitme = mZZJGTZGGAdapter.mlist.get(position);
				mApplicationUtil.ToastKaihatsu(mContext, clickitme.getTitle());
				// The read flag is changed only on the local object. onResume redraws the list, so
				// it shows as read on return.
				clickitme.setReadFlg("1");
		
				Intent intent = new Intent(mContext,TZGGXXActivity.class);
				intent.putExtra("anId",clickitme.getAnId());
				startActivity(intent);
			}
		}

	};

	
	private void loadData() {
		TZGGListRunnable();
	}
	
	
	private void TZGGListRunnable() {
		if(!mTZGGLLock){
			mTZGGLLock = true;
			mCustomProgressDialog.show();
			// Built once and reused. Its request fields are overwritten before each thread start.
			if(mTZGGLRunnable == null){
				mTZGGLRunnable = new GTZGGListRunnable(new IRefreshUIContainer() {
					@Override
					public void refreshUI(Message msg) {
						switch (msg.what) {
						case 1:
							// pg is 0 on the first page of a refresh or new filter, so the old
							// rows go first. For example, a pull after three pages clears the
							// list, adds page 0 and leaves pg at 1.
							if(pg == 0){
								CommonUtil.listClear(mZZJGTZGGAdapter.mlist);
								mZZJGTZGGAdapter.notifyDataSetChanged();
							}
							refreshData((ArrayList<OTZGGListObject>) msg.obj);
							pg++;
							break;
						default:
							// The failure text in msg.obj is shown. refreshData(null) adds nothing
							// but still updates the empty-state footer.
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
							refreshData(null);
							break;
						}
						mCustomProgressDialog.hide();
						mTZGGLLock = false;
					}
				});
			}
			// When not logged in, the lock and the dialog are released and no request is sent.
			if(ManageData.cheakIsLogin(mContext) == false){
				mTZGGLLock = false;
				mCustomProgressDialog.hide();
			}else{
				mTZGGLRunnable.ruid = ManageData.mConfigObject.myUid;
				mTZGGLRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
				mTZGGLRunnable.rpubGid = gId;
				mTZGGLRunnable.strTime = strstrTime;
				mTZGGLRunnable.endTime = strendTime;
				mTZGGLRunnable.rPg = pg;
				mTZGGLRunnable.rSz = sz;
				mTZGGLRunnable.type = type;
				new Thread(mTZGGLRunnable).start();	
			}
		}
	}
	
	/**
	 * Appends to the existing rows and never replaces them; clearing is left to the caller when pg
	 * is 0. A null argument counts as an empty page.
	 */
	protected void refreshData(ArrayList<OTZGGListObject> obj) {
		ArrayList<OTZGGListObject> list = null;
		if(obj==null){
			list = new ArrayList<OTZGGListObject>();
		}else{
			list = obj;
		}
		
		mZZJGTZGGAdapter.mlist.addAll(list);
		
		if(CommonUtil.listIsNull(mZZJGTZGGAdapter.mlist)){
			mnomessg.setVisibility(View.VISIBLE);
		}else{
			mnomessg.setVisibility(View.GONE);
		}
		
		mZZJGTZGGAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Remembers which list and position are being read, so the end of speech can move on to the
	 * next notice.
	 */
	private int position = 0;
	private ArrayList<OTZGGListObject> list = null;
	public void GetShosaiRunnable(ArrayList<OTZGGListObject> lst,int posit) {
		list = lst;
		position = posit;
		// Stops the read-aloud chain once position passes the end: with 3 notices, position 3
		// fails 3 >= 4 and nothing happens.
		if(lst.size() >= (position+1)){
			// A call made while a detail request is running is dropped, and position keeps its new
			// value.
			if(!mGSLock){
				mGSLock = true;
				mCustomProgressDialog.show();

				if(mGSRunnable == null){
					mGSRunnable = new GetShosaiRunnable(new IRefreshUIContainer() {
						@Override
						public void refreshUI(Message msg) {
							switch (msg.what) {
							case 1:
								final OShosaiObject obj = (OShosaiObject) msg.obj;
								// The spoken text is the title, then the content, then a closing
								// announcement.
								String msgStr = obj.getTitle()+obj.getContent()+ "。"+ "注意，本条阅读完毕！";
								speakMsg(msgStr);
								break;
							default:
								mApplicationUtil.ToastShow(mContext, msg.obj.toString());
								break;
							}
							mCustomProgressDialog.hide();
							mGSLock = false;
						}
					});
				}

					
				if(ManageData.cheakIsLogin(mContext) == false){
					mGSLock = false;
					mCustomProgressDialog.hide();
				}else{
					mGSRunnable.ruid = ManageData.mConfigObject.myUid;
					mGSRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
					// Requests the detail of the notice at the current position.
					mGSRunnable.ranId = list.get(position).getAnId();
					new Thread(mGSRunnable).start();
				}
			}
		}
	}
	
	protected void initXunFei(Context mContext) {
		// The synthesizer is created only when none exists yet, so later screens reuse it. The
		// speak dialog is created for each activity.
		if(mSpeechSynthesizer == null){
			SpeechUser.getUser().login(mContext, null, null, "appid=YOUR_APP_ID", loginListener);
			mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(getApplicationContext());
			mSpeechSynthesizer.setParameter("voice_name", "xiaoyan");// 音频发音人
			mSpeechSynthesizer.setParameter("speed", "25");// 合成语速
			mSpeechSynthesizer.setParameter("volume", "80");// 合成音量
		}
		mSpeakDialog = CustomSpeakDialog.createDialog(mContext, true);
	}
	
	/**
	 * Does nothing before the synthesizer exists.
	 */
	public static void stopSpeakMsg(){
		if(mSpeechSynthesizer != null){
			mSpeechSynthesizer.stopSpeaking();
		}
	}


	public CustomSpeakDialog mSpeakDialog = null;
	
	/**
	 * Each speakMsg call replaces iru with a callback for its own chunk list. hand forwards every
	 * message to whichever callback is current, on the looper of the thread that built the
	 * activity.
	 */
	IRefreshUIContainer iru ;
	/**
	 * Index of the chunk just finished. speakMsg resets it to 0 and onCompleted pre-increments it,
	 * so msg.arg1 is the index of the next chunk to speak.
	 */
	int speak = 0;
	Handler hand = new Handler(){
		public void handleMessage(android.os.Message msg) {
			iru.refreshUI(msg);
		};
	};
	public void speakMsg(String msg) {
		if(!CommonUtil.isNull(msg)){
			ArrayList<String> strlist = new ArrayList<String>();
			// Splits the text into 200-character pieces: a 450-character text gives [0,200),
			// [200,400) and [400,450), so 3 chunks.
			int strLength = msg.length(); 
			int length = 200;
			int endIndex = 0;
			String tempStr = "";
			for (int i = 0; i < strLength;  i=i+length) {
				endIndex = i+length; 
				if(endIndex < strLength){
					tempStr = msg.substring(i, endIndex);
				}else{
					tempStr = msg.substring(i, strLength);
				}
				strlist.add(tempStr);
			}
			
			speak = 0;
			mSpeakDialog.show();
			iru = new IRefreshUIContainer() {
				
				@Override
				public void refreshUI(Message msg) {
					switch (msg.what) {
					case 1:
						// arg1 reaching the chunk count means all chunks are spoken. With 3 chunks
						// this happens after the third, when arg1 is 3: the dialog hides and the
						// next position is fetched.
						if(msg.arg1 >= strlist.size()){
							speak = 0;
							mSpeakDialog.hide();
							
							position++;
							GetShosaiRunnable(list,position);
						}else{
							mSpeechSynthesizer.startSpeaking(strlist.get(msg.arg1), mSynListener);
						}
						break;
					default:
						break;
					}
				}
			};
			// Only the first chunk is started here. Each later chunk starts from onCompleted
			// through hand.
			mSpeechSynthesizer.startSpeaking(strlist.get(0), mSynListener);
		}
	}
	
	private SynthesizerListener mSynListener = new SynthesizerListener() {
		@Override
        public void onSpeakResumed() {
			mApplicationUtil.ToastShow(mContext, "恢复播放!");
        }
		@Override
        public void onSpeakPaused() {
			mApplicationUtil.ToastShow(mContext, "暂停播放!");
        }
		@Override
        public void onSpeakBegin() {
			mApplicationUtil.ToastShow(mContext, "开始播放!");
        }
		@Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }
		@Override
		public void onCompleted(SpeechError error) {
			// Only a clean finish posts a message. After an error, neither the next chunk nor the
			// next notice is started.
			if(error == null){
				//语音合成结束回调:
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = ++speak;
				hand.sendMessage(msg);
			}
        }
		@Override
        public void onBufferProgress(int percent, int beginPos, int endPos,String info) {
        }
	};
	
	/**
	 * The login callback ignores every event.
	 */
	private SpeechListener loginListener = new SpeechListener() {
		@Override
        public void onCompleted(SpeechError error) {
        }
        public void onEvent(int eventType, Bundle params) {
        }
        public void onData(byte[] buffer) {
        }
	};
	
	@Override
	protected void onResume() {
		CittonActivity.ShowExitDialog = false;
		mZZJGTZGGAdapter.notifyDataSetChanged();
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
		// Closes the dialogs and stops any speech, so reading does not go on after the screen is
		// gone.
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		mSpeakDialog.dismiss();
		stopSpeakMsg();
		super.onDestroy();
	}
}
