/*
 * Sends one form POST that reports a read-type change for an announcement, then tells the UI
 * whether the call went through. The caller fills the public r_ fields and runs the object on a
 * worker thread. run builds a parameter map from the non-empty fields and posts it with no files.
 * It then sends a Message to the inherited handler, with what 1 on success or 0 on any exception.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r;

import android.os.Message;
import android.util.Log;

import com.yn.jxsh.citton.jy.v1_1.tools.CTHttpPost;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.FormFile;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;

import java.util.HashMap;
import java.util.Map;

public class TZGG_CLRunnable extends BaseRunnable implements Runnable
{
    private final static String mTag = "TZGG_DBRunnable";

    // 传参
    public String r_anId = null;
    public String r_type = null;
    public String r_loginKey = null;
    public String r_content = null;
    public String r_uid = null;

    public TZGG_CLRunnable(IRefreshUIContainer iRefreshUIContainer)
    {
        bIRefreshUIContainer = iRefreshUIContainer;
    }

    @Override
    public void run()
    {
        userInfo();
    }

    private void userInfo()
    {
        String url = getJsonUrl();
        Message msg = new Message();
        try
        {
            Map<String, Object> params = new HashMap<String, Object>();

            // Each field is sent only when CommonUtil.strIsNull rejects it, so unset fields are
            // left out of the form instead of being posted as empty values; r_type goes out under
            // the key rtype.
            if (!CommonUtil.strIsNull(r_anId))
                params.put("anId", r_anId);
            if (!CommonUtil.strIsNull(r_uid))
                params.put("uid", r_uid);
            if (!CommonUtil.strIsNull(r_loginKey))
                params.put("loginKey", r_loginKey);
            if (!CommonUtil.strIsNull(r_type))
                params.put("rtype", r_type);

            // 只记录参数名，不记录登录凭据
            Log.v("ly", url + params.keySet().toString());

            // The response body is discarded, so what 1 only means the call returned without
            // throwing.
            CTHttpPost.HttpPostFile(url, params, (FormFile[])null);

            msg.what = 1;
        }
        catch (Exception e)
        {
            CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, url);
            msg.what = 0;
        }
        // The message is sent on both the success and failure paths, so every run reports back
        // once.
        myHandler.sendMessage(msg);
    }

    // json连接
    private String getJsonUrl()
    {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("http://edu-portal.example/edu/");
        stringBuffer.append("ann/updReadType.htm");

        return stringBuffer.toString();
    }
}
