/*
 * Wraps the chat and VoIP SDK in a single shared helper that starts the device, logs in, reacts to
 * incoming messages and call state, and logs out. init either starts the SDK, with login following
 * in onInitialized, or logs in at once; both paths take their login parameters from getparams,
 * which builds them from ManageData config and caches them until logout drops them. Each new
 * incoming message is stored, then shown in the open chat if it comes from the peer in voip, or
 * else counted and posted as a system notification. Call events go to whichever call screen is
 * current, recording progress in static flags that reset clears. Logout clears the cached
 * parameters and hands UI teardown and SDK shutdown to a handler.
 */
package com.yn.jxsh.citton.jy.wxapi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECInitialize;
import com.synelix.sdk.OnChatReceiveListener;
import com.synelix.sdk.VoipCall;
import com.synelix.sdk.core.ECCallState;
import com.synelix.sdk.core.model.VoipCallUserInfo;
import com.synelix.sdk.core.voip.listener.OnVoipListener;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECReport;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.group.ECGroupNotice;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.database.DataBaseCL;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserLoginActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.CallInActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.CallOutActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ChattingActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.TempMessageActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.XLMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RLSDKHelper implements ECDevice.InitListener, OnVoipListener{

	/**
	 * Created lazily by getInstance and also passed to ECDevice.initial as the init listener.
	 */
	private static RLSDKHelper sInstance = null;

	/**
	 * Set true by onConnect, and false on disconnect and in the logout handler.
	 */
	public static boolean isConnected = false;

	/**
	 * Compared with the sender of each incoming message, and a match shows it directly in the open
	 * ChattingActivity.
	 */
	public static String voip = null;

	/**
	 * Only read in the failed outgoing call branch, and cleared by reset.
	 */
	public static boolean isMeCut = false;

	/**
	 * Set when an Alerting call state arrives, and cleared only by reset.
	 */
	public static boolean isAlerting = false;

	public static boolean isProceeding = false;

	/**
	 * Set when an Answered call state arrives, and cleared only by reset.
	 */
	public static boolean isAnswered = false;

	/**
	 * Id of the last handled incoming message, so a repeat delivery of that id is skipped; only
	 * the most recent id is kept.
	 */
	private String currentMid = null;

	private CTApplication mApplicationUtil = CTApplication.getInstance();

	private Context mContext = null;

	/**
	 * Cached login parameters; null makes getparams build them again from the current config.
	 */
	private ECInitialize params = null;


	/**
	 * Time of the last reconnect toast, used to space those toasts apart.
	 */
	private long currentTime = 0;

	/**
	 * Stores the context later used for toasts, notifications and database access; on a first run
	 * the SDK starts asynchronously and login waits for onInitialized.
	 */
	public void init(Context ctx) {

		mContext = ctx;
		if (!ECDevice.isInitialized()) {

			// Dropping the cache makes onInitialized log in with parameters built from the current
			// config.
			params = null;

			ECDevice.initial(ctx, RLSDKHelper.getInstance());

		} else {
			ECDevice.login(getparams());
		}
	}

	public static RLSDKHelper getInstance() {
		if (sInstance == null) {
			sInstance = new RLSDKHelper();
		}
		return sInstance;
	}

	/**
	 * True when s parses as an int, so "12" gives true while "1.5" or "" gives false.
	 */
	private static boolean isInteger(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public void onError(Exception error) {
		Log.e("ly", "error " + error.getMessage() + " --------------------   ="
				+ error.toString());
	}

	/**
	 * Builds parameters only when none are cached or the cached initialize map is null or empty,
	 * and otherwise returns the cached object; config values are read at build time, so new
	 * credentials take effect only after the cache is dropped.
	 */
	public ECInitialize getparams() {

		if (params == null || params.getInitializeParams() == null
				|| params.getInitializeParams().isEmpty()) {

			params = new ECInitialize();

			params.setServerIP("sandboxapp.cloopen.com");

			params.setServerPort(8883);

			params.setSid(ManageData.mConfigObject.rid);


			params.setSidToken(ManageData.mConfigObject.rtoken);

			params.setSubId(ManageData.mConfigObject.subid);

			params.setSubToken(ManageData.mConfigObject.subtoken);




			HashMap<String, String> maps = params.getInitializeParams();
			Iterator<Map.Entry<String, String>> iter = maps.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();

			}

			VoipCallUserInfo voipuserData = new VoipCallUserInfo();

			voipuserData.setNickName(ManageData.mConfigObject.myUsername);

			// The phone number field is filled with the avatar value only when
			// CommonUtil.strIsNull reports it is not empty.
			if (!CommonUtil.strIsNull(ManageData.mConfigObject.myAvatar)) {
				voipuserData.setPhoneNum(ManageData.mConfigObject.myAvatar);
			}

			params.setVoipCallUserInfo(voipuserData);

			params.setOnChatReceiveListener(new OnChatReceiveListener() {
				@Override
				public void OnReceivedReport(ECReport arg0) {
				}

				@Override
				public void OnReceivedMessage(ECMessage msg) {
					Log.v("ly", "OnReceiveMessage------------------");
					// Skips a message whose id equals the last one handled.
					if (!msg.getMsgId().equals(currentMid)) {
						currentMid = msg.getMsgId();
						// Stored in both tables before the code decides how to present the
						// message.
						DataBaseCL.getInstance(mContext).insertInMessage(msg);
						DataBaseCL.getInstance(mContext).insertTempMessage(msg, null);
						// Shown inline only while the chat screen is in front and the sender
						// equals voip; otherwise it is counted and notified.
						if (mApplicationUtil.isInChattingActivity()
								&& msg.getForm().equals(voip)) {

							XLMessage xmsg = new XLMessage();
							if (msg.getType() == ECMessage.Type.TXT) {

								xmsg.setMsgId(msg.getMsgId());

								xmsg.setMessage(((ECTextMessageBody) msg
										.getBody()).getMessage());
								xmsg.setFrom(msg.getForm());

								xmsg.setTo(msg.getTo());

								xmsg.setMsgTime(msg.getMsgTime());

								xmsg.setMsgtype(RLConfig.txt);

								// A limit of -1 keeps trailing empty fields, so positions stay
								// fixed; the code reads field 0 as name, 1 as file name, 2 as
								// avatar, 3 as auth or voice length, and 5 as phone, after
								// chceckUserData accepts the array.
								String[] data = msg.getUserData().split(
										RLConfig.split, -1);
								if (!RLConfig.chceckUserData(data)) {
									return;
								}
								xmsg.setName(data[0]);
								xmsg.setAvar(data[2]);
								xmsg.setAuth(data[3]);

							} else if (msg.getType() == ECMessage.Type.FILE) {

								String[] data = msg.getUserData().split(
										RLConfig.split, -1);
								if (!RLConfig.chceckUserData(data)
										|| !isInteger(data[3])) {
									return;
								}
								// Field 3 above RLConfig.auth marks a voice message whose field 3
								// is its length; otherwise it is a file and field 3 is stored as
								// auth.
								if (Integer.parseInt(data[3]) > RLConfig.auth) {

									xmsg.setMsgId(msg.getMsgId());

									xmsg.setFrom(msg.getForm());

									xmsg.setTo(msg.getTo());

									xmsg.setMsgTime(msg.getMsgTime());

									xmsg.setMsgtype(RLConfig.voice);

									ECFileMessageBody body = (ECFileMessageBody) msg
											.getBody();
									if (!RLConfig.chceckUserData(data)) {
										return;
									}
									xmsg.setName(data[0]);
									xmsg.setAvar(data[2]);
									xmsg.setVoiceTime(data[3]);

									xmsg.setFileExt(body.getFileExt());

									xmsg.setRemoteUrl(body.getRemoteUrl());

									xmsg.setThumbnailUrl(body
											.getThumbnailFileUrl());

								} else {

									xmsg.setMsgId(msg.getMsgId());

									xmsg.setFrom(msg.getForm());

									xmsg.setTo(msg.getTo());

									xmsg.setMsgTime(msg.getMsgTime());

									xmsg.setMsgtype(RLConfig.file);

									ECFileMessageBody body = (ECFileMessageBody) msg
											.getBody();

									if (!RLConfig.chceckUserData(data)) {
										return;
									}
									xmsg.setName(data[0]);
									xmsg.setFileName(data[1]);
									Log.i("ly", "收到的 msg ------------- name ="+data[1]);
									xmsg.setAvar(data[2]);
									xmsg.setAuth(data[3]);

									xmsg.setFileExt(body.getFileExt());

									xmsg.setRemoteUrl(body.getRemoteUrl());

									xmsg.setThumbnailUrl(body
											.getThumbnailFileUrl());

								}

							}
							((ChattingActivity) mApplicationUtil
									.getcurrentActivity()).showMessage(xmsg,
									RLConfig.RECEIVE);
						} else {
							// Counts messages that were not shown inline.
							RLConfig.missMsg++;
							sendNotifycation(msg);

							// The temp message list is refreshed only when it is the current
							// screen and none of the home, ZZJG or member screens is.
							if (!mApplicationUtil.isInHomeActivity()
									&&!mApplicationUtil.isInZZJGActivity()
									&&!mApplicationUtil
											.isInMemberActivity()
									&&mApplicationUtil
											.isInTempMessageActivity())
								 {
								((TempMessageActivity) mApplicationUtil
										.getcurrentActivity()).updateMessage(msg);
							}

						}
					}
				}

				@Override
				public void OnReceiveGroupNoticeMessage(ECGroupNotice arg0) {

				}

				// Posts one system notification per message; nothing is posted when the user data
				// fails chceckUserData.
				private void sendNotifycation(ECMessage msg) {

					if (msg != null) {
						String info = msg.getUserData();
						String[] data = info.split(RLConfig.split, -1);

						if (RLConfig.chceckUserData(data)) {
							NotificationManager mn = (NotificationManager) mContext
									.getSystemService(Context.NOTIFICATION_SERVICE);
							if (msg.getType() == ECMessage.Type.TXT) {
								Notification n = new Notification(
										R.drawable.ic_launcher,
										data[0]
												+ ":"
												+ ExpressionUtil
														.getNotifyString(((ECTextMessageBody) msg
																.getBody())
																.getMessage()),
										System.currentTimeMillis());

								// Auto cancel removes the notification once it is tapped; sound,
								// vibration and lights use system defaults.
								n.flags = Notification.FLAG_AUTO_CANCEL;


								n.defaults |= Notification.DEFAULT_SOUND;
								n.defaults |= Notification.DEFAULT_VIBRATE;
								n.defaults |= Notification.DEFAULT_LIGHTS;

								Intent i = new Intent(mContext,
										ChattingActivity.class);
								i.putExtra("voip", msg.getForm());
								i.putExtra("phone", data[5]);
								i.putExtra("name", data[0]);
								i.putExtra("avar", data[2]);
								// The request code is the sender id from index 8 onward parsed as
								// an int, so for example "abcdefgh1234" gives 1234; one sender
								// always maps to one code, and FLAG_UPDATE_CURRENT refreshes its
								// extras.
								PendingIntent contentIntent = PendingIntent
										.getActivity(mContext, 
												Integer.parseInt(msg.getForm().substring(8,msg.getForm().length())),
												i,
												PendingIntent.FLAG_UPDATE_CURRENT);

								// recoverBuilder rebuilds the legacy Notification as a builder so
								// title, text and tap intent can be set.
								n = Notification.Builder.recoverBuilder(mContext, n).setContentTitle(data[0]).setContentText(
										ExpressionUtil
												.getNotifyString(((ECTextMessageBody) msg
														.getBody()).getMessage())).setContentIntent(contentIntent).build();
								// The same per-sender number is the notification id, so a newer
								// message from that sender replaces the earlier notification.
								mn.notify(Integer.parseInt(msg.getForm().substring(8, msg.getForm().length()))
										, n);

							} else if (msg.getType() == ECMessage.Type.FILE
									&& isInteger(data[3])) {
								if (Integer.parseInt(data[3]) > RLConfig.auth) {

									Notification n = new Notification(
											R.drawable.ic_launcher,
											data[0] + ":" + "语音消息",
											System.currentTimeMillis());
									n.flags = Notification.FLAG_AUTO_CANCEL;
									n.defaults |= Notification.DEFAULT_SOUND;
									n.defaults |= Notification.DEFAULT_VIBRATE;
									n.defaults |= Notification.DEFAULT_LIGHTS;
									Intent i = new Intent(mContext,
											ChattingActivity.class);
									i.putExtra("voip", msg.getForm());
									i.putExtra("name", data[0]);
									i.putExtra("phone", data[5]);
									i.putExtra("avar", data[2]);

									PendingIntent contentIntent = PendingIntent
											.getActivity(mContext,
													Integer.parseInt(msg.getForm().substring(8,msg.getForm().length())),
													i,
													PendingIntent.FLAG_UPDATE_CURRENT);

									// The voice length in field 3 is formatted by
									// RLConfig.getVoiceTime.
									String s = RLConfig.getVoiceTime(data[3]);

									n = Notification.Builder.recoverBuilder(mContext, n).setContentTitle(data[0]).setContentText(
											"语音消息：" + s).setContentIntent(contentIntent).build();

									mn.notify(
											Integer.parseInt(msg.getForm().substring(8,msg.getForm().length())),
											n);
								} else {
									Notification n = new Notification(
											R.drawable.ic_launcher, data[0]
													+ ":" + data[1],
											System.currentTimeMillis());
									n.flags = Notification.FLAG_AUTO_CANCEL;
									n.defaults |= Notification.DEFAULT_SOUND;
									n.defaults |= Notification.DEFAULT_VIBRATE;
									n.defaults |= Notification.DEFAULT_LIGHTS;
									Intent i = new Intent(mContext,
											ChattingActivity.class);
									i.putExtra("voip", msg.getForm());
									i.putExtra("name", data[0]);
									i.putExtra("phone", data[5]);
									i.putExtra("avar", data[2]);
									PendingIntent contentIntent = PendingIntent
											.getActivity(mContext,
													Integer.parseInt(msg.getForm().substring(8,msg.getForm().length())),
													i,
													PendingIntent.FLAG_UPDATE_CURRENT);


									n = Notification.Builder.recoverBuilder(mContext, n).setContentTitle(data[0]).setContentText(
											"文件：" + data[1]).setContentIntent(contentIntent).build();
									mn.notify(
											Integer.parseInt(msg.getForm().substring(8, msg.getForm().length())),
											n);

								}
							}
						}
					}

				}
			});

			// Incoming calls open CallInActivity through this intent; the fixed request code 0
			// means the same pending intent is reused.
			Intent intent = new Intent(mContext, CallInActivity.class);

			PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			params.setPendingIntent(pendingIntent);

			// Routes call state changes to onCallEvents.
			params.setOnECVoipListener(this);

			params.setOnECDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {

				public void onDisconnect(ECError arg0) {

					Log.e("ly", "RL 连接 -------- 失败");
					isConnected = false;
					// The error code is compared as a string; two codes get specific toasts, and
					// any other shows the reconnect toast at most once per NETALARM_SPACETIME ms.
					if ("175004".equals(arg0.errorCode)) {
						Toast.makeText(mContext, "你的帐号已在别处登录", Toast.LENGTH_SHORT)
								.show();

					} else if ("170016".equals(arg0.errorCode)) {
						Toast.makeText(mContext, "网络连接不可用，请检查网络连接",
								Toast.LENGTH_SHORT).show();
					} else {
						// With a spacing of 10000 and the last toast at t, a disconnect at t+4000
						// shows nothing, while one at t+12000 shows the toast and moves
						// currentTime.
						if (System.currentTimeMillis() - currentTime > RLConfig.NETALARM_SPACETIME) {
							Toast.makeText(mContext, "断开连接，正在重连..",
									Toast.LENGTH_SHORT).show();
							currentTime = System.currentTimeMillis();
						}
					}
				}

				public void onConnect() {
					Log.e("ly", "RL 连接 -------- 成功");
					isConnected = true;

				}
			});
		}
		return params;
	}

	/**
	 * Called by the SDK after ECDevice.initial, and logs in with the current parameters.
	 */
	public void onInitialized() {
		Log.e("ly", "RL chu shi hua 成功");
		ECDevice.login(getparams());
	}

	/**
	 * Clears every call progress flag; onCallEvents only ever sets them, so this must run before a
	 * new call.
	 */
	public static void reset() {
		RLSDKHelper.isMeCut = false;
		RLSDKHelper.isAlerting = false;
		RLSDKHelper.isProceeding = false;

		RLSDKHelper.isAnswered = false;
	}

	/**
	 * Dispatches on whichever call screen is current; events arriving while neither is current are
	 * ignored.
	 */
	public void onCallEvents(VoipCall voipCall) {

		if (voipCall != null) {

			if (mApplicationUtil.isInCallOutActivity()) {
				CallOutActivity callout = (CallOutActivity) mApplicationUtil
						.getcurrentActivity();
				if (voipCall.getEcCallState() == ECCallState.ECallReleased) {
					callout.stop(4);
				} else if (voipCall.getEcCallState() == ECCallState.ECallProceeding) {
					RLSDKHelper.isProceeding = true;
					callout.setStatus("呼叫中...");
				} else if (voipCall.getEcCallState() == ECCallState.ECallAlerting) {
					RLSDKHelper.isAlerting = true;
					callout.setStatus("请等待对方接听");
				} else if (voipCall.getEcCallState() == ECCallState.ECallAnswered) {
					RLSDKHelper.isAnswered = true;
					callout.answered();

				} else if (voipCall.getEcCallState() == ECCallState.ECallFailed) {
					// Unlisted reasons keep code 3, and only reason 175603 passes 2.
					int code = 3;

					switch (voipCall.getReason()) { 

					case 175404:
						callout.setStatus("对方不在线");
						code = 3;
						break;
					case 175408:
						if (isAlerting) {
							callout.setStatus("呼叫超时");
						} else {
							callout.setStatus("对方不在线");
						}
						code = 3;
						break;
					case 175486:
						callout.setStatus("对方正在通话中");
						code = 3;
						break;
					case 175603:
						callout.setStatus("对方拒绝接听");
						code = 2;
						break;
					}
					// Overrides the reason text when isMeCut is set and the call rang but was
					// never answered.
					if(isMeCut&&isAlerting&&!isAnswered){
						callout.setStatus("结束呼叫");
					}
						
						callout.eCallFailed(code);
				}
			} else if (mApplicationUtil.isInCallInActivity()) {
				CallInActivity callin = (CallInActivity) mApplicationUtil
						.getcurrentActivity();
				if (voipCall.getEcCallState() == ECCallState.ECallReleased) {
					// Code stays 0 after an answered call; a call released before answer shows its
					// status and passes 1.
					int code = 0;

					if (!RLSDKHelper.isAnswered) {
						callin.setStatus("呼叫结束");
						code = 1;
					}
					callin.stop(code);
				} else if (voipCall.getEcCallState() == ECCallState.ECallProceeding) {
					RLSDKHelper.isProceeding = true;

				} else if (voipCall.getEcCallState() == ECCallState.ECallAlerting) {
					RLSDKHelper.isAlerting = true;

				} else if (voipCall.getEcCallState() == ECCallState.ECallAnswered) {
					RLSDKHelper.isAnswered = true;
					callin.answered();

				}
			}
		}
	}

	@Override
	public void onCallMediaInitFailed(String arg0, int arg1) {
	}

	@Override
	public void onCallVideoRatioChanged(String arg0, int arg1, int arg2) {
	}

	@Override
	public void onDtmfReceived(String arg0, char arg1) {
	}

	@Override
	public void onFirewallPolicyEnabled() {
	}

	@Override
	public void onSwitchCallMediaTypeRequest(String arg0, ECDevice.CallType arg1) {
	}

	@Override
	public void onSwitchCallMediaTypeResponse(String arg0, ECDevice.CallType arg1) {
	}

	/**
	 * Set by logout's callback just before the handler runs, because the handler reads it.
	 */
	Context logoutContext;

	/**
	 * The no-argument Handler binds to the Looper of the thread that built the helper, so logout
	 * UI work runs there instead of on the SDK callback thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			Toast.makeText(logoutContext, "注销成功", Toast.LENGTH_SHORT).show();
			logoutContext.startActivity(new Intent(logoutContext,
					UserLoginActivity.class));

			CTApplication.getInstance().destroyActivitybutL();

			// Marked disconnected without waiting for a disconnect event.
			isConnected = false;

			// Shutting the SDK down makes the next init go through ECDevice.initial and
			// onInitialized again.
			if (ECDevice.isInitialized()) {
				ECDevice.unInitial();
				Log.e("ly", "unInitial over");
			}

		};
	};

	/**
	 * After the SDK confirms logout, drops the cached parameters, sets RLConfig.isForReLogin, and
	 * posts the UI teardown to the handler.
	 */
	public void logout(final Context context) {

		ECDevice.logout(new ECDevice.OnLogoutListener() {

			@Override
			public void onLogout() {
		
				logoutContext = context;

				handler.sendEmptyMessage(0);

				// Clears the initialize map as well as dropping the reference, so any other holder
				// of the old object also sees it empty and getparams rebuilds.
				if (!(params == null || params.getInitializeParams() == null)) {
					params.getInitializeParams().clear();
				}
				params = null;
				RLConfig.isForReLogin = true;
			}

		});
	}

}
