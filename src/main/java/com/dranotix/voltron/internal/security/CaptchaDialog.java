/*
 * Shows a captcha page in a WebView inside a dialog and hands the solution token back through a
 * CaptchaResponseHolder. The Builder collects the activity, URL, request headers and holder,
 * checks them, then builds the dialog, loads the page and shows it. When the page navigates to the
 * response scheme, the token is cut from the URL and stored in the holder, and the dialog closes;
 * pressing back stores null instead.
 */
package com.dranotix.voltron.internal.security;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.dranotix.voltron.ticketmaster.R;

import java.util.Map;

import okhttp3.Headers;

final class CaptchaDialog extends Dialog {

    /**
     * Appended together with the response scheme, so the loaded URL ends in callbackScheme=
     * followed by that scheme.
     */
    private static final String URL_CALLBACK = ".html?callbackScheme=";
    private static final String URL_CAPTCHA_RESPONSE = "ticketmaster-g-recaptcha-response://";

    private ServiceTokenHelper.CaptchaResponseHolder responseHolder;

    /**
     * Private so dialogs are made only through Builder, which sets the holder before setupCaptcha
     * runs.
     */
    private CaptchaDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog and stores a null token, marking the captcha as not solved.
        super.onBackPressed();
        responseHolder.setSolutionToken(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the window background removes the default dialog frame behind the layout.
        getWindow().setBackgroundDrawable(null);
    }

    private void setupCaptcha(@NonNull String url, @NonNull Map<String, String> headers) {
        url += (URL_CALLBACK + URL_CAPTCHA_RESPONSE);

        setContentView(R.layout.vtm__dialog_captcha);
        final ViewSwitcher viewSwitcher = (ViewSwitcher) findViewById(R.id.vtm_view_switcher);
        WebView webView = (WebView) findViewById(R.id.vtm_captcha_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Switches children only on the first finished page; a ViewSwitcher's showNext
                // wraps around, so later page loads would otherwise flip it back.
                if (viewSwitcher.getDisplayedChild() == 0) {
                    viewSwitcher.showNext();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean overrideUrl = false;
                // A URL holding the response scheme is caught here instead of being loaded, and
                // returning true stops the WebView navigating to it.
                if (url.contains(URL_CAPTCHA_RESPONSE)) {
                    handleCaptchaResponse(url);
                    overrideUrl = true;
                }
                return overrideUrl;
            }
        });
        webView.loadUrl(url, headers);
    }

    private void handleCaptchaResponse(String url) {
        String token = null;
        int lastSlash = url.lastIndexOf("/") + 1;
        if (lastSlash < url.length()) {
            token = url.substring(lastSlash);
        }
        responseHolder.setSolutionToken(token);
        dismiss();
    }

    public static class Builder {

        private Activity activity;
        private String url;
        private Map<String, String> headers;
        private ServiceTokenHelper.CaptchaResponseHolder responseHolder;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Copies each header name and value into a map, the form WebView.loadUrl takes; with
         * duplicate names the last value wins.
         */
        public Builder setHeaders(Headers headers) {
            Map<String, String> headersMap = new ArrayMap<>();
            if (headers.size() > 0) {
                for (int i = 0; i < headers.size(); i++) {
                    headersMap.put(headers.name(i), headers.value(i));
                }
            }
            this.headers = headersMap;
            return this;
        }

        public Builder setCaptchaResponseHolder(ServiceTokenHelper.CaptchaResponseHolder responseHolder) {
            this.responseHolder = responseHolder;
            return this;
        }

        public void showDialog() throws IllegalStateException {
            assertParameters();
            CaptchaDialog captchaDialog = new CaptchaDialog(activity);
            captchaDialog.responseHolder = responseHolder;
            captchaDialog.setupCaptcha(url, headers);
            captchaDialog.show();
        }

        /**
         * Checks run in order and throw on the first failure, so headers that were never set or
         * that are empty are rejected.
         */
        private void assertParameters() throws IllegalStateException {
            if (activity == null){
                throw new IllegalStateException("activity cannot be null.");
            } else if (TextUtils.isEmpty(url)) {
                throw new IllegalStateException("url cannot be empty.");
            } else if (headers == null || headers.size() == 0) {
                throw new IllegalStateException("headers cannot be empty.");
            } else if (responseHolder == null) {
                throw new IllegalStateException("captchaResponseHolder cannot be null.");
            }
        }
    }
}
