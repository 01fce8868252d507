/*
 * Shows a web page in a WebView with JavaScript on, titled from the PAGE_TITLE extra and loaded
 * from the URL extra. Links open inside the view, back steps through the page history before
 * closing the screen, and cancelRequest stops loading.
 */
package com.dranotix.mobile.android.library.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranotix.mobile.android.library.R;

/**
 * Shows the page at the URL extra, titled by the PAGE_TITLE extra.
 */
public class WebViewActivity extends AbstractActivity {

    public static final String URL = "URL";
    public static final String PAGE_TITLE = "PAGE_TITLE";

    /**
     * Protected so subclasses can reach the page view; null until onCreated.
     */
    protected WebView mWebView;

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        setToolbar(findViewById(R.id.tool_bar));
        setTitle(getIntent().getStringExtra(PAGE_TITLE));
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(URL);
        // Without a URL extra the view stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void cancelRequest() {
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page first, and the screen closes only when there is no page
        // history.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
