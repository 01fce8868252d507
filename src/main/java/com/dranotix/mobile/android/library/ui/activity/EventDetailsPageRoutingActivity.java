/*
 * Fills the event details layout from the launch extras alone: the toolbar title and event name,
 * the venue, a time and an optional image. The time is the preformatted string when present;
 * otherwise it is formatted from the start date. The screen makes no requests, so its
 * cancelRequest does nothing.
 */
package com.dranotix.mobile.android.library.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dranotix.android.shared.imagecache.PicassoImageView;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * The event details page: the event's title, image, venue and date from the launch extras
 * (EVENT_TITLE, IMAGE_URL, VENUE_NAME, and formattedEventTime or EVENT_START_DATE in ms).
 */
public class EventDetailsPageRoutingActivity extends AbstractActivity {

    public static final String EVENT_ID = "EVENT_ID";
    public static final String EVENT_TAP_ID = "EVENT_TAP_ID";
    public static final String EVENT_TITLE = "EVENT_TITLE";
    public static final String EVENT_START_DATE = "EVENT_START_DATE";
    public static final String FORMATTED_EVENT_TIME = "formattedEventTime";
    public static final String IMAGE_URL = "IMAGE_URL";
    public static final String VENUE_NAME = "VENUE_NAME";

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setContentView(R.layout.event_details_page);
        setToolbar(findViewById(R.id.tool_bar));
        // Missing extras become an empty bundle, so each getString below returns null and its view
        // is left blank instead of crashing.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        setTitle(extras.getString(EVENT_TITLE));
        ((TextView) findViewById(R.id.listview_eventname)).setText(extras.getString(EVENT_TITLE));
        ((TextView) findViewById(R.id.listview_venuename)).setText(extras.getString(VENUE_NAME));
        String time = extras.getString(FORMATTED_EVENT_TIME);
        // containsKey guards the fallback, because getLong returns 0 for a missing key and would
        // show the epoch.
        if (TmUtil.isEmpty(time) && extras.containsKey(EVENT_START_DATE)) {
            // Formatted in the device locale's default date and time style.
            time = DateFormat.getDateTimeInstance().format(new Date(extras.getLong(EVENT_START_DATE)));
        }
        ((TextView) findViewById(R.id.listview_eventtime)).setText(time);
        String imageUrl = extras.getString(IMAGE_URL);
        // Without a URL, the image view keeps its layout default.
        if (!TmUtil.isEmpty(imageUrl)) {
            ((PicassoImageView) findViewById(R.id.picassoimageview)).loadImage(imageUrl);
        }
    }

    @Override
    protected void cancelRequest() {
    }
}
