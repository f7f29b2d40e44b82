/*
 * Receives push-service broadcasts of two kinds. Message broadcasts whose text carries both
 * required markers are decoded and either handed to registered listeners or shown as a system
 * notification, with duplicate message ids filtered through a string kept in the shared config.
 * Bind results are decoded to store the app, channel and user ids in the shared config, which is
 * then saved.
 */
package com.yn.jxsh.citton.jy.v1_1.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OBDMethodBindObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OPushObject;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;

import java.util.ArrayList;

import net.arnx.jsonic.JSON;

public class CTPushMessageReceiver extends BroadcastReceiver {

	public static final String TAG = "CTPushMessageReceiver";
	/**
	 * Static and shared; when it holds any listener, messages go to the listeners and no
	 * notification is posted.
	 */
	public static ArrayList<EventHandler> ehList = new ArrayList<EventHandler>();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, ">>> Receive intent: \r\n" + intent);
		try {
			// A null action throws here and ends in the catch below, so the broadcast is ignored.
			if (intent.getAction().equals(
					"com.baidu.android.pushservice.action.MESSAGE")) {
				String message = intent.getExtras().getString(
						"message_string");
				Log.i(TAG, "onMessage: " + message);
				Log.d(TAG, "EXTRA_EXTRA = "+intent.getStringExtra("extra_extra_custom_content"));
				// Messages lacking either marker substring are logged but not processed.
				if(message!=null&&message.contains("sender")&&message.contains("citton")){
					pushTheMsg(message,context);
				}	
			}	else if (intent.getAction().equals(
					"com.baidu.android.pushservice.action.RECEIVE")) {
				String method = intent.getStringExtra("method");
				int errorCode = intent.getIntExtra("error_msg", 0);
				String content = "";
				if (intent.getByteArrayExtra("content") != null){
					// Bytes are decoded with the platform default charset.
					content = new String(intent.getByteArrayExtra("content"));
				}
				android.util.Log.d(TAG, "onMessage: method : " + method);
				android.util.Log.d(TAG, "onMessage: result : " + errorCode);
				android.util.Log.d(TAG, "onMessage: content : " + content);
				// Only bind results are stored; other method results are just logged.
				if(CommonUtil.strEqualstr2(method, "method_bind")){
					OBDMethodBindObject obj=JSON.decode(content, OBDMethodBindObject.class);
					if(obj!=null){
						ManageData.mConfigObject.myBDAppid=obj.getResponse_params().getAppid();
						ManageData.mConfigObject.myBDChannel_id=obj.getResponse_params().getChannel_id();
						ManageData.mConfigObject.myBDUser_id=obj.getResponse_params().getUser_id();
						ManageData.mConfigObject.save();
					}
					
				}
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Ids are wrapped in '|' before the lookup, so "42" becomes "|42|" and an id such as "4"
	 * cannot match inside it.
	 */
	private void pushTheMsg(String msgobj,Context mContext) {
		OPushObject obj=JSON.decode(msgobj, OPushObject.class);
		
		if(obj!=null){
			String anid=obj.getAnId();
			anid="|"+anid+"|";
			if(CommonUtil.strIsNull(ManageData.mConfigObject.bAnidStr) || !ManageData.mConfigObject.bAnidStr.contains(anid)){
				
				// The id is recorded before dispatch, so it counts as seen even when no
				// notification is posted.
				ManageData.mConfigObject.bAnidStr+=anid;
				
				// 如果有接消息直接回调
				if (ehList.size() > 0) {
					for (int i = 0; i < ehList.size(); i++) {
						ehList.get(i).onMessage(obj);
					}
				} else { // 发送通知
					// A notification is built even when no user is logged in, but it is posted
					// only when a login key is set.
					int icon = R.drawable.ic_launcher;
					long when = System.currentTimeMillis();
					Notification notification = new Notification(icon,
							obj.getTitle(), when);
					notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
					notification.defaults |= Notification.DEFAULT_SOUND ;// 声音默认
					notification.defaults |= Notification.DEFAULT_VIBRATE;// 震动
					notification.defaults |= Notification.DEFAULT_LIGHTS;// 灯光
					// Green LED, 300 ms on and 5000 ms off.
					notification.ledARGB = 0xff00ff00;
					notification.ledOnMS = 300;
					notification.ledOffMS = 5000;

					notification.contentView = null;
					// 没登录不显示推送
					if (!CommonUtil.strIsNull(ManageData.mConfigObject.myLoginKey)) {
						// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its
						// extras are replaced by the newest message.
						Intent notificationIntent = new Intent(mContext, HomeActivity.class);
						notificationIntent.putExtra("sender",obj.getSender());
						notificationIntent.putExtra("anId",obj.getAnId());
						notificationIntent.putExtra("title",obj.getTitle());
						
						notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						notificationIntent.setAction(Intent.ACTION_MAIN); 
						notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER); 						
						PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
								notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						// recoverBuilder rebuilds a builder from the legacy notification, keeping
						// its flags and defaults, before the title, text and intent are set.
						notification = Notification.Builder.recoverBuilder(mContext, notification).setContentTitle(obj.getTitle()).setContentText(obj.getTitle()).setContentIntent(contentIntent).build();
						String ns = Context.NOTIFICATION_SERVICE;
						NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(ns);
						// Id 0 is used for every message, so each new notification replaces the
						// previous one.
						mNotificationManager.notify(0, notification);
					}
				}
			}
		}
	}

	/**
	 * Only onMessage is called from this receiver; the other methods are not invoked in this file.
	 */
	public interface EventHandler {
		public void onMessage(OPushObject message); // 接收消息回调
		public void onBind(String method, int errorCode, String content); // 绑定回调
		public void onNetChange(boolean isNetConnected); // 网络变化
		public void onNotify(String title, String content); // 通知
	}

}
