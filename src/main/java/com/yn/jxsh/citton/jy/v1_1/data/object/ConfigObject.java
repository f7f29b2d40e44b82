/*
 * Holds the app's settings and the logged-in user's profile and tokens as public fields, which
 * ManagePreference saves and reloads by field name. Initial values serve as defaults whenever no
 * stored key exists. ManageData.clearMyData resets the account fields and saves them. The mySysMsg
 * list matches no type that ManagePreference handles, so its contents exist only in memory.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import android.content.Context;

import com.yn.jxsh.citton.jy.v1_1.data.ManagePreference;

import java.util.ArrayList;

/**
 * 系统参数记录
 */
public class ConfigObject extends ManagePreference {
    /** 程序是否第一次启动 */
    public boolean bStartGuide = true;
    /** 程序是否第一次启动  生成 数据库*/
    public boolean bBuilderDataBase = true;
    /** 是否登陆 */
    public boolean bIsLogin = false;
    /** 是否打开浏览器的 javascript执行 */
    public boolean bBrowserJsEnable = true;
    /** 是否打开浏览器的 flash执行 */
    public boolean bBrowserFlashEnable = true;
    /** 是否自动加载图片 */
    public boolean bBrowserAutoImageEnable = true;
    /** 是否支持多点触摸 */
    public boolean bBrowserMultiPointTouchEnable = true;
    /** 录制语音时是否播放提示语音 */
    public boolean bIsVoice = false;
    
    /**
     * Each field's name is its preferences key, so renaming a field drops the value stored under
     * the old name.
     */
    public String bLastStartTime = "";
    /** 通知用的设备ID */
    public String bDeviceId = "";
    
    public String bCITTONUrl = "http://192.168.1.125/server/app";
    public String bCITTONIMGUrl = "http://192.168.1.125/server";
    
    public String bAnidStr = null;
    
    public boolean bHint_YDWD = false;
    public boolean bHint_JSDX = false;
    
    public String sUnitId = null;
    public String sUnitName = null;
    
    public String myAvatar = null;
    public String myGender = "0";
    public String myUsername = null;
    public String myGname = null;
    public String myGid = null;
    public String myPhone = null;
    public String myAuth = null;
    public String myUid = null;
    public String myLoginKey = null;
    /**
     * A primitive long matches no branch in ManagePreference, so this value is neither saved nor
     * loaded.
     */
    public long myJFTime = 0;
    /** 音乐开关 */
    public boolean myYYKG = false;
    //自定义推送消息
    public ArrayList<OSysMsgObject> mySysMsg = new ArrayList<OSysMsgObject>();
    /** 系统推送的id */
    public String mySysMsgId = "0";
    
    //百度推送
    public String myBDAppid = null;
    public String myBDChannel_id = null;
    public String myBDUser_id = null;
    
    public String rid = null;
    public String rtoken = null;
    
    public String subid = null;
    public String subtoken = null;
    
    public ConfigObject(Context context) {
        super(context);
    }

}
