/*
 * Base for request classes: holds the completion listener and one HttpResult, and a Handler that
 * calls the listener with that result when it receives a message whose what is 0.
 */
package com.yn.jxsh.citton.jy.wxapi;

import android.os.Handler;
import android.os.Message;

/**
 * Desc : 网络请求返回值基类
 */
public class BaseHTTPCL {
    public static final int RESULT_FAILED = 99;
    public static final int RESULT_SUCCESS = 100;

    /**
     * 网络请求结果监听
     *
     */
    public interface OnComplete{
        public void onComplete(HttpResult result);
    }
    protected OnComplete complete = null;
    protected HttpResult result = new HttpResult();

    //UI线程接收信息，返回值监听
    public Handler httpHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    complete.onComplete(result);
                    break;
            }
        }
    };
}
