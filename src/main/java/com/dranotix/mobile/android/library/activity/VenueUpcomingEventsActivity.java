package com.dranotix.mobile.android.library.activity;

import android.os.Bundle;

import com.dranotix.mobile.android.library.fragment.VenueUpcomingEventsFragment;

/**
 * Hosts VenueUpcomingEventsFragment, which reads the venue (extra VENUE_ID) from this activity's
 * intent.
 */
public class VenueUpcomingEventsActivity extends AbstractDetailNoDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(new VenueUpcomingEventsFragment());
    }
}
