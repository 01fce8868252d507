/*
 * Opens VenueUpcomingEventsActivity with a Venue under the VENUE_ID extra and checks the venue's
 * events through the window's texts and the RecyclerView adapter. setUp starts the server, resets
 * it through StandInServer and stores market 701 before any activity starts. After each test the
 * server's reset route is posted, so a settings override made by one test does not carry over. The
 * paging test first launches MainActivity so the overridden setting reaches AppPreference. It then
 * opens the venue, waits for 50 events, scrolls to the last row and waits for the 51st.
 */
package com.dranotix.mobile.android.library.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.mobile.android.library.activity.MainActivity;
import com.dranotix.mobile.android.library.activity.VenueUpcomingEventsActivity;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.obrenor.app.model.Venue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VenueUpcomingEventsFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        standin.StandInServer.reset();
        // The market the start screen picks for a new user.
        MarketLocationManager.INSTANCE.setCurrentMarketId(RuntimeEnvironment.getApplication(), 701);
    }

    @After
    public void resetServer() throws Exception {
        // Posts an empty body to the reset route, and standIn fails the test if the reset is
        // refused.
        standIn("POST", "standin/reset", "");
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
        // The absence of this title shows the list is limited to this venue's events.
        assertFalse(texts.toString(), texts.contains("Mira Solano Trio"));
    }

    /**
     * With the TAP search on in the app settings, River Stadium's 51 events come as a page of 50 and,
     * once the user scrolls to the bottom, a second request for the rest.
     */
    @Test
    public void scrollingToTheBottomLoadsTheSecondPage() throws Exception {
        // The setting is changed on the server before the app starts, so the launch below fetches
        // it.
        standIn("PUT", "standin/data/appSettings", "{\"disableTAPV2\": true}");
        Context context = RuntimeEnvironment.getApplication();
        Activity main = Robolectric.buildActivity(MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        // The venue screen opens only after the preference shows the setting has arrived, so the
        // list is not fetched under the old setting.
        assertTrue(AppRunner.runUntil(main, 60000, () -> AppPreference.isDisableTAPV2(context)));

        Venue venue = new Venue();
        venue.setId("9003");
        venue.setVenueName("River Stadium");
        Intent intent = new Intent(context, VenueUpcomingEventsActivity.class).putExtra("VENUE_ID", venue);
        AppCompatActivity activity = Robolectric.buildActivity(VenueUpcomingEventsActivity.class, intent).setup().get();
        // The first fragment in the activity's manager is taken to be the venue list.
        RecyclerView list = ((VenueUpcomingEventsFragment) activity.getSupportFragmentManager().getFragments().get(0)).getRecyclerView();
        assertTrue(AppRunner.runUntil(activity, 60000, () -> events(list) == 50));
        // Runs one more second after the first 50 arrive, to show that no second page comes
        // without a scroll.
        AppRunner.run(activity, 1000);
        assertEquals(50, events(list));
        // This title comes only with the second page.
        assertFalse(AppRunner.texts(activity.getWindow().getDecorView()).contains("Stadium Sessions - Night 49"));

        // Scrolls to the last adapter position, which is the header plus 50 events, to bring on
        // the request for the rest.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(AppRunner.runUntil(activity, 60000, () -> events(list) == 51));
        // Scrolls to the end again and runs a second to show that no further request adds rows
        // once all 51 are in.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRunner.run(activity, 1000);
        assertEquals(51, events(list));
        assertTrue(AppRunner.texts(activity.getWindow().getDecorView()).contains("Stadium Sessions - Night 49"));
    }

    /** Event rows in the list: all its items but the one venue header. */
    private static int events(RecyclerView list) {
        // A null adapter counts as no events; otherwise the one header row is subtracted, so 51
        // adapter items mean 50 events.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 1;
    }

    /** Calls the stand-in server's test-support routes over its plain-HTTP port. */
    private static void standIn(String method, String path, String body) throws Exception {
        // The port comes from the standin.httpPort system property and defaults to 80.
        HttpURLConnection http = (HttpURLConnection) new URL("http://s3.prod.example:"
                + Integer.getInteger("standin.httpPort", 80) + "/" + path).openConnection();
        http.setRequestMethod(method);
        // Lets the connection send a request body, including the empty one for the reset POST.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request, and any status of 300 or more fails the
        // test.
        assertTrue(http.getResponseCode() < 300);
        http.disconnect();
    }
}
