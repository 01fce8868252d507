package com.dranotix.mobile.android.library.iccp;

import android.webkit.WebBackForwardList;
import android.webkit.WebView;

/**
 * Helpers for the web views of the account pages.
 */
public final class ICCPWebViewUtils {

    private ICCPWebViewUtils() {
    }

    /**
     * The history index of the previous page: the nearest earlier entry whose URL differs from
     * the current one (entries of the same URL are reloads or redirects), or 0.
     */
    public static int getPrevious(WebView webView) {
        WebBackForwardList history = webView.copyBackForwardList();
        int current = history.getCurrentIndex();
        String currentUrl = current >= 0 ? history.getItemAtIndex(current).getUrl() : null;
        for (int i = current - 1; i >= 0; i--) {
            String url = history.getItemAtIndex(i).getUrl();
            if (url != null && !url.equals(currentUrl)) {
                return i;
            }
        }
        return 0;
    }
}
