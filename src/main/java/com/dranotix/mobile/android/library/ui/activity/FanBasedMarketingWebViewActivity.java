package com.dranotix.mobile.android.library.ui.activity;

/**
 * The fan-marketing page that a deep link opens.
 */
public class FanBasedMarketingWebViewActivity extends WebViewActivity {
}
