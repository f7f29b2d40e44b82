/*
 * Holds app-wide settings as mutable static fields, from database and table names to message
 * status strings and split markers, plus two helpers: one formats a millisecond duration for
 * display and one checks a split record's field count.
 */
package com.yn.jxsh.citton.jy.wxapi;

import com.synelix.sdk.im.ECMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Desc : 系统设置文件类
 */
public class RLConfig {
	public static int wdMessage = 0;//离线消息
	public static ArrayList<ECMessage> wdMessages = new ArrayList<ECMessage>();

	public static String  dbName = "XLmsg_12";
	public static String tableName_IMMSG = "Message_im";
	public static String tableName_IMTEMPMEG = "TempMessage_im";
	public static String tableName_VOIPMEG = "Voip_im";
	public static String tableName_VOIPTEMPMEG = "TempVoip_im";
	public static  int version = 2;
	public static String txt = "TXT";
	public static String file = "FILE";
	public static String voice = "VOICE";
	public static int num = 12;
	 
	 public static int auth = 5;
	 public static int missMsg = 0;
	 
	 public static boolean isShowMissMsg = true;
	 //消息状态备注
	 public static String SENDING = "sending";
	 public static String FAIL = "fail";
	 public static String SUCCESS = "success";
	 public static String RECEIVE = "receive";
	 
	 
	 public static boolean isForReLogin = false;
	 
	 /**
	  * Marker text that ExpressionUtil.getMsgString turns into < and > before parsing the message
	  * as HTML.
	  */
	 public static String left = "---a-";
	 public static String right = "---b-";
	 
	 //3分钟离线消息时间间隔
	 public static long spaceTime = 3*60*1000;
	 
	 public static String split = "---";//数据间的分割值
	 public static String sup_split = "===";//数据间的分割值
	 public static int split_Num = 7;//分割后的个数
	 
	 //sdk idpwd
	 public static String AID = "YOUR_ACCOUNT_ID";
	 public static String APWD = "YOUR_ACCOUNT_TOKEN";
	 public static String APPID = "YOUR_APP_ID";
	 public static String serverIP = "sandboxapp.cloopen.com";
	 public static String serverPort = "8883";
	 
	 public static String copy = null;//复制文本
	 
	 public static int  PX_MODE = 0x0000;
	 
	 public static String SC_DELETE = "-1";
	 
	 public static long SENDINGTIME = 10*60*1000;//10分钟
	 
	 public static long NETALARM_SPACETIME = 20*60*1000;//20分钟
	 
	 //毫秒转换为分秒显示
	 public static String getVoiceTime(String num){
		 	String voiceTime = null;
		 	long i = 0l;
		 	try
		    {
		 		i = Long.parseLong(num);
		    }catch (Exception e) {
		    	// Text that is not a whole number gives null.
		    	return voiceTime;
			}
		    if(i > 60000){
		    	// Above one minute the value shows as minutes and whole seconds, so 90500 gives 1'
		    	// 30"; up to and including 60000 it shows tenths of a second, so 4500 gives 4.5"
		    	// and 60000 gives 60.0".
		    	voiceTime = i/60000 + "' " +  (i%60000)/1000 + "\"";
		    }else {
		    	DecimalFormat df = new DecimalFormat("0.0");
		    	voiceTime = df.format(i/1000.0) + "\"";
			}
			return voiceTime;
		}
	 
	 public static boolean chceckUserData(String[] data){
		 boolean isCanUse = false;
		 // Accepts only arrays with exactly split_Num (7) entries; the values themselves are not
		 // checked.
		 if(data.length==split_Num){
			 isCanUse = true;
		 }
		 return isCanUse;
 }
}
