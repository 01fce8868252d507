/*
 * Saves the web view's vertical scroll offset under the current URL each time the view tree
 * reports a scroll, and on restore scrolls to the offset saved for the URL now shown.
 */
package com.dranotix.mobile.android.library.iccp;

import android.view.ViewTreeObserver;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the vertical scroll position of each URL a web view shows.
 */
public class WebViewScrollTracker implements ScrollTracker, ViewTreeObserver.OnScrollChangedListener {

    private final WebView webView;
    /**
     * The latest offset for a URL wins, so revisiting a page returns to where it was last left.
     */
    private final Map<String, Integer> positions = new HashMap<>();
    private boolean tracking;

    public WebViewScrollTracker(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void startTracking() {
        // The flag keeps the listener from being added twice, which would record every scroll
        // twice.
        if (!tracking) {
            webView.getViewTreeObserver().addOnScrollChangedListener(this);
            tracking = true;
        }
    }

    @Override
    public void restorePositionAndStartTracking() {
        Integer position = positions.get(webView.getUrl());
        // A URL with no saved offset, such as a first visit, scrolls to the top (y = 0).
        webView.scrollTo(0, position == null ? 0 : position);
        startTracking();
    }

    @Override
    public void onScrollChanged() {
        // Scrolls reported while the view has no URL yet are not recorded.
        if (webView.getUrl() != null) {
            positions.put(webView.getUrl(), webView.getScrollY());
        }
    }
}
