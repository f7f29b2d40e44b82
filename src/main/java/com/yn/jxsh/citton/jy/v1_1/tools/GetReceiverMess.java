/*
 * Catches incoming SMS broadcasts and pulls a six-digit verification code from them for one of two
 * screens. All state is static and shared: getOversee starts listening, ReleaseOversee stops it,
 * and mode picks the screen (0 for UserZHMM1Activity, 1 for UserSJBD1Activity). getCode returns
 * null while onReceive holds the lock.
 */
package com.yn.jxsh.citton.jy.v1_1.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserSJBD1Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserZHMM1Activity;

public class GetReceiverMess extends BroadcastReceiver {

	private static final String mTag="mGetReceiverMess";
	
	private static final String strRes = "android.provider.Telephony.SMS_RECEIVED";

	/**
	 * Keeps the last matched code across broadcasts; a later message without a match does not
	 * clear it.
	 */
	private static String code=null;
	private static boolean isOversee=false;
	/**
	 * Starts locked, so getCode gives null until a broadcast with extras has been parsed.
	 */
	private static boolean lock=true;
	
	public static int mode=0;
	

	private static void getLock(){
		lock=true;
	}
	
	private static void unLock(){
		lock=false;
	}
	
	public static String getCode(){
		if(lock){
			return null;
		}else{
			return code;
		}
		
	}
	
	public static void getOversee() {
		isOversee = true;
	}

	public static void ReleaseOversee() {
		isOversee = false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (!isOversee)
			return;
		
		getLock();
		try {
			if (intent.getAction().equals(strRes)) {
				String body = null;
				String found = null;
				Bundle bundle = intent.getExtras();
				if (bundle != null){
					Object[] pdus = (Object[]) bundle.get("pdus");
					SmsMessage[] msg = new SmsMessage[pdus.length];
					 
					for (int i = 0; i < pdus.length; i++) {
						msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					}
					// 验证码短信：19个字的固定前缀后跟6位数字
					for (SmsMessage messages : msg) {
						body = messages.getDisplayMessageBody();
						// A body shorter than 25 characters, the 19-character prefix plus 6
						// digits, is skipped; this keeps substring(19, 25) in range.
						if(body==null||body.length()<25){
							continue;
						}
						if("感谢您使用池塘息流手机客户端。验证码：".equals(body.substring(0, 19))){
							String temp = body.substring(19, 25);
							if(CommonUtil.isNumber(temp)){
								code=found=temp;
							}
						}
					}
					
					unLock();
					
					CommonUtil.systemOutLog(CommonUtil.LogType.sys, mTag, "收到了短消息");
					
					// found is set only by this broadcast, so a screen is updated only when this
					// message held a code.
					switch (found == null ? -1 : mode) {
					case 0:
						UserZHMM1Activity.setCheckET(code);
						break;
					case 1:
						UserSJBD1Activity.setCheckET(code);
						break;
					default:
						break;
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
