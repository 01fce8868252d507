/*
 * Takes the page URL, title, venue name and formatted date from either a search result or a
 * Discovery event and starts ShelledEventWebViewActivity with them as extras. Both entry points
 * end in start, which skips events without a URL and launches from the application context.
 */
package com.dranotix.mobile.android.library.delegate;

import android.content.Context;
import android.content.Intent;

import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.util.DateFormatter;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.ui.activity.ShelledEventWebViewActivity;
import com.dranotix.voltron.datamodel.SearchResultsEventData;
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;

/**
 * Opens the web page of an event sold on another platform in ShelledEventWebViewActivity.
 */
public final class WebViewDelegate {

    private WebViewDelegate() {
    }

    public static void startShellEventWebviewActivity(SearchResultsEventData event) {
        // The venue may be absent; the name and timezone are then passed as null.
        String venueName = event.venue() != null ? event.venue().name() : null;
        String date = DateFormatter.getFormattedDate(event.startDate(), event.endDate(),
                event.venue() != null ? event.venue().timezone() : null, event.dateFormat());
        start(event.externalUrl(), event.name(), venueName, date);
    }

    public static void startShellEventWebviewActivity(DiscoveryEventDetailsData event) {
        // Only the first venue of the list is named; an empty list gives a null name.
        String venueName = TmUtil.isEmpty(event.venueDataList()) ? null : event.venueDataList().get(0).name();
        start(event.url(), event.name(), venueName, DateFormatter.getFormattedDateForDiscoveryEvent(event));
    }

    /**
     * Opens the page with the tracking parameter appended; an event without a URL opens nothing.
     */
    private static void start(String url, String title, String venueName, String date) {
        if (TmUtil.isEmpty(url)) {
            return;
        }
        Context context = SharedToolkit.getApplicationContext();
        Intent intent = new Intent(context, ShelledEventWebViewActivity.class);
        intent.putExtra(ShelledEventWebViewActivity.URL, url + (url.contains("?") ? "&" : "?") + "tm_link=tm_android");
        intent.putExtra(ShelledEventWebViewActivity.PAGE_TITLE, title);
        intent.putExtra(ShelledEventWebViewActivity.VENUE_NAME, venueName);
        intent.putExtra(ShelledEventWebViewActivity.EVENT_START_DATE, date);
        // Android requires a new task when an activity is started from the application context
        // rather than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
