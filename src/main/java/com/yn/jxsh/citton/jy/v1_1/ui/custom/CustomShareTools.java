/*
 * Shows a bottom share panel whose buttons pass the text, image URL, page URL and title to the
 * hosting BaseActivity's ShareForCitton, each with its own SHARE_MEDIA target. getInstance builds
 * a fresh panel and listener on every call and keeps them in static fields, so updata, Dismiss and
 * Destroy act on the most recent panel. Callers call getInstance and then updata on the returned
 * object to show it.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;

/**
 * @说明 友盟自定义分享工具上
 */
public class CustomShareTools {

	/**
	 * Set on every constructor call; the listener casts it to BaseActivity when a share button is
	 * pressed.
	 */
	private static Context mContext = null;

	private static CustomShareTools mCustomShareTools = null;

	private static PopupWindow popupWindow = null;

	private static View popupWindow_view = null;

	private static CustomShareTools.MyOnClickListener OnClick = null;

	/**
	 * Anchor view that updata passes to showAtLocation.
	 */
	private View mView = null;

	private CustomShareTools(Context con, View view) {
		mContext = con;
		mView = view;
	}

	/**
	 * @说明 获取默认内容
	 */
	private static String getDefulatTxt() {
		return "亲，我发现【示例网APP】很好玩哦，特意推荐给你。【更多详情请下载示例网APP www.app.example/download.html】";
	}

	/**
	 * @说明 获取分享的工具
	 * @param con
	 * @param view
	 * @param msg
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static CustomShareTools getInstance(Context con, View view,
			String imgUrl, String webUrl, String txt, String title) {
		mCustomShareTools = new CustomShareTools(con, view);
		// The context must be an Activity, because its layout inflater builds the panel.
		popupWindow_view = ((Activity) con)
				.getLayoutInflater().inflate(R.layout.custom_sharelist, null, true);
		// 分享的内容

		txt = getTxt(txt);

		// 分享图标
		OnClick = new MyOnClickListener(txt, imgUrl, webUrl, title);
		// 绑定分享按钮监听
		popupWindow_view.findViewById(R.id.custom_share_weixin).setOnClickListener(OnClick);
		popupWindow_view.findViewById(R.id.custom_share_pengyouquan).setOnClickListener(OnClick);
		popupWindow_view.findViewById(R.id.custom_share_sinaweibo).setOnClickListener(OnClick);
		popupWindow_view.findViewById(R.id.custom_share_txweibo).setOnClickListener(OnClick);
		popupWindow_view.findViewById(R.id.custom_share_cancel).setOnClickListener(OnClick);
		// The cancel button and the R.id.ll area have no case of their own in onClick, so they
		// fall to the default branch and close the panel.
		popupWindow_view.findViewById(R.id.ll).setOnClickListener(OnClick);

		// Full-size and focusable, with a background set so that outside touches and the back key
		// close it.
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		return mCustomShareTools;
	}

	/**
	 * @说明 内容判断
	 * @param msg
	 * @return
	 */
	public static String getTxt(String msg) {
		// A message that CommonUtil.strIsNull reports as empty is replaced by the built-in
		// recommendation text; any other message is shared unchanged.
		if (CommonUtil.strIsNull(msg)) {
			return getDefulatTxt();
		} else {
			return msg;
		}
	}

	/**
	 * @说明 显示分享弹窗
	 */
	public void updata() {
		popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}

	/**
	 * @说明 关闭分享弹窗
	 */
	public static void Destroy() {
		// Does nothing before the first getInstance call.
		if (null != popupWindow)
			popupWindow.dismiss();
	}
	
	/**
	 * @说明 关闭分享弹窗
	 */
	public static void Dismiss() {
		if (null != popupWindow)
			popupWindow.dismiss();
	}

	/**
	 * 
	 * @说明 分享绑定按钮监听器
	 */
	static class MyOnClickListener implements View.OnClickListener {

		private String txt = null;
		private String imgUrl = null;
		private String webUrl = null;
		private String title = null;

		public MyOnClickListener(String txt, String imgUrl, String webUrl,
				String title) {
			this.txt = txt;
			this.imgUrl = imgUrl;
			this.webUrl = webUrl;
			this.title = title;
		}

		@Override
		public void onClick(View v) {
			// Each share button selects one SHARE_MEDIA target; every other id, such as the cancel
			// button, only dismisses the panel. Sharing itself does not close the panel.
			switch (v.getId()) {
				// 微信分享监听
				case R.id.custom_share_weixin:
					((BaseActivity) mContext).ShareForCitton(txt, this.imgUrl, this.webUrl, SHARE_MEDIA.WEIXIN, this.title);
					break;
				// 朋友圈分享监听
				case R.id.custom_share_pengyouquan:
					((BaseActivity) mContext).ShareForCitton(txt, this.imgUrl, this.webUrl, SHARE_MEDIA.WEIXIN_CIRCLE, this.title);
					break;
				// 新浪分享监听
				case R.id.custom_share_sinaweibo:
					((BaseActivity) mContext).ShareForCitton(txt, this.imgUrl, this.webUrl, SHARE_MEDIA.SINA, this.title);
					break;
				// 腾讯分享监听
				case R.id.custom_share_txweibo:
					((BaseActivity) mContext).ShareForCitton(txt, this.imgUrl, this.webUrl, SHARE_MEDIA.TENCENT, this.title);
					break;
				// 取消监听
				default:
					CustomShareTools.Dismiss();
					break;
			}
		}
	}
}
