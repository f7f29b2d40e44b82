/*
 * Shows the page named by the "url" extra in a custom WebView and closes with RESULT_OK once
 * navigation reaches the registration-complete page. The back control finishes without setting a
 * result. The chrome client's overrides do nothing.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.a;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomWebViewHtml;

public class UserGKZX_HTMActivity extends BaseActivity {
    private String mUrl = null;
    private CustomWebViewHtml mCustomWebViewHtml = null;
    private WebViewClient mWebViewClient = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initVar runs first so that mUrl is set before builderUI loads it.
        initVar();
        setContentView(R.layout.a_gkzc_htm);
        builderUI();
    }

    private void initVar() {
        mUrl = getIntent().getStringExtra("url");
    }

    private void builderUI() {
        findViewById(R.id.a_bkll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCustomWebViewHtml = (CustomWebViewHtml) findViewById(R.id.web_browser);
        mCustomWebViewHtml.setWebChromeClient(new WebChromeClient() {
            // 当前页面加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            // 当前页面标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
        mWebViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag = false;
                // Any URL containing the completion path followed by "?t=" matches, whatever the
                // timestamp value. Returning true stops the WebView from loading it. All other
                // URLs return false and load inside the view.
                if (url != null) {
                    // 注册完成页面，带任意时间戳参数
                    if (url.contains("edupub/page/invite/reg_ok.html?" + "t=")) {
                        finish(RESULT_OK, getIntent());
                        flag = true;
                    }
                }
                return flag;
            }
        };

        mCustomWebViewHtml.setWebViewClient(mWebViewClient);
        mCustomWebViewHtml.loadUrl(mUrl);
    }
}
