/*
 * Screen for an incoming VoIP call placed through the ECDevice SDK. onCreate takes a wake lock and
 * reads the caller, call id and remote info from the intent extras. It then fills the view and
 * starts MyRunable to download the caller's picture. The accept and stop buttons drive the SDK
 * call manager. answered() starts a thread that posts message 1 each second to advance the clock.
 * stop(code) halts that clock, blinks the status text through messages 3 and 4, records a
 * VoipMessage in the database and finishes. Background threads reach the views only through
 * handler.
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
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synelix.sdk.ECDevice;
import com.synelix.sdk.platformtools.VoiceUtil;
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

public class CallInActivity extends BaseActivity {

	private ImageView pictureView;
	private TextView stopView;
	private TextView status;
	private String mNickName = null;
	private String picture = null;
	private String mCurrentCallId = null;
	private String voip = null;
	private Bitmap bm_pic = null;
	private int time = 0;
	/**
	 * Keeps the clock thread looping; answered sets it and stop clears it.
	 */
	private boolean tag = true;
	private Button silenceButton = null;
	private Button speakerButton = null;
	/**
	 * Chooses releaseCall over rejectCall in both the stop button and onDestroy.
	 */
	private boolean isChatting = false;
	/**
	 * The back key closes the screen only once this is true.
	 */
	private boolean isOver = false;
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.callin_mt:
				setMT();
				break;
			case R.id.callin_jy:
				setJY();
				break;
			case R.id.in_accept:
				ECDevice.getECVoipCallManager().acceptCall(mCurrentCallId);
				// The accept button is disabled after one press, so acceptCall is not issued
				// twice.
				v.setClickable(false);
				v.setBackgroundResource(R.drawable.btn_voip_accept_p);
				break;
			case R.id.in_stop:
				if (isChatting) {
					ECDevice.getECVoipCallManager().releaseCall(mCurrentCallId);
				} else {
					ECDevice.getECVoipCallManager().rejectCall(mCurrentCallId,
							3);
				}

				v.setClickable(false);
				v.setBackgroundResource(R.drawable.btn_voip_no_p);

				break;
			default:
				break;
			}

		}
	};
	/**
	 * The blink runs MAXTIMES rounds of 200 ms blank plus 200 ms restore, about 1.6 s before
	 * finish.
	 */
	private int delayMillis = 200;
	private int times = 0;
	private final int MAXTIMES = 4;
	private boolean isSilent = false;
	private PowerManager.WakeLock m_wakeObj = null;
	private TextView title = null;
	private String statusStr = null;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Posted by MyRunable once bm_pic has decoded.
				pictureView.setImageBitmap(toRoundCorner(bm_pic, 2));
				break;
			case 1:
				// Shows the current count and then increments it, so time also holds the elapsed
				// seconds that stop records.
				status.setText(getString(time++));
				break;
			case 3:
				status.setText("");
				break;
			case 4:
				status.setText(statusStr);
				break;
			default:
				break;
			}
		}

		// Formats seconds as hh:mm:ss. mm:ss comes from a UTC date of time*1000 ms, and the hours
		// are prefixed by hand. For example, 3725 gives "0"+1+":"+"02:05" = "01:02:05", and 59
		// gives "00:00:59".
		private String getString(int time) {
			SimpleDateFormat sDateFormat = new SimpleDateFormat("mm:ss");
			sDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			if (time < 3600) {
				return "00:" + sDateFormat.format(new Date(time * 1000));
			} else if (time < 36000) {
				return "0" + time / 3600 + ":"
						+ sDateFormat.format(new Date(time * 1000));
			} else {
				return time / 3600 + ":"
						+ sDateFormat.format(new Date(time * 1000));
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is always consumed, so the user cannot leave mid-call with it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isOver) {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void timeCount() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (tag) {
					try {
						handler.sendEmptyMessage(1);
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		}).start();

	}

	public void setStatus(String str) {
		this.status.setText(str);
	}

	public void stop(final int code) {
		title.setText("通话结束");
		// Saves the status text so message 4 can restore what message 3 blanks.
		statusStr = status.getText().toString();
		status.setTextColor(getResources().getColor(R.color.red));
		tag = false;
		isOver = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// times is a field that is never reset. After the first run it is 5, so a later
				// stop skips the blink and finishes at once.
				while (times++ < MAXTIMES) {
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
			}
		}).start();

		VoipMessage msg = new VoipMessage();
		msg.setAvar(picture);
		msg.setDuration(time + "");
		msg.setMfrom(voip);
		msg.setMto(ManageData.mConfigObject.rid);
		msg.setName(mNickName);
		msg.setStatus(code + "");
		// The key is the caller's voip joined with the own rid, and the same key is passed to
		// updateVoipTempMsg.
		msg.setTag(voip + ManageData.mConfigObject.rid);
		msg.setTime(System.currentTimeMillis() + "");
		msg.setVoip(voip);
		// Code 0 stores the talk duration, 1 stores "未接", and anything else stores "未知".
		if (code == 0) {
			msg.setMsg(getVoipTime(time));
		} else if (code == 1) {
			msg.setMsg("未接");
		} else {
			msg.setMsg("未知");
		}
		DataBaseCL.getInstance(this).insertVoipMsg(msg);
		DataBaseCL.getInstance(this).updateVoipTempMsg(msg,
				voip + ManageData.mConfigObject.rid);
	}

	/**
	 * Examples: 125 gives "通话2分 5秒", 45 gives "通话45秒", and zero or less gives null.
	 */
	private String getVoipTime(int time) {

		if (time <= 0) {
			return null;
		} else if (time >= 60) {
			return "通话" + (time / 60) + "分 " + time % 60 + "秒";
		} else {
			return "通话" + time + "秒";
		}
	}

	public void answered() {
		isChatting = true;
		// tag and time are reset before the thread starts, so the loop runs and counts from 0.
		tag = true;
		time = 0;
		timeCount();
	}

	private void setJY() {
		AudioManager mAudioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		// The mute state is tracked in isSilent rather than read back from AudioManager.
		if (isSilent) {
			mAudioManager.setMicrophoneMute(false);
			silenceButton.setBackgroundResource(R.drawable.call_nos_icon);
			isSilent = false;
		} else {
			mAudioManager.setMicrophoneMute(true);
			silenceButton.setBackgroundResource(R.drawable.call_jy_open);
			isSilent = true;
		}
	}

	private void setMT() {
		// The speaker state is read from the SDK on each press and flipped.
		boolean status = ECDevice.getECVoipSetManager()
				.getLoudSpeakerStatus();
		if (status) {
			ECDevice.getECVoipSetManager().enableLoudSpeaker(false);
			speakerButton.setBackgroundResource(R.drawable.call_mt_icon);
		} else {
			ECDevice.getECVoipSetManager().enableLoudSpeaker(true);
			speakerButton.setBackgroundResource(R.drawable.call_mt_open);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AcquireWakeLock();
		isAdd = false;
		// Lets the call screen appear over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.a_callin);
		RLSDKHelper.reset();

		// initVar must run first, because initView reads mNickName and getPicture reads picture.
		initVar();
		initView();
		getPicture();
	}

	private void AcquireWakeLock() {
		m_wakeObj = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.ON_AFTER_RELEASE, "");
		// The lock times out after 60 s unless onPause releases it sooner.
		m_wakeObj.acquire(60 * 1000);
	}

	private void getPicture() {
		new Thread(new MyRunable()).start();
	}

	private void initVar() {

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
		} else {
			isOver = false;
			voip = extras.getString("com.ccp.phone.caller");
			mCurrentCallId = extras.getString("com.ccp.phone.callid");
			Log.v("ly", "mCurrentCallId=" + mCurrentCallId);
			// Without a call id the SDK calls cannot be addressed, so the screen closes.
			if (mCurrentCallId == null) {
				Toast.makeText(this, "数据有误，通话结束", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				String[] infos = extras
						.getStringArray("com.ccp.phone.remote");
				if (infos != null && infos.length > 0) {
					int length = infos.length;
					for (int i = 0; i < length; i++) {
						String str = infos[i];
						// An entry starting with "tel" sets picture and one starting with
						// "nickname" sets mNickName. Both values come from getLastwords with "=",
						// and later entries overwrite earlier ones.
						if (str.startsWith("tel")) {
							picture = VoiceUtil.getLastwords(str, "=");
							Log.v("ly", "call in   picture=" + picture);
						} else if (str.startsWith("nickname")) {
							mNickName = VoiceUtil.getLastwords(str, "=");
							Log.v("ly", "mNickName=" + mNickName);
						}

					}
				}
			}

		}

	}

	private void initView() {

		if (mNickName != null)
			((TextView) findViewById(R.id.in_name)).setText(mNickName);
		else
			((TextView) findViewById(R.id.in_name)).setText("未知联系人");

		findViewById(R.id.in_accept).setOnClickListener(onClick);
		silenceButton = (Button) findViewById(R.id.callin_jy);
		silenceButton.setOnClickListener(onClick);
		speakerButton = (Button) findViewById(R.id.callin_mt);
		speakerButton.setOnClickListener(onClick);
		status = (TextView) findViewById(R.id.in_status);
		stopView = (TextView) findViewById(R.id.in_stop);
		stopView.setOnClickListener(onClick);
		title = (TextView) findViewById(R.id.title);
		this.pictureView = (ImageView) findViewById(R.id.in_img);
		// The local variable shadows the field but points to the same view.
		ImageView pictureView = (ImageView) findViewById(R.id.in_img);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.defaut_pep);
		pictureView.setImageBitmap(toRoundCorner(bmp, 2));
	}

	/**
	 * Paints a rounded rectangle, then draws the bitmap with SRC_IN so only pixels inside that
	 * shape survive. The radii are width/ratio and height/ratio, so ratio 2 on a 100x100 image
	 * gives radius 50, a full circle.
	 */
	public Bitmap toRoundCorner(Bitmap bitmap, float ratio) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, bitmap.getWidth() / ratio,
				bitmap.getHeight() / ratio, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	@Override
	protected void onPause() {

		if (m_wakeObj != null && m_wakeObj.isHeld()) {
			m_wakeObj.release();
			m_wakeObj = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Leaving the screen ends the call either way, by release after answering or by reject
		// before.
		if (isChatting) {
			ECDevice.getECVoipCallManager().releaseCall(mCurrentCallId);
		} else {
			ECDevice.getECVoipCallManager().rejectCall(mCurrentCallId, 3);
		}
		super.onDestroy();
	}

	class MyRunable implements Runnable {

		public MyRunable() {
		}

		@Override
		public void run() {
			String url = picture;
			// With no picture the default image set in initView stays.
			if (url == null || "".equals(url)) {
				return;
			}
			// The url gets the "_TINY" size suffix and the fixed host prefix before it is
			// requested.
			url = AsynImageLoader.addSizeSuffix(url, "_TINY");
			HttpGet httpRequest = new HttpGet("http://app.example/edu/" + url);
			HttpClient httpclient = new DefaultHttpClient();
			try {
				// 取得HttpResponse
				HttpResponse httpResponse = httpclient.execute(httpRequest);
				// 若状态码为200 定义常量:HttpStatus.SC_OK

				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
					InputStream is = httpEntity.getContent();
					bm_pic = BitmapFactory.decodeStream(is);
					// Only a status-200 reply that decodes to a bitmap triggers message 0. Errors
					// are swallowed, and the connection manager is shut down in finally.
					if (bm_pic != null) {
						handler.sendEmptyMessage(0);
					}
					is.close();
				}
			} catch (ClientProtocolException e) {
			} catch (IOException e) {

			} finally {
				httpclient.getConnectionManager().shutdown();
			}

		}
	}

}
