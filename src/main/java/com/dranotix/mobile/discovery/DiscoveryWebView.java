package com.dranotix.mobile.discovery;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the Discover web page.
 */
public class DiscoveryWebView extends WebView {

    public DiscoveryWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
