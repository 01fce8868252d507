package com.dranotix.mobile.android.library.ui.activity;

import android.os.Bundle;

/**
 * The web page of an event sold on another platform, titled with the event and, below, its venue
 * and date. Extras: URL, PAGE_TITLE, VENUE_NAME, EVENT_START_DATE (formatted text).
 */
public class ShelledEventWebViewActivity extends WebViewActivity {

    public static final String VENUE_NAME = "VENUE_NAME";
    public static final String EVENT_START_DATE = "EVENT_START_DATE";

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        String venue = getIntent().getStringExtra(VENUE_NAME);
        String date = getIntent().getStringExtra(EVENT_START_DATE);
        setSubtitle(venue == null ? date : date == null ? venue : venue + " - " + date);
    }
}
