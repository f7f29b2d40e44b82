/*
 * Runs a one-to-one chat screen: it loads stored history for the peer id that onResume copies into
 * RLSDKHelper.voip, and sends text, file and hold-to-talk voice messages through ECChatManager.
 * Each outgoing message follows one path: getECMessage builds it, sendMessage hands it to the chat
 * manager, sendingMsg turns it into an XLMessage row for MessageAdapter and stores it, and
 * msgListener's success callback calls sendComplete to clear the progress marker. Voice recording
 * spans a touch listener, a delayed PrepareVoice thread and an amplitude polling Runnable. These
 * share the volatile isStart, isUp and mediaRecorder and push UI changes through the Handler's
 * numeric codes.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECMessage.Direction;
import com.synelix.sdk.im.ECMessage.MessageStatus;
import com.synelix.sdk.im.ECMessage.Type;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.ECVoiceMessageBody;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.database.DataBaseCL;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.i.CallbackBundle;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.i.OpenFileDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad.ExrpressionAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad.MessageAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.MFile;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.MImage;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.MMusic;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.XLMessage;
import com.yn.jxsh.citton.jy.wxapi.RLConfig;
import com.yn.jxsh.citton.jy.wxapi.RLSDKHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChattingActivity extends BaseActivity {

	/**
	 * Maps file extensions and a few other keys to icon resources for the file list dialog; it is
	 * static, so initVar clears and refills it on each creation.
	 */
	private static Map<String, Integer> images = new HashMap<String, Integer>();
	
	// ------ 全局 变量 ------ //
	private String name = null;
	private String avar = null;
	private String voip = null;
	private String phone = null;
	private EditText edt = null;
	private TextView send = null; // 发送消息button
	private ListView listview = null;
	private MessageAdapter adapter = null;
	/**
	 * Dialog id that showDialog passes back to onCreateDialog to build the file list dialog.
	 */
	private final int FILELISTDIALOGNUM = 18;
	private InputMethodManager imm = null;
	
	// for voice view 
	private volatile boolean isStart = false;
	/**
	 * Set when the finger leaves the voice button; PrepareVoice and startRecord check it, so a
	 * release that beats the recorder start cancels recording, while isStart is true only once the
	 * recorder is running.
	 */
	private volatile boolean isUp = false;
	/**
	 * Absolute path of the current temp recording; stopRecord nulls it when stop fails, which
	 * keeps ACTION_UP from sending that file.
	 */
	private String path = null;
	/**
	 * Delay in ms before PrepareVoice starts recording; a tap released within this window sets
	 * isUp first, so no recorder is started.
	 */
	private int restTime = 150;
	/**
	 * Written by the UI and PrepareVoice threads and read by the polling Runnable, hence volatile;
	 * the release paths null it inside synchronized methods.
	 */
	private volatile MediaRecorder mediaRecorder = null;
	/**
	 * Wall-clock start of recording; ACTION_UP subtracts it to get the voice length in ms that
	 * goes into the message's user data.
	 */
	private long startTime = 0;
	private PopupWindow pop = null;
	private View cancel = null;
	private View normal = null;
	private TextView voice_text = null;
	// TextWatcher 中显示不同的send 所用 isSend
	private boolean isSend = false;
	/**
	 * Level image inside the popup that handler codes 11 to 17 swap.
	 */
	private ImageView img = null;
	
	/**
	 * Y position at ACTION_DOWN; an upward drag of more than 150 px from it switches the popup to
	 * cancel mode and, on release, discards the recording.
	 */
	private float pre_y = 0;
	/**
	 * True while the hold-to-talk button replaces the text field; the send button's click combines
	 * it with isSend to pick one of three actions.
	 */
	private boolean isVoiceOpen = false;
	private Button voiceView = null;
	
	// 表情 
	private ViewPager mViewPager = null;
	/**
	 * Tracks whether the emoji panel face_ll is visible, so clicks and edit-field touches can
	 * toggle or close it.
	 */
	private boolean isExpressionShow = false;
	private View face_ll = null;

	// ------  函数 ------ //
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Runs on the main thread, so background recording threads post numeric codes here instead
		// of touching views: 0 and 1 set the button text around startRecord, 5 shows the popup, 4
		// closes it, 6 shows the too-short toast, and 11 to 17 pick a level image.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				voiceView.setText("松开 完成");
				break;
			case 0:
				voiceView.setText("准备中..");
				break;
			case 5:
				showPopwindow();
				break;
			case 6:
				Toast.makeText(mContext, "按键时间太短，请重试", Toast.LENGTH_SHORT).show();
				break;
			case 4: // dissmiss
				if (pop.isShowing()) {
					pop.dismiss();
				}
				break;
			case 11:
				img.setBackgroundResource(R.drawable.im_voice_1);
				break;
			case 12:
				img.setBackgroundResource(R.drawable.im_voice_2);
				break;
			case 13:
				img.setBackgroundResource(R.drawable.im_voice_3);
				break;
			case 14:
				img.setBackgroundResource(R.drawable.im_voice_4);
				break;
			case 15:
				img.setBackgroundResource(R.drawable.im_voice_5);
				break;
			case 16:
				img.setBackgroundResource(R.drawable.im_voice_6);
				break;
			case 17:
				img.setBackgroundResource(R.drawable.im_voice_7);
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		// initVar must run before initView, because initView passes the name and avar read from
		// the intent to the title and to MessageAdapter.
		initVar();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
	}

	/**
	 * Centers the recording popup over the list and resets it to the normal, not-cancelling look,
	 * since a previous drag may have left the cancel view showing.
	 */
	private void showPopwindow() {
		pop.showAtLocation(listview, Gravity.CENTER, 0, 0);
		// 会话录音时，默认录音状态
		normal.setVisibility(View.VISIBLE);
		cancel.setVisibility(View.GONE);
		voice_text.setText("手指上滑，取消发送");
		voice_text.setTextColor(getResources().getColor(R.color.mywhite));
	}
	
	/**
	 * Polls the recorder every 100 ms while recording runs and maps its peak amplitude to one of
	 * seven level images; for example 5000 is not below 4000 but is below 7000, so code 13 shows
	 * im_voice_3. The loop ends once isStart goes false or the recorder is released.
	 */
	public Runnable r = new Runnable() {
		@Override
		public void run() {
			int maxAmplitude;
			while(mediaRecorder != null && isStart){
				try {
					Thread.sleep(100);
					if (img != null) {
						// Locks the activity, the same monitor as stopRecord and iLegleStopRecord,
						// so the recorder cannot be released between the null check and
						// getMaxAmplitude.
						synchronized (ChattingActivity.this) {
							if (mediaRecorder == null || !isStart) {
								break;
							}
							maxAmplitude = mediaRecorder.getMaxAmplitude();
						}
						// maxAmplitude:0-32767 等比放在7个动画
						if (maxAmplitude < 2000) {
							handler.sendEmptyMessage(11);
						} else if (maxAmplitude < 4000) {
							handler.sendEmptyMessage(12);
						} else if (maxAmplitude < 7000) {
							handler.sendEmptyMessage(13);
						} else if (maxAmplitude < 11000) {
							handler.sendEmptyMessage(14);
						} else if (maxAmplitude < 16500) {
							handler.sendEmptyMessage(15);
						} else if (maxAmplitude < 23000) {
							handler.sendEmptyMessage(16);
						} else if (maxAmplitude >= 23000) {
							handler.sendEmptyMessage(17);
						}
					}
				} catch (Exception e) {
				}
			}
		}
	};

	/**
	 * Called from the PrepareVoice thread: prepares a recorder writing to a new temp .amr file and
	 * starts it only if the finger is still down. If the finger was lifted during prepare, it
	 * stops at once and closes the popup; otherwise it asks the handler to show the popup and
	 * launches the amplitude poller. Any failure goes to iLegleStopRecord.
	 */
	public void startRecord() {
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
		}
		try {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			// createTempFile gives each recording its own file, so an earlier clip still being
			// sent is not overwritten.
			File mRawAudioFile = File.createTempFile("record_", ".amr");
			mediaRecorder.setOutputFile(mRawAudioFile.getAbsolutePath());
			path = mRawAudioFile.getAbsolutePath();
			mediaRecorder.prepare();
			if (!isUp) { 
				mediaRecorder.start();
				// startTime and isStart are set only after start returns, so ACTION_UP treats the
				// press as a recording only when audio is being captured.
				startTime = System.currentTimeMillis();
				isStart = true;
			}
			mediaRecorder.setOnErrorListener(null);
			mediaRecorder.setPreviewDisplay(null); 
			if (isUp) {
				stopRecord();
				if (pop.isShowing()) {
					pop.dismiss();
				}
			} else {
				handler.sendEmptyMessage(5);
				new Thread(r).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			iLegleStopRecord();
		}
	}
	
	/**
	 * MediaRecorder.stop throws when no valid audio was captured, as after a very short press;
	 * then path is cleared so nothing is sent, and iLegleStopRecord releases the still-held
	 * recorder and shows the too-short toast.
	 */
	private synchronized void stopRecord() {
		isStart = false;
		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
				mediaRecorder.reset();
				mediaRecorder.release();
				mediaRecorder = null;
			} catch (Exception e) {
				path = null;
				iLegleStopRecord();
			}
		}
	}
	
	/**
	 * Abort path: closes the popup, releases the recorder without stopping it and, only when a
	 * recorder existed, posts code 6 for the too-short message.
	 */
	private synchronized void iLegleStopRecord() {
		isStart = false;
		if (pop != null) { 
			pop.dismiss();
		}
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
			handler.sendEmptyMessage(6);
		}
	}
	
   /**
    * Started on ACTION_DOWN; waits restTime ms and, if no ACTION_UP has set isUp meanwhile,
    * brackets startRecord with handler codes 0 and 1 to update the button text.
    */
   class PrepareVoice implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(restTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!isUp) {
				handler.sendEmptyMessage(0);
				startRecord();
				handler.sendEmptyMessage(1);
			}
		}
	}
	
	/**
	 * Restores the text field and the voice icon on the send button; the face click calls it so
	 * opening emoji closes the voice button.
	 */
	private void hideVoicePanl() {
		voiceView.setVisibility(View.GONE);
		edt.setVisibility(View.VISIBLE);
		send.setBackgroundResource(R.drawable.send_voice_icon);
		isVoiceOpen = false;
	}
	
	/**
	 * Swaps the text field for the hold-to-talk button, hides the soft keyboard and turns the send
	 * button into a keyboard icon.
	 */
	private void showVoicePanl() {
		voiceView.setVisibility(View.VISIBLE);
		edt.setVisibility(View.GONE);
		imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
		send.setBackgroundResource(R.drawable.keyboard_icon);
		isVoiceOpen = true;
	}

	// 直接显示表情
	private void showExpression() {
		face_ll.setVisibility(View.VISIBLE);
		isExpressionShow = true;
	}
	
	private void hideExpression() {
		face_ll.setVisibility(View.GONE);
		isExpressionShow = false;
	}
	
	// ------ 选择界面 ------ //
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only FILELISTDIALOGNUM builds a dialog: an OpenFileDialog using the images icon map,
		// whose callback sends the chosen path and name as a FILE message; other ids return null.
		Dialog dialog = null;
		switch (id) {
		case FILELISTDIALOGNUM:
			dialog = OpenFileDialog.createDialog(id, this,
					getString(R.string.Default_088), new CallbackBundle() {
						@Override
						public void callback(Bundle bundle) {
							String path = bundle.getString("path");
							String name = bundle.getString("name");
							sendMessage(path,name,ECMessage.Type.FILE, null, 0);
						}
					}, null, images);
			break;
		default:
			break;
		}
		return dialog;
	};

	/**
	 * 变量初始化
	 */
	private void initVar() {
		// Builds the shared progress dialog and makes it not cancellable by back before anything
		// is shown.
		CustomProgressDialog.setBackCanncel(false);
		mCustomImageDialog = CustomProgressDialog.createDialog(mContext,
				CustomProgressDialog.ModelType.mAddProductLayout);
		// name, avar and phone come from the launching intent here; voip is read later, in
		// onResume.
		name = getIntent().getStringExtra("name");
		avar = getIntent().getStringExtra("avar");
		phone = getIntent().getStringExtra("phone");
		// Cleared before refilling because the map is static and outlives any one activity
		// instance.
		CommonUtil.mapClear(images);
		images.put("/", R.drawable.ad_mf_cp);
		images.put("..", R.drawable.ad_mf_fh);
		images.put(".", R.drawable.ad_mf_wjj);
		images.put("doc", R.drawable.ad_mf_doc);
		images.put("docx", R.drawable.ad_mf_doc);
		images.put("xlsx", R.drawable.ad_mf_excle);
		images.put("xls", R.drawable.ad_mf_excle);
		images.put("ppt", R.drawable.ad_mf_ppt);
		images.put("pptx", R.drawable.ad_mf_ppt);
		images.put("gif", R.drawable.ad_mf_img);
		images.put("png", R.drawable.ad_mf_img);
		images.put("jpg", R.drawable.ad_mf_img);
		images.put("jpg", R.drawable.ad_mf_img);
		images.put("apk", R.drawable.icon_apk);
		images.put("mp3", R.drawable.icon_music_mp3);
		images.put("wav", R.drawable.icon_music_wav);
		images.put("wma", R.drawable.icon_music_wma);
		images.put("mp4", R.drawable.icon_video_mp4);
		images.put("txt", R.drawable.icon_text);
		images.put("pdf", R.drawable.icon_pdf);
		images.put("rar", R.drawable.icon_rar);
		images.put("zip", R.drawable.icon_zip);
		images.put("xml", R.drawable.icon_xml);
		images.put("html", R.drawable.icon_html);
		images.put("", R.drawable.ad_mf_wh);
	}

	/**
	 * 显示及储存msg
	 */
	public int showMessage(XLMessage msg, String progress) {
		// Both arguments must be non-null, or nothing happens and -1 is returned; otherwise the
		// row is appended, the list scrolls to it and its index is returned, e.g. 4 when the list
		// already held four rows.
		if ((msg != null) && (progress != null)) {
			if (RLConfig.SENDING.equals(progress)) { // 通过此标识判断需要显示 发送中
				// temp_isSending is the adapter's collection of ids that still show a progress
				// indicator; sendComplete removes entries from it.
				adapter.temp_isSending.add(msg.getMsgId());
			}
			adapter.msgs.add(msg);
			adapter.notifyDataSetChanged();
			this.listview.smoothScrollToPosition(adapter.getCount() - 1);
			return adapter.msgs.size() - 1;
		}
		return -1;
	}

	/**
	 * 显示历史消息
	 */
	private void showHistoryMessage() {
		// Reloads the whole conversation for the peer id in RLSDKHelper.voip, so onResume must set
		// that id first; both adapter collections are cleared so repeated resumes do not duplicate
		// rows.
		List<XLMessage> result = DataBaseCL.getInstance(this).quryHistoryMessage(RLSDKHelper.voip);
		adapter.temp_isSending.clear();
		adapter.msgs.clear();

		// Messages stored as still sending are re-marked so their rows keep the progress indicator
		// after a reload.
		for (int i = 0; i < result.size(); i++) {
			if (RLConfig.SENDING.equals(result.get(i).getStatus())) {
				adapter.temp_isSending.add(result.get(i).getMsgId());
			}
		}

		adapter.msgs.addAll(result);
		adapter.notifyDataSetChanged();
		this.listview.smoothScrollToPosition(adapter.getCount() - 1);
	}
	
    private void initView(){
    	findViewById(R.id.im_net).setOnClickListener(click);
    	findViewById(R.id.im_phone).setOnClickListener(click);
    	aname = (TextView) findViewById(R.id.name);
    	aname.setText(name);
    	send = (TextView) findViewById(R.id.send);
    	send.setOnClickListener(click);
    	findViewById(R.id.ext).setOnClickListener(click);
    	findViewById(R.id.a_bkll).setOnClickListener(click);
    	edt = (EditText) findViewById(R.id.edit);
		edt.addTextChangedListener(watcher);
		edt.setOnTouchListener(ontouch);
		voiceView = (Button) findViewById(R.id.voice);
		// The voice button gets onTouch, the hold-to-talk handler, which is distinct from ontouch
		// on the edit field that only closes the emoji panel.
		voiceView.setOnTouchListener(onTouch);
		
    	listview = (ListView) findViewById(R.id.listview);
    	adapter = new MessageAdapter(name, avar, this);
    	listview.setAdapter(adapter);
    	
    	findViewById(R.id.face).setOnClickListener(click);
    	face_ll = findViewById(R.id.face_ll);
    	mViewPager = (ViewPager) findViewById(R.id.face_viewPager);
    	ExrpressionAdapter adapty = new ExrpressionAdapter(this, edt);
    	mViewPager.setAdapter(adapty);
    	mViewPager.setOnPageChangeListener(listener);
    	tipsView = (LinearLayout) findViewById(R.id.viewGroup);
    	// One 19 by 19 dot per entry of the pager adapter's list, with 7-unit side margins; the
    	// first starts selected and setImageBackground moves the selection as pages change.
    	tips = new ImageView[adapty.list.size()];
    	for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.ic_launcher);
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.im_face_select);
			} else {
				tips[i].setBackgroundResource(R.drawable.im_face_normal);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(19, 19));
			layoutParams.leftMargin = 7;
			layoutParams.rightMargin = 7;
			tipsView.addView(imageView, layoutParams);
		}
    	
    	// Builds the recording popup here so pop, img, cancel, normal and voice_text exist before
    	// any voice touch reaches the handler.
    	getPopWimdow();
    }
    
    private LinearLayout tipsView = null;
    private ImageView[] tips = null;
    /**
     * Marks dot selectItems as selected and resets all others; an index outside the array leaves
     * every dot unselected.
     */
    private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i]
						.setBackgroundResource(R.drawable.im_face_select);
			} else {
				tips[i]
						.setBackgroundResource(R.drawable.im_face_normal);
			}
		}
	}
    
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageSelected(int arg0) {
			// The modulo keeps the index inside tips; with 3 dots, page 4 selects dot 1.
			setImageBackground(arg0 % tips.length);
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};
    
    private void getPopWimdow() {
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.pop_voice, null);
		pop = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		img = (ImageView) v.findViewById(R.id.im_voice_img);
		cancel = v.findViewById(R.id.voice_cancel);
		normal = v.findViewById(R.id.voice_normal);
		voice_text = (TextView) v.findViewById(R.id.voice_text);
		// Whenever the popup closes, the window alpha is put back to 1.0.
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
	}
    
    /**
     * Opens CallOutActivity with the peer details only while RLSDKHelper reports a connection;
     * voip here is the field set in onResume.
     */
    private void netPhone(String voip, String name, String avar, String phone) {
		if (!RLSDKHelper.isConnected) {
			Toast.makeText(mContext, "连接已断开", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent_net = new Intent(ChattingActivity.this,
					CallOutActivity.class);
			intent_net.putExtra("voip", voip);
			intent_net.putExtra("name", name);
			intent_net.putExtra("avar", avar);
			intent_net.putExtra("phone", phone);
			startActivity(intent_net);
		}
	}
    
	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call; a null
	 * phone only shows a toast.
	 */
	private void callout(String phone) {
		if (phone == null) {
			Toast.makeText(ChattingActivity.this, "对方还没有注册电话",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent_phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phone));
			startActivity(intent_phone);
		}

	}
    
	/**
	 * 构造Message
	 */
	private ECMessage getECMessage(String path, String fileName, Type type,
			String text, long timer) {
		// Returns null when the type is null or a required input is missing: path and fileName for
		// FILE, path and a positive timer for VOICE, text for TXT. For FILE and VOICE the user
		// data is seven fields joined by RLConfig.split: my username, fileName, my avatar, timer,
		// peer avatar, my phone and peer phone; sendingMsg reads field 1 as the file name and
		// field 3 as the voice length.
		ECMessage msg = null;
		if (type != null){

			if (type == Type.FILE) {
				if (path == null || fileName == null) {
					return null;
				}
				msg = ECMessage.createECMessage(type);
				// 附件扩展消息
				String userData = ManageData.mConfigObject.myUsername
						+ RLConfig.split + fileName + RLConfig.split
						+ ManageData.mConfigObject.myAvatar + RLConfig.split
						+ timer + RLConfig.split + avar + RLConfig.split
						+ ManageData.mConfigObject.myPhone
						+ RLConfig.split + phone;
				Log.i("ly", "shezhi de name============= =" + fileName);
				msg.setUserData(userData);
				
				ECFileMessageBody msgBody = new ECFileMessageBody();
				msgBody.setLocalUrl(path);// 需要发送的文件已存在sd卡中，然后通过setLocalUrl设置文件路径
				// Extension example: fileName "report.pdf" gives "pdf"; with no dot the path's own
				// file name is used, and if that has no dot either, lastIndexOf returns -1 and the
				// whole name is taken.
				String extent = "";
				if (fileName.contains(".")) {
					extent = fileName.substring(fileName.lastIndexOf(".") + 1);
				} else {
					String name = new File(path).getName();
					extent = name.substring(name.lastIndexOf(".") + 1);
				}
				msgBody.setFileExt(extent);// 文件扩展名
				File file = new File(path);
				msgBody.setLength(file.length());// 文件大小

				msg.setBody(msgBody);
			} else if (type == Type.VOICE) {
				if (path == null || timer <= 0) {
					return null;
				}
				msg = ECMessage.createECMessage(type);
				// 附件扩展消息
				String userData = ManageData.mConfigObject.myUsername
						+ RLConfig.split + fileName + RLConfig.split
						+ ManageData.mConfigObject.myAvatar + RLConfig.split
						+ timer + RLConfig.split + avar + RLConfig.split
						+ ManageData.mConfigObject.myPhone
						+ RLConfig.split + phone;
				// For voice, sendMessage passes a null fileName, so field 1 holds the text "null"
				// by string concatenation, and field 3 holds the length, e.g. "3200" for a 3.2 s
				// press.
				msg.setUserData(userData);
				File file = new File(path);
				ECVoiceMessageBody msgBody = new ECVoiceMessageBody(file, (int) timer);
				msgBody.setLength(file.length());// 文件大小
				msgBody.setLocalUrl(path);
				msg.setBody(msgBody);
			} else if (type == Type.TXT) {
				if (text == null) {
					return null;
				}
				msg = ECMessage.createECMessage(type);
				// 附件扩展消息
				String userData = ManageData.mConfigObject.myUsername  
						+ RLConfig.split + ""
						+ RLConfig.split + ManageData.mConfigObject.myAvatar
						+ RLConfig.split + ManageData.mConfigObject.myAuth
						+ RLConfig.split + avar + RLConfig.split
						+ ManageData.mConfigObject.myPhone + RLConfig.split
						+ phone;
				// For text the file field is empty and field 3 carries myAuth instead of a timer.
				msg.setUserData(userData);
				// 文本消息设置ECTextMessageBody
				ECTextMessageBody msgBody = new ECTextMessageBody(text.toString());
				msg.setBody(msgBody);
			} 
			
			// 设置消息接收者
			msg.setForm(ManageData.mConfigObject.rid);
			// Receiver and session both come from the static RLSDKHelper.voip, which the last
			// resumed chat set.
			msg.setTo(RLSDKHelper.voip);
			msg.setSessionId(RLSDKHelper.voip);
			msg.setMsgTime(System.currentTimeMillis());
			msg.setDirection(Direction.SEND);
		}
		return msg;
	}
	
	@SuppressLint("NewApi")
	private void sendComplete(String msgId){
		// Clears the progress state for msgId: the id leaves temp_isSending, a visible row tagged
		// with msgId has its indicator stopped and hidden, the stored record is updated and the
		// adapter redraws.
		adapter.temp_isSending.remove(msgId);
		if (listview.findViewWithTag(msgId) != null) {
			View pro = listview.findViewWithTag(msgId).findViewById(R.id.im_progress);
			pro.clearAnimation();
			pro.setVisibility(View.GONE);
		}
		DataBaseCL.getInstance(this).updateOutMessage(msgId);
		adapter.notifyDataSetChanged();
	}
	
	private void sendingMsg(ECMessage ecMessage, String progress){
		if (ecMessage!=null) {
			// Copies an outgoing ECMessage into an XLMessage for the list, then shows and stores
			// it with the given status; a voice message whose user data fails
			// RLConfig.chceckUserData is neither shown nor stored.
			XLMessage m = new XLMessage();
			m.setStatus(progress);
			m.setMsgId(ecMessage.getMsgId());
			m.setFrom(ManageData.mConfigObject.rid);
			m.setTo(RLSDKHelper.voip);
			m.setMsgTime(ecMessage.getMsgTime());
			if (ecMessage.getType() == Type.TXT) {
				m.setMsgtype(RLConfig.txt);
				m.setMessage(((ECTextMessageBody)ecMessage.getBody()).getMessage());
			} else if (ecMessage.getType() == Type.FILE) {
				m.setMsgtype(RLConfig.file);
				String[] strs = ecMessage.getUserData().split(
						RLConfig.split);
				Log.i("ly", "sendingMsg ---------------------- strs ="
						+ strs[1]);
				m.setFileName(strs[1]);
				m.setLocalUrl(((ECFileMessageBody) ecMessage.getBody())
						.getLocalUrl());
				m.setFileExt(((ECFileMessageBody) ecMessage.getBody())
						.getFileExt());
			} else if (ecMessage.getType() == Type.VOICE) {
				m.setMsgtype(RLConfig.voice);
				// The -1 limit keeps trailing empty fields, so the field count that chceckUserData
				// sees does not shrink.
				String[] data = ecMessage.getUserData().split(RLConfig.split, -1);
				if (!RLConfig.chceckUserData(data)) {
					return;
				}
				m.setLocalUrl(((ECVoiceMessageBody)ecMessage.getBody()).getLocalUrl());
				m.setVoiceTime(data[3]);
			}
			showMessage(m,progress);
			DataBaseCL.getInstance(this).insertOutMessage(ecMessage,progress);
		}
	}
	
	/**
	 * 发送消息
	 */
	private void sendMessage(String path, String fileName, Type type, String text, long timer) {
  		// Builds the message through getECMessage with only the inputs its type needs, then sends
  		// only when ECDevice is initialized and RLSDKHelper reports a connection. The row is shown
  		// as sending, or at once as sent for text when RLConfig.isForReLogin is set, which also
  		// copies it to the temp store. Exceptions from sending or showing become a failure toast.
  		if (type != null){
			if (!ECDevice.isInitialized()) {
				Toast.makeText(this, "与服务器连接断开，发送失败", Toast.LENGTH_SHORT).show();
			} else {

				ECChatManager chatManager = ECDevice.getECChatManager();
				
				ECMessage msg = null;
				 if (type == Type.FILE) {
					 msg = getECMessage(path, fileName, type, null, 0);
				 } else if (type == Type.TXT) {
					 msg = getECMessage(null, null, type, text, 0);
				 } else if (type == Type.VOICE) {
					 msg = getECMessage(path, null, type, null, timer);
				 }
				 
					if (!ECDevice.isInitialized()) {
						Toast.makeText(mContext, "连接已断开", Toast.LENGTH_SHORT).show();
					}
					if (!RLSDKHelper.isConnected) {
						Toast.makeText(mContext, "连接已断开", Toast.LENGTH_SHORT).show();
					} else {
					try {
						chatManager.sendMessage(msg,msgListener);
						msg.setMsgStatus(MessageStatus.SENDING);

						if (RLConfig.isForReLogin && type == Type.TXT) {
							sendingMsg(msg, RLConfig.SUCCESS); // 当为登录界面进来发送的消息时，直接为发送成功。
							DataBaseCL.getInstance(ChattingActivity.this).insertTempMessage(msg,name); // 存储到缓存消息
						} else {
							sendingMsg(msg, RLConfig.SENDING);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, "发送失败，请检查网络连接", Toast.LENGTH_SHORT).show();
					}
					}
			}
  		}
	}

	/**
	 * Only error codes "000000" or "0" count as success; they clear the progress marker and copy
	 * the message into the temp store. Other codes leave the row in its sending state, and
	 * onProgress and onComplete do nothing.
	 */
	ECChatManager.OnSendMessageListener msgListener = new ECChatManager.OnSendMessageListener() {
		
		@Override
		public void onSendMessageComplete(ECError error, ECMessage ecmsg) {
			Log.e("ly", "onSendMessageComplete -------------------------");
			if ("000000".equals(error.errorCode) || "0".equals(error.errorCode)) {
				Log.e("ly", "onSendMessageComplete ------sendComplete-----------");
				sendComplete(ecmsg.getMsgId());
				DataBaseCL.getInstance(ChattingActivity.this).insertTempMessage(ecmsg,name);// 发送成功，同时存储到缓存消息
			}
		}
		
		@Override
		public void onProgress(int arg0, int arg1) {
			
		}

		@Override
		public void onComplete(ECError arg0) {
			
		}
	};
	
    /**
     * Hold-to-talk gesture: press resets the flags and starts PrepareVoice, move toggles the
     * cancel look by the 150 px upward threshold, and release stops recording and either cancels
     * or sends. Returning false leaves the button's own touch handling in place.
     */
    private OnTouchListener onTouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pre_y = event.getY();
				voiceView.setText("松开 结束");
				isStart = false;
				isUp = false;
				new Thread(new PrepareVoice()).start();
				break;
			case MotionEvent.ACTION_UP:
				voiceView.setText("按住 说话");
				// Only a recording that actually started is stopped and sent; a release during the
				// restTime delay or prepare skips this and relies on isUp below.
				if (isStart && mediaRecorder != null) {
					stopRecord();
					isStart = false;
					// Duration example: started at 10000 ms and released at 13200 ms gives 3200
					// ms, which becomes the voice length.
					long abstime = System.currentTimeMillis() - startTime;
					if (pre_y - event.getY() > 150) { // 松开取消
						// On cancel the popup stays up one second showing the cancelled text, then
						// handler code 4 closes it; the recorded file is not sent.
						Thread th = new Thread(new Runnable() {
							public void run() {
								try {
									Thread.sleep(1000);
									handler.sendEmptyMessage(4);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						});
						voice_text.setText("已取消语音发送");
						th.start();
					} else if (path != null) {
						sendMessage(path, null, Type.VOICE, null, abstime);
						if (pop.isShowing()) {
							pop.dismiss();
						}
					}
				}
				// Set for every release, including ones that arrive before recording begins, so
				// PrepareVoice and startRecord can skip or undo the start.
				isUp = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (pre_y - event.getY() > 150) {
					normal.setVisibility(View.GONE);
					cancel.setVisibility(View.VISIBLE);
					voice_text.setText("手指离开，取消发送");
					voice_text.setTextColor(getResources().getColor(R.color.red));
				} else {
					normal.setVisibility(View.VISIBLE);
					cancel.setVisibility(View.GONE);
					voice_text.setText("手指上滑，取消发送");
					voice_text.setTextColor(getResources().getColor(R.color.mywhite));
				}
				break;
			default:
				break;
			}
			return false;
		}
	};
    
    private OnClickListener click = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The send button has three meanings chosen by isSend and isVoiceOpen: send the typed
			// text, open the voice button, or return to the keyboard.
			switch (arg0.getId()) {
			case R.id.send:
				if(isSend){// 此时的send为发送文字
					String string = edt.getText().toString();
					sendMessage(null, null, Type.TXT, string, 0);
					imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
					// Clearing the text fires watcher, which resets isSend and the voice icon.
					edt.setText("");
					if (isExpressionShow) {
						hideExpression();
					}
				} else if (!isSend && !isVoiceOpen) { // 此时为打开语音
					showVoicePanl();
					if (isExpressionShow) {
						hideExpression();
					}
				} else if (!isSend && isVoiceOpen) { // 此时为打开键盘
					voiceView.setVisibility(View.GONE);
					// toggleSoftInput flips the keyboard, which showVoicePanl had hidden, back on.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					edt.setVisibility(View.VISIBLE);
					isVoiceOpen = false;
					send.setBackgroundResource(R.drawable.send_voice_icon);
				}
				break;
			case R.id.a_bkll:
				finish();
				break;
			case R.id.im_net:
				netPhone(voip, name, avar, phone);
				break;
			case R.id.im_phone:
				callout(phone);
				break;
			case R.id.ext:
				if (CommonUtil.hasSdcard()) {
					Intent intent = new Intent(ChattingActivity.this, FilePickActivity.class);
					// FILEPICK comes back through onActivityResult, whose result code picks
					// images, music, files or the file dialog.
					startActivityForResult(intent, FILEPICK);
				} else {
					Toast.makeText(mContext, "没有SD卡，请插入SD卡后重试", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.face:
				// The keyboard is hidden first, and an open voice button is closed, so the emoji
				// panel gets the space.
				imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
				if (isExpressionShow) {
					hideExpression();
				} else {
					showExpression();
				}
				if (isVoiceOpen) {
					hideVoicePanl();
				}
				break;
			}
		}
	};
    
	private TextWatcher watcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// Any text makes the send button send text; an empty field turns it back into the voice
		// toggle.
		public void afterTextChanged(Editable ed) {
			if (ed.length() > 0) {
				send.setBackgroundResource(R.drawable.send_txt_icon);
				isSend = true;
			} else if (ed.length() == 0) {
				send.setBackgroundResource(R.drawable.send_voice_icon);
				isSend = false;
			}
		}
	};

	// 按下输入框时收起表情
	OnTouchListener ontouch = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Closes the emoji panel when the field is pressed; returning false lets the field
			// still take focus and raise the keyboard.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isExpressionShow) {
					hideExpression();
				}
				break;
			default:
				break;
			}
			return false;
		}
	};
    
    private TextView aname = null;
    
    /**
     * Request code for FilePickActivity, matched in onActivityResult.
     */
    private final int FILEPICK = 1;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Result codes 1 to 4 select the branch; a cancelled pick returns RESULT_CANCELED, which
		// is 0 and matches none, so no extra is read from the intent.
		switch (requestCode) {
		case FILEPICK:
			switch (resultCode) {
			case 1: { // 图片
				@SuppressWarnings("unchecked")
				ArrayList<MImage> imags = (ArrayList<MImage>) intent
						.getSerializableExtra("imags");
				for (int i = 0; i < imags.size(); i++) {
					sendMessage(imags.get(i).getPath(),imags.get(i).getName(),ECMessage.Type.FILE, null, 0);
				}
			}
				break;
			case 2: { // 音乐
				MMusic music = (MMusic) intent.getSerializableExtra("file");
				// A music pick carries one item, and its name is the last segment of its path.
				sendMessage(music.getPath(), new File(music.getPath()).getName(), ECMessage.Type.FILE, null, 0);
			}
				break;
			case 3: { // 从文件管理
				@SuppressWarnings("unchecked")
				ArrayList<MFile> files = (ArrayList<MFile>) intent
						.getSerializableExtra("file");
				for (int i = 0; i < files.size(); i++) {
					String path = files.get(i).getPath();
					String name = files.get(i).getName();
					Log.v("ly", "onActivityResult ---------------------- name ="
							+ name);
					sendMessage(path,name,ECMessage.Type.FILE, null, 0);
				}
			}
				break;
			case 4: { // 打开本地文件选择对话框
				// Opens the file list dialog that onCreateDialog builds for FILELISTDIALOGNUM.
				showDialog(FILELISTDIALOGNUM);
			}
				break;
			}
			break;
		default:
			break;
		}
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// RLSDKHelper.voip is static and shared; it is set from the intent on every resume, before
    	// history, notifications and new messages read it.
    	RLSDKHelper.voip = this.getIntent().getStringExtra("voip");
    	voip = RLSDKHelper.voip;
		showHistoryMessage();
		clearNotify();
    }

    /**
     * 清空缓存消息
     */
	private void clearTempMessage(String voip) {
		// Deletes the temp store entries for the given key; onPause passes the peer id joined with
		// my rid.
		DataBaseCL.getInstance(this).deleteTempMessage(voip);
	}
	
	private void clearNotify() {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification id is parsed from RLSDKHelper.voip after its first eight
			// characters, so the peer id must be longer than eight characters with only digits
			// after the eighth.
			nm.cancel(Integer.parseInt(RLSDKHelper.voip.substring(8, RLSDKHelper.voip.length())));
	}
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Runs on every pause, so temp messages for this conversation are cleared whenever the
    	// screen leaves the foreground.
    	clearTempMessage(voip+ManageData.mConfigObject.rid);
    }
    
    @Override
    protected void onDestroy() {
    	// The adapter is finished before the superclass teardown runs.
    	adapter.finish();
    	super.onDestroy();
    }
}
