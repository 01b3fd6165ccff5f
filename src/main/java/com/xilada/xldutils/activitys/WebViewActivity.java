/*
 * Sets up a JavaScript-enabled WebView after TitleActivity's own setup and loads either inline
 * HTML or a URL, as the intent's extras choose.
 */
package com.xilada.xldutils.activitys;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydetro.user.R;

/**
 * Shows a web page. Extras: "title", and either "url", or "type" 1 with the HTML itself in "data".
 */
public class WebViewActivity extends TitleActivity {

    protected WebView webView;

    @Override
    protected int setContentId() {
        return R.layout.xld_activity_web;
    }

    @Override
    protected void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.xld_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        if (getIntent().getIntExtra("type", 0) == 1) {
            // With no base URL, relative links and resources in the HTML have nothing to resolve
            // against.
            webView.loadDataWithBaseURL(null, getIntent().getStringExtra("data"), "text/html", "utf-8", null);
        } else {
            String url = getIntent().getStringExtra("url");
            // A missing or empty url loads nothing, so the page stays blank.
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }
}
