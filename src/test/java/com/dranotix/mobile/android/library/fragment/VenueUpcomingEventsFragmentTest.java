package com.dranotix.mobile.android.library.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.mobile.android.library.activity.VenueUpcomingEventsActivity;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.obrenor.app.model.Venue;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VenueUpcomingEventsFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        standin.StandInServer.reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The market the start screen picks for a new user.
        MarketLocationManager.INSTANCE.setCurrentMarketId(RuntimeEnvironment.getApplication(), 701);
    }

    /** Opens the venue as the nearby map's venue window does: the venue in the VENUE_ID extra. */
    @Test
    public void venueListsItsUpcomingEvents() {
        Venue venue = new Venue();
        venue.setId("9001");
        venue.setVenueName("Harbour Arena");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenueUpcomingEventsActivity.class)
                .putExtra("VENUE_ID", venue);
        Activity activity = Robolectric.buildActivity(VenueUpcomingEventsActivity.class, intent).setup().get();
        assertTrue(AppRunner.runUntil(activity, 60000,
                () -> AppRunner.texts(activity.getWindow().getDecorView()).contains("Mira Solano - Harbour Nights")));
        List<String> texts = AppRunner.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("The Tin Lanterns - Lamp Light Tour"));
        assertFalse(texts.toString(), texts.contains("Mira Solano Trio"));
    }
}
