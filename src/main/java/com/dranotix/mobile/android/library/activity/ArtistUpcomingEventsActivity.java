/*
 * Hosts the upcoming-events fragment in the drawer-less detail layout; prepareActivityIntent adds
 * no extras, so callers put in the artist extras the fragment reads.
 */
package com.dranotix.mobile.android.library.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dranotix.mobile.android.library.fragment.ArtistUpcomingEventsFragment;

/**
 * Hosts ArtistUpcomingEventsFragment, which reads the artist from this activity's intent extras.
 */
public class ArtistUpcomingEventsActivity extends AbstractDetailNoDrawerActivity {

    public static Intent prepareActivityIntent(Context context) {
        return new Intent(context, ArtistUpcomingEventsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showFragment drops this instance when a restored fragment already fills the container.
        showFragment(new ArtistUpcomingEventsFragment());
    }
}
