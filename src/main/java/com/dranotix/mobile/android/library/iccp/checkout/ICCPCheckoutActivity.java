package com.dranotix.mobile.android.library.iccp.checkout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The web checkout: shows the checkout page of the given URL in a web view.
 */
public class ICCPCheckoutActivity extends AppCompatActivity {

    static final String EXTRA_URL = "URL";

    /**
     * The URL alone names the checkout page; the flag and the event arguments are not needed to
     * show it.
     */
    public static Intent createLaunchIntent(Activity activity, boolean isDirectCheckout, String url, String eventId,
            String sourceEdp) {
        return new Intent(activity, ICCPCheckoutActivity.class).putExtra(EXTRA_URL, url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
