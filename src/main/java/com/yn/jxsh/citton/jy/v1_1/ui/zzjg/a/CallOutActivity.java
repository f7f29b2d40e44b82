/*
 * Runs an outgoing voice call screen: onCreate reads the callee's voip id, name and avatar path
 * from the Intent, places the call through ECDevice, builds the views and starts a background
 * download of the avatar. Background threads never touch views directly; they post numbered
 * messages to handler, which updates the avatar (0), the call timer (1) or blanks and restores the
 * status text (3 and 4) on the thread that created the activity. answered() starts a one-second
 * ticker that runs while tag is true. stop() and eCallFailed() clear tag, blink the status four
 * times, finish the screen and store the call outcome as a VoipMessage in DataBaseCL.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synelix.sdk.ECDevice;
import com.yn.jxsh.citton.jy.v1_1.tools.AsynImageLoader;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.database.DataBaseCL;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.wxapi.RLSDKHelper;
import com.yn.jxsh.citton.jy.wxapi.VoipMessage;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 通话中界面 
 */
public class CallOutActivity extends BaseActivity{
		
		/**
		 * Id returned by makeCall; the hang-up button and onDestroy both pass it to releaseCall.
		 */
		private String mCurrentCallId;
		
		private String voip = null;
		private String name = null;
		private String picture = null;
		private String phone = null;
		private Bitmap bm_pic = null;
		private ImageView avatarView = null;
		private TextView tv_status = null;
		private TextView title  = null;
		/**
		 * Mirrors whether setJY last muted the microphone, so each tap flips the state.
		 */
		private boolean isSilent = false;
		/**
		 * Keeps the ticker loop in startTimeCount alive; stop() and eCallFailed() set it false to
		 * end that thread.
		 */
		private boolean tag = true;
		/**
		 * delayMillis, times and MAXTIMES drive the end-of-call blink: each loop pass clears and
		 * then restores the status for delayMillis ms each, so 4 passes take about 4 × 2 × 200 =
		 * 1600 ms before finish().
		 */
		private int delayMillis = 200;
		private int times = 0;
		private final int MAXTIMES = 4;
		/**
		 * True only between answered() and the end of the call; while true, Back is swallowed
		 * without closing the screen.
		 */
		private boolean isChatting = false;
		/**
		 * Status text captured when the call ends so that message 4 can put it back between
		 * blanks.
		 */
		private String statusStr = null;
 		
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_callout);
		RLSDKHelper.reset();
		voip = getIntent().getStringExtra("voip");
		name = getIntent().getStringExtra("name");
		picture = getIntent().getStringExtra("avar");
		
		 // The call is placed as soon as the screen is created, before any view exists.
		 mCurrentCallId = ECDevice.getECVoipCallManager().makeCall(ECDevice.CallType.VOICE, voip);
		 
	    initeView();
	    getPicture();
	}
	
	
	/**
	 * Seconds of talk time: zeroed by answered(), advanced by handler message 1, and stored as the
	 * VoipMessage duration.
	 */
	private int time = 0;
	public void setStatus(String str){
		tv_status.setText(str);
	}
	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only closes the screen when no call is connected. Only Back is consumed here;
		// other keys get the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(!isChatting){
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 *    获取语音时长
	 * @param time
	 * @return
	 */
	
	private String   getVoipTime(int time){
		String result = null;
		// Zero or negative time yields null, so a call that never connected gets no duration text.
		// Example: 125 gives 2 minutes 5 seconds (125/60 = 2, 125%60 = 5); 45 gives 45 seconds.
		if(time<=0){
			result = null;
		}else if(time >= 60){
			result = "通话" +  time/60 + "分 " + time%60 + "秒";
		}else{
			result = "通话" + time + "秒";
		}
		return result;
	}
	/**
	 * Ends the screen with an outcome code: 2 rejected, 3 cancelled, 4 ended after talking
	 * (message text is the talk time), anything else unknown.
	 */
	public void stop(int code){
		// times must be back at 0, or the blink loop below, which shares it, would run fewer
		// passes or none.
		reset();
		// Clearing tag stops the ticker thread after its current sleep, which freezes time at the
		// talked duration.
		tag = false;
		isChatting = false;
		statusStr = tv_status.getText().toString();
		tv_status.setTextColor(getResources().getColor(R.color.red));
		title.setText("通话结束");
		new Thread(new Runnable() {
			public void run() {
				// The post-increment lets times 0 through 3 run the body, four passes; finish() is
				// then called from this worker thread.
				while(times++ < MAXTIMES){
					try {
						handler.sendEmptyMessage(3);
						Thread.sleep(delayMillis);
						handler.sendEmptyMessage(4);
						Thread.sleep(delayMillis);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				finish();
			};
		}).start();
		
		
		VoipMessage msg = new VoipMessage();
		//头像
		msg.setAvar(picture);
		msg.setDuration(time+"");
		msg.setMfrom(ManageData.mConfigObject.rid);
		msg.setMto(voip);
		msg.setName(name);
		msg.setPhone(phone);
		msg.setStatus(code+"");
		// The tag joins the callee's voip and this user's rid, and the same string is the key
		// passed to updateVoipTempMsg.
		msg.setTag(voip+ManageData.mConfigObject.rid);
		msg.setTime(System.currentTimeMillis()+"");
		msg.setVoip(voip);
		if(code==2){
			msg.setMsg("对方拒绝");
		}else if(code==3){
			msg.setMsg("已取消");
		}else if(code==4){
			msg.setMsg(getVoipTime(time));
		}else{
			msg.setMsg("未知");
		}
		DataBaseCL.getInstance(this).insertVoipMsg(msg);
		DataBaseCL.getInstance(this).updateVoipTempMsg(msg, voip+ManageData.mConfigObject.rid);
	}
	private void reset(){
		delayMillis = 200;
		times = 0;
	}
	/**
	 * Same ending as stop(), except that phone is not set and there is no branch for code 4, so
	 * code 4 is stored with the unknown text.
	 */
	public void eCallFailed(int code){
		reset();
		tag = false;
		isChatting = false;
		statusStr = tv_status.getText().toString();
		tv_status.setTextColor(getResources().getColor(R.color.red));
		title.setText("通话结束");
		new Thread(new Runnable() {
			public void run() {
				while(times++ < MAXTIMES){
					try {
						handler.sendEmptyMessage(3);
						Thread.sleep(delayMillis);
						handler.sendEmptyMessage(4);
						Thread.sleep(delayMillis);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				finish();
			};
		}).start();
		
		
		VoipMessage msg = new VoipMessage();
		//头像
		msg.setAvar(picture);
		
		msg.setDuration(time+"");
		msg.setMfrom(ManageData.mConfigObject.rid);
		msg.setMto(voip);
		msg.setName(name);
		msg.setStatus(code+"");
		msg.setTag(voip+ManageData.mConfigObject.rid);
		msg.setTime(System.currentTimeMillis()+"");
		msg.setVoip(voip);
		if(code==2){
			msg.setMsg("对方拒绝");
		}else if(code==3){
			msg.setMsg("已取消");
		}else{
			msg.setMsg("未知");
		}
		DataBaseCL.getInstance(this).insertVoipMsg(msg);
		DataBaseCL.getInstance(this).updateVoipTempMsg(msg, voip+ManageData.mConfigObject.rid);
	}
	/**
	 * Marks the call as connected and starts counting seconds from zero.
	 */
	public void answered(){
		isChatting = true;
		tag = true;
		time = 0;
		startTimeCount();
	}
	public void startTimeCount(){
		time = 0;
		// The worker only posts message 1 once a second; handler displays and increments time on
		// its own thread, so the first tick shows 00:00:00.
		new Thread(new Runnable() {
			public void run() {
				while(tag){
					try {
						handler.sendEmptyMessage(1);
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}).start();
	}
	/**
	 * 后台加载对方头像
	 */
	private void getPicture() { 
		new Thread(new MyRunable()).start();
	}
	/**
	 * 设置静音
	 */
	private void setJY() {
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The AudioManager microphone mute is device-wide, which is why onDestroy turns it off
		// unconditionally.
		if (isSilent) {
			mAudioManager.setMicrophoneMute(false);
			muteButton.setBackgroundResource(R.drawable.call_nos_icon);
			isSilent = false;
		} else {
			mAudioManager.setMicrophoneMute(true);
			muteButton.setBackgroundResource(R.drawable.call_jy_open);
			isSilent = true;
		}
	}

	/**
	 * 设置扬声器
	 */
	private void setMT() {
		// The speaker state is read from the SDK on every tap rather than tracked here, so the
		// toggle follows the real state.
		boolean status = ECDevice.getECVoipSetManager().getLoudSpeakerStatus();
		if(status) {
			ECDevice.getECVoipSetManager().enableLoudSpeaker(false);
			speakerButton.setBackgroundResource(R.drawable.call_mt_icon);
		} else {
			ECDevice.getECVoipSetManager().enableLoudSpeaker(true);
			speakerButton.setBackgroundResource(R.drawable.call_mt_open);
		}
	}
	/**
	 * 静音、免提按钮
	 */
	Button muteButton,speakerButton;
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.callout_mt:
				setMT();
				break;
			case R.id.callout_jy:
				setJY();
				break;
			case R.id.p_stop:
				// After releasing, the button is made unclickable so further taps cannot release
				// the call again.
				if(mCurrentCallId!=null){
					  ECDevice.getECVoipCallManager().releaseCall(mCurrentCallId);  
				}
				RLSDKHelper.isMeCut=true;
				v.setBackgroundResource(R.drawable.btn_voip_no_p);
				v.setClickable(false);
				break;
			default:
				break;
			}
			
		}
	};

	private void initeView() {
		findViewById(R.id.p_stop).setOnClickListener(click);
		((TextView)findViewById(R.id.p_name)).setText(name);
		tv_status = ((TextView)findViewById(R.id.p_status));
		muteButton=((Button)findViewById(R.id.callout_jy));
		muteButton.setOnClickListener(click);
		speakerButton=((Button)findViewById(R.id.callout_mt));
		speakerButton.setOnClickListener(click);
		title = ((TextView)findViewById(R.id.title));
		avatarView = ((ImageView)findViewById(R.id.out_img));
		// Default avatar shown until the download in MyRunable succeeds.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.defaut_pep);
		this.avatarView.setImageBitmap(toRoundCorner(bmp, 2.0f));
	}

	 /**
	  * Draws an opaque rounded rectangle into a transparent ARGB_8888 bitmap of the same size,
	  * then draws the source with SRC_IN so only pixels inside that shape remain. Corner radii are
	  * width/ratio and height/ratio; with ratio 2 a 100×100 bitmap gets radii 50, which yields a
	  * circle.
	  */
	 public Bitmap toRoundCorner(Bitmap bitmap,float ratio){
		    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(output);
		    final Paint paint = new Paint();
		    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		    final RectF rectF = new RectF(rect);
		 
		    paint.setAntiAlias(true);   
		    canvas.drawARGB(0, 0, 0, 0);   
		    canvas.drawRoundRect(rectF, bitmap.getWidth() / ratio, bitmap.getHeight()/ratio, paint);  
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));   
		    canvas.drawBitmap(bitmap, rect, rect, paint);
		    return output;
	 }
	
	 /**
	  * Created as a field, so it binds to the thread constructing the activity, and handleMessage
	  * runs there, where views may be changed.
	  */
	 Handler handler = new Handler(){
		 	public void handleMessage(android.os.Message msg) {
		 		switch(msg.what){
		    		case 0:
		    			avatarView.setImageBitmap(toRoundCorner(bm_pic, 2.0f));
		 				break;
		    		case 1:
		                // Shows time before incrementing it, so the display trails the counter by
		                // one.
		                tv_status.setText(getString(time++));
		                break;
		            case 3:
		        		tv_status.setText("");
		            	break;
		            case 4:
		        		tv_status.setText(statusStr);
		        		break;
		 		}
		 	};
		 		
		 	
		 	// Formats seconds as hh:mm:ss. SimpleDateFormat supplies only minutes and seconds, in
		 	// GMT so no local offset shifts them, and hours are prefixed separately: 75 gives
		 	// 00:01:15, 3725 gives 01:02:05, 40000 gives 11:06:40.
		 	private String getString(int time){
		 		String ts = null;
				SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				if (time < 3600) {
					ts = "00:" + sdf.format(new Date(time * 1000));
				} else if (time < 36000) {
					ts = "0"+time / 3600 + ":" +sdf.format(new Date(time * 1000));
				} else {
					ts = time/3600+":"+sdf.format(new Date(time * 1000));
				}
				return ts;
		 	}
	 };
		 
	
	@Override
	protected void onDestroy() {
	    //取消电话呼叫
	    ECDevice.getECVoipCallManager().releaseCall(mCurrentCallId);
	    // Undoes any mute left by setJY, since the mute is not tied to this screen.
	    AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.setMicrophoneMute(false);
		super.onDestroy();
	}
	class MyRunable implements Runnable{
		 public MyRunable(){}
			@Override
			public void run() {
				String url = picture;
				// With no avatar path, the default image set in initeView stays.
				if(url==null|| "".equals(url)){
					return;
				}
				    // Only the extension's dot gets "_TINY" in front of it. Example: "a/b.jpg" becomes
				    // "a/b_TINY.jpg".
				    url = AsynImageLoader.addSizeSuffix(url, "_TINY");
				    HttpGet httpRequest = new HttpGet("http://files.example/edu/" + url);  
				    HttpClient httpclient = new DefaultHttpClient();
				    try {
				    	HttpResponse httpResponse = httpclient.execute(httpRequest);  
					    // Only a 200 response is decoded; other statuses, failed decodes and IO
					    // errors leave the default avatar, and the connection manager is shut down
					    // in every case.
					    if(httpResponse.getStatusLine().getStatusCode() == 200){  
					    	HttpEntity httpEntity = httpResponse.getEntity();
					    	InputStream is = httpEntity.getContent();
					    	try {
					    		// bm_pic is written on this worker thread and read by message 0 on
					    		// the handler's thread, which is sent only after a non-null
					    		// decode.
					    		bm_pic = BitmapFactory.decodeStream(is);
					    		if (bm_pic != null) {
					    			handler.sendEmptyMessage(0);
					    		}
					    	} finally {
					    		is.close();
					    	}
					    }
				    } catch (ClientProtocolException e) {
				    	e.printStackTrace();
				    } catch (IOException e) {
				    	e.printStackTrace();
				    } finally {
				    	httpclient.getConnectionManager().shutdown();
				    }
		   }
	}
}
