/*
 * A WebView configured from the app's stored settings that opens tapped page images in
 * ShowImageActivity. Each constructor first fetches the shared ManageData and then calls
 * initializeOptions, which applies the JavaScript, image-loading and multi-window flags from its
 * config object. It also registers the inner JavascriptInterface under the name "imagelistner".
 * After a page has loaded, addImageClickListner runs a script that gives each img element present
 * at that moment an onclick calling openImage with the image's src.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.a.ShowImageActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.d.ShowImageObject;

import java.util.ArrayList;

public class CustomWebViewHtml extends WebView {

	@SuppressWarnings("unused")
	private static final String mTag = "CustomWebViewHtml";

	/**
	 * 上下文
	 */
	private Context mContext = null;
	
	/**
	 * 数据管理
	 */
	private ManageData mManageData;

	@SuppressLint("SetJavaScriptEnabled")
	public CustomWebViewHtml(Context context) {
		super(context);
		mContext = context;
		// Must be set before initializeOptions, which reads its config flags.
		mManageData = CTApplication.getManageData();
		initializeOptions();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public CustomWebViewHtml(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mManageData = CTApplication.getManageData();
		initializeOptions();
	}

	/**
	 * 浏览器设置
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	protected void initializeOptions() {
		// JavaScript, automatic image loading and multiple windows come from config; zoom is
		// always off.
		WebSettings settings = getSettings();

		// 浏览器支持JS脚本。这样可以增强网页而界面看起来更加
		settings.setJavaScriptEnabled(mManageData.mConfigObject.bBrowserJsEnable);

		// 页面放大、缩小控制器
		settings.setBuiltInZoomControls(false);

		// 是否加载图片
		settings.setLoadsImagesAutomatically(mManageData.mConfigObject.bBrowserAutoImageEnable);

		// 适应屏幕大小
		settings.setLoadWithOverviewMode(true);
		// 多窗口支持
		if (mManageData.mConfigObject.bBrowserMultiPointTouchEnable) {
			// Multiple-window support follows the bBrowserMultiPointTouchEnable flag.
			settings.setSupportMultipleWindows(true);
		} else {
			settings.setSupportMultipleWindows(false);
		}
		settings.setSupportZoom(false);
		
		// 启用应用缓存
		settings.setAppCacheEnabled(true);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		// App cache limit of 8 * 1024 * 1024 = 8,388,608 bytes.
		settings.setAppCacheMaxSize(8 * 1024 * 1024);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setWebChromeClient(new WebChromeClient());
		
		// The script in addImageClickListner calls window.imagelistner, so this name must match
		// it; the call only works when the JavaScript flag is on.
		addJavascriptInterface(new JavascriptInterface(mContext), "imagelistner");
	}
	
    @Override
    public void setVisibility(int visibility) {
	    super.setVisibility(visibility);
	    // Forces a redraw each time the view becomes visible again.
	    if (visibility == VISIBLE) {
			invalidate();
		}
    }
    
    /** 
     * 暴露一个js接口 
     * 
     */  
    public class JavascriptInterface {  
        private Context context;
        /**
         * Decoration images: any URL containing one of these names is ignored by openImage.
         */
        private String[] bgLists = { "xq_top_bg.png", "xq_bottom_bg.png", "lb.png", "lt.png", "rb.png", "rt.png" };
  
        /** 
         * 构造 
         * @param context 
         */  
        public JavascriptInterface(Context context) {  
            this.context = context;  
        }  
  
        /** 
         * 打开大图 
         */  
        public void openImage(String img) {  
        	// Empty URLs and decoration images are dropped before any intent is built.
        	if (CommonUtil.strIsNull(img)) return;
        	for (int i = 0; i < bgLists.length; i++) {
        		if (img.contains(bgLists[i])) return;
        	}
        	// Starts the viewer with the outer view's mContext, not this class's own context
        	// field.
        	Intent intent = new Intent(mContext ,ShowImageActivity.class);

        	ArrayList<ShowImageObject> data = new ArrayList<ShowImageObject>();
        	// 建立图片对象
    		ShowImageObject sio = new ShowImageObject ();
    		sio.oImg = img;
    		sio.oIsSelfHlep = true;
    		// oHasPrefix is set here but not in the pager's viewer entries.
    		sio.oHasPrefix = true;
			data.add(sio);
        	
    		Bundle bundle = new Bundle(); 
            bundle.putSerializable("data", data); 
            // The list has one entry, so the viewer opens at index 0.
            bundle.putSerializable("curror", 0);
    		intent.putExtras(bundle);
    		mContext.startActivity(intent);
        }  
  
    }  
  
    /** 
     * 在进行图片处理时候执行处理js语句 
     */  
    public void addImageClickListner() {  
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用试本的openImage 
        // 函数。 
        loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++) " + " " +
                "{    objs[i].onclick=function() " + "     " +
                "{          window.imagelistner.openImage(this.src);      }  " +
                "}})()");  
    }  
  
}
