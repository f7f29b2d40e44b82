/*
 * Shows a web page inside a CustomWebViewHtml, with a back control that closes the activity.
 * onCreate inflates the layout before builderUI because builderUI looks its views up by id.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.more.a;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomWebViewHtml;

public class AboutUSActivity extends BaseActivity{

	private String mUrl;

	private CustomWebViewHtml mCustomWebViewHtml;

	private WebViewClient mWebViewClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVar();
		setContentView(R.layout.a_about_us);
		builderUI();
	}

	private void initVar() {
	}

	private void builderUI() {

		findViewById(R.id.a_bkll).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The current time in milliseconds as t makes each load's URL distinct, so an HTTP cache
		// cannot answer with an earlier copy.
		mUrl = "http://school.example/edu/aboutme.html?t=" + System.currentTimeMillis();
		mCustomWebViewHtml = (CustomWebViewHtml) findViewById(R.id.web_browser);
		// Both callbacks are empty, so progress and title changes have no effect.
		mCustomWebViewHtml.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
			}

			public void onReceivedTitle(WebView view, String title) {
			}
		});

		mWebViewClient = new WebViewClient() {
			// links inside the page do not navigate
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the host handled the URL; because nothing else
				// is done with it, the current page stays shown.
				return true;
			}
		};
		mCustomWebViewHtml.setWebViewClient(mWebViewClient);
		mCustomWebViewHtml.loadUrl(mUrl);
	}
}
