/*
 * Holds app-wide data as static state behind a lazily created singleton. The first getINTERNAL
 * call builds the instance and starts the ManageMemery thread. getINTERNAL(Context) must have
 * stored a context before initData builds and loads ConfigObject and starts the image loader.
 * Login state lives in that ConfigObject: cheakIsLogin reads it and opens the login screen when it
 * is incomplete, while clearMyData sends a logout request on a background thread, then blanks and
 * saves the account fields. openSqlite and closeSqlite manage one database handle held in a static
 * field.
 */
package com.yn.jxsh.citton.jy.v1_1.data;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.data.object.ConfigObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.JsonObject;
import com.yn.jxsh.citton.jy.v1_1.tools.AsynImageLoader;
import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserLoginActivity;

import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

/**
 * 数据管理
 */
public class ManageData {
    
    /** 数据库 */
    public static SQLiteDatabase mSQLiteDatabase = null;
    /** 设备ID */
    public static String mDeviceId = null;
    /** 系统配置信息 */
    public static ConfigObject mConfigObject = null;
    /** 图片加载 */
    public static AsynImageLoader mAsynImageLoader = new AsynImageLoader();
    /** 是否已初始化 */
    private static boolean mInitData = false;

    /** 上下文对象 */
    private static Context mContext = null;
    /** 内存管理 */
    private static ManageMemery memManager = null;
    
    private ManageData() {
        memManager = new ManageMemery();
        new Thread(memManager).start();
    }

    /**
     * Every call overwrites the stored context, so the most recent caller's context is the one
     * initData later passes to ConfigObject.
     */
    public static ManageData getINTERNAL(Context context) {
        mContext = context;
        return ManageDataHoder.INTERNAL;
    }

    public static ManageData getINTERNAL() {
        return ManageDataHoder.INTERNAL;
    }

    /**
     * Holder idiom: the JVM initializes this class only on the first access to INTERNAL. So the
     * constructor runs, and the memory thread starts, once per process.
     */
    private static final class ManageDataHoder {
        private static final ManageData INTERNAL = new ManageData();
    }

    /**
     * 初始化
     */
    public void initData() {
        // The flag turns later calls into no-ops, so the image loader is started once. Nothing
        // here resets the flag, so calling initData after destory does not start the loader again.
        if (!mInitData) {
            // 初始化系统参数
            mConfigObject = new ConfigObject(mContext);
            mConfigObject.loadData();
            
            mAsynImageLoader.start();
            
            mInitData = true;
        }
    }
    
    public void startClientRunnable() {
        
    }
    
    public void destoryClientRunnable() {
        
    }
    
    public void openSqlite() {
        // Opens only when no handle exists or the previous one was closed, so repeated calls share
        // one connection.
        if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
            // Flags 0 is OPEN_READWRITE without CREATE_IF_NECESSARY, so the database file must
            // already exist or the open throws.
            mSQLiteDatabase = SQLiteDatabase.openDatabase("/data/data/com.yn.jxsh.citton.jy/databases/cittonjy.db",
                    null, 0);
        }
    }
    
    public void closeSqlite() {
        mSQLiteDatabase.close();
    }
    
    /**
     * 销毁数据
     */
    public void destory() {
        mAsynImageLoader.stop();
    }
    
    /**
     * 判断是否登陆，如果没有登陆则跳转登陆，如果已经登陆了则返回TRUE
     */
    public static boolean cheakIsLogin(Context mContext) {
        // Checks run in order: the login flag, then the uid, then the login key. The first failing
        // check opens the login screen and the result stays false. Example: bIsLogin true and a
        // uid set, but a login key that strIsNull reports as null, gives false plus a login
        // screen. Only all three passing gives true.
        boolean b = false;
        if (!CTApplication.getManageData().mConfigObject.bIsLogin) {
            b = false;
            showLogin(mContext);
        } else if (CommonUtil.strIsNull(CTApplication.getManageData().mConfigObject.myUid)) {
            b = false;
            showLogin(mContext);
        } else if (CommonUtil.strIsNull(CTApplication.getManageData().mConfigObject.myLoginKey)) {
            b = false;
            showLogin(mContext);
        } else {
            b = true;
        }
        return b;
    }
    
    private static void showLogin(Context mContext) {
        // With a null context nothing is launched, but cheakIsLogin still returns false.
        if (mContext != null) {
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            mContext.startActivity(intent);
        }
    }
    
    public static void clearMyData() {
        // The uid and unit id are copied before the fields are cleared below. The thread may run
        // after that clearing, and reading the fields there would send null values.
        final String ruid = mConfigObject.myUid;
        final String runitId = mConfigObject.sUnitId;
        // Without both a uid and a unit id no logout request is sent, but the local fields are
        // still cleared.
        if (!CommonUtil.isNull(ruid) && !CommonUtil.isNull(runitId)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String urls = "http://edu.example/edu/user/logout.htm";
                    Map<String, Object> params = null;
                    FormFile formfile = null;
                    String content = null;
                    JsonObject mJsonObject = null;
                    try {
                        params = new HashMap<String, Object>();
                        params.put("uid", ruid);
                        params.put("unitId", runitId);
                        //发送数据
                        CommonUtil.systemOutLog(CommonUtil.LogType.sys, "clearMyData()", urls + " params = " + params.toString());
                        // Any exception from the request or the decode is caught and dropped, so
                        // the server logout never blocks or alters the local clearing.
                        content = CTHttpPost.HttpPostFile(urls, params, formfile);
                        //解析数据
                        mJsonObject = JSON.decode(content, JsonObject.class);
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
        // Clearing runs on the calling thread right after the request thread starts, without
        // waiting for its reply. save() removes the keys of null String fields, so a later
        // loadData leaves them at their null defaults; myGender goes back to "0", its initial
        // value.
        CTApplication.getManageData().mConfigObject.bIsLogin = false;
        CTApplication.getManageData().mConfigObject.myLoginKey = null;
        CTApplication.getManageData().mConfigObject.myAvatar = null;
        CTApplication.getManageData().mConfigObject.myPhone = null;
        CTApplication.getManageData().mConfigObject.myUsername = null;
        CTApplication.getManageData().mConfigObject.myGender = "0";
        CTApplication.getManageData().mConfigObject.myUid = null;
        CTApplication.getManageData().mConfigObject.sUnitId = null;
        CTApplication.getManageData().mConfigObject.sUnitName = null;
        CTApplication.getManageData().mConfigObject.save();
    }
    
}
