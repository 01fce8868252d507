/*
 * Exercises the search screen against suggestions served by the server that AppRunner starts, with
 * a shadowed geocoder so postcode lookups need no network. Most tests call openSearch, which seeds
 * MarketLocationManager with a Sydney market and launches SearchActivity. One test instead starts
 * MainActivity from the launch intent and opens search from the home's search bar. Tests type into
 * the search or location field, then poll with AppRunner.runUntil until the result list shows the
 * expected rows. The search action's intent is captured with shadowOf and resolved through the
 * manifest to open the results screen, and from there an event page.
 */
package com.dranotix.mobile.android.library.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Geocoder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dranotix.android.shared.models.LocationMarketModel;
import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.activity.MainActivity;
import com.dranotix.mobile.android.library.activity.SearchResultsActivity;
import com.dranotix.mobile.android.library.ui.activity.EventDetailsPageRoutingActivity;
import com.dranotix.mobile.android.library.ui.fragment.SplashScreenFragment;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.obrenor.app.model.LatLon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The search screen as the Discover home's search bar opens it, against the stand-in server's suggestions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchActivityTest.ShadowPlaceGeocoder.class)
public class SearchActivityTest {

    /**
     * Upper bound for each poll of the screen; lists fed from the network are waited for rather
     * than slept on.
     */
    private static final long WAIT_MS = 20000;

    /**
     * Kept so close() can destroy the activity after each test; every test sets it, either in
     * openSearch or directly.
     */
    private ActivityController<SearchActivity> controller;
    private Activity activity;

    /** The platform geocoder answering from the places a test sets; ShadowGeocoder answers only per instance. */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        /**
         * Static so the geocoder instances the app creates see what the test stored; startServer
         * clears it before each test.
         */
        static final Map<String, Address> PLACES = new HashMap<>();

        /**
         * Returns at most the one address stored under the exact query string, ignoring
         * maxResults. For example, "3000" gives the Melbourne address and any other text gives an
         * empty list.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            if (PLACES.containsKey(name)) {
                found.add(PLACES.get(name));
            }
            return found;
        }
    }

    @Before
    public void startServer() {
        AppRunner.startServer();
        ShadowPlaceGeocoder.PLACES.clear();
    }

    private void openSearch() {
        Context context = RuntimeEnvironment.getApplication();
        // The market the start-up found.
        MarketLocationManager.INSTANCE.setCurrentMarketId(context, 701);
        MarketLocationManager.INSTANCE.setAppLaunchLocationMarketModel(
                new LocationMarketModel("701", "Sydney, NSW", new LatLon(-33.87, 151.21)));
        Intent intent = new Intent(context, SearchActivity.class);
        // Fails early if the manifest does not declare an activity for this intent.
        assertNotNull(context.getPackageManager().resolveActivity(intent, 0));
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        activity = controller.get();
        AppRunner.run(activity, 300);
    }

    @After
    public void close() {
        controller.close();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private boolean shows(String... texts) {
        // Reads texts only within the result list, and requires every given text to be present, in
        // any order.
        return AppRunner.texts(activity.findViewById(R.id.recyclerView)).containsAll(List.of(texts));
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void typingShowsMatchingEventsArtistsAndVenues() {
        openSearch();
        // Two letters are enough to ask for suggestions; a later test shows that a single letter
        // is not.
        field(R.id.search_field).setText("er");
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> shows("Events", "The Tin Lanterns - Lamp Light Tour",
                "Southern Waves FC v Harbour City", "Artists", "The Tin Lanterns", "Southern Waves FC",
                "Venues", "River Stadium")));
    }

    @Test
    public void searchedQueryShowsUnderRecentSearchesWhenFieldIsEmpty() {
        openSearch();
        EditText search = field(R.id.search_field);
        search.setText("Mira");
        // The IME search action both starts the results screen and, as the later assertion shows,
        // records the query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.run(activity, 300);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, results.getAction());
        assertEquals("Mira", results.getStringExtra(SearchManager.QUERY));

        // Emptying the field switches the list from suggestions to recent searches, where "Mira"
        // now appears.
        activity.findViewById(R.id.clear_search_field_button).performClick();
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> shows("Recent searches", "Mira")));
    }

    @Test
    public void queryWithoutMatchShowsNoSuggestionsRow() {
        openSearch();
        // One character is too short to ask for suggestions.
        field(R.id.search_field).setText("z");
        // A fixed run rather than a poll, since the expected result is that nothing appears.
        AppRunner.run(activity, 1000);
        assertEquals(List.of(), AppRunner.texts(activity.findViewById(R.id.recyclerView)));

        field(R.id.search_field).setText("zzqx");
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> shows("No suggestions. Search for", "zzqx")));
    }

    @Test
    public void zipLookupSetsTheLocation() {
        openSearch();
        Address melbourne = new Address(Locale.US);
        melbourne.setLocality("Melbourne");
        melbourne.setAdminArea("Victoria");
        melbourne.setCountryName("Australia");
        melbourne.setLatitude(-37.81);
        melbourne.setLongitude(144.96);
        // The shadow geocoder will answer the postcode "3000" with this address.
        ShadowPlaceGeocoder.PLACES.put("3000", melbourne);

        EditText location = field(R.id.location_field);
        assertEquals("Sydney, NSW", location.getText().toString());
        // Focus on the location field makes the editor action act on it.
        location.requestFocus();
        location.setText("3000");
        location.onEditorAction(EditorInfo.IME_ACTION_GO);
        AppRunner.run(activity, 300);

        // The field shows the locality with the state abbreviated: "Victoria" becomes "VIC".
        assertEquals("Melbourne, VIC", location.getText().toString());
        // The market location now holds the geocoded coordinates, -37.81 and 144.96, checked to
        // within 1e-6.
        LatLon market = MarketLocationManager.INSTANCE.getMarketLocation(activity);
        assertEquals(-37.81, market.getLat(), 1e-6);
        assertEquals(144.96, market.getLon(), 1e-6);
        // Refocuses the field so the list shows location rows, including the place just picked
        // under recent locations.
        location.requestFocus();
        activity.findViewById(R.id.clear_location_field_button).performClick();
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> shows("Your location", "Recent locations", "Melbourne, VIC")));
    }

    @Test
    public void yourLocationWithoutPermissionAsksForItAndTellsWhenDenied() {
        openSearch();
        field(R.id.location_field).requestFocus();
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> shows("Your location")));
        ArrayList<View> found = new ArrayList<>();
        // Finds the label view. The click listener sits on an ancestor row, so the loop walks up
        // the parents until one has a listener.
        activity.findViewById(R.id.recyclerView).findViewsWithText(found, "Your location", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppRunner.run(activity, 300);
        // The request for location permission is captured by the activity's shadow, and its
        // permission list must include fine location.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(List.of(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Feeds a denial back with the same request code, as the platform would after the system
        // dialog.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> AppRunner.texts(activity.getWindow().getDecorView())
                .contains("Location permission denied")));
    }

    /** A new user's first start: the default market, no place picked; the home's search bar opens the search. */
    @Test
    public void typingShowsSuggestionsOnAFreshStart() {
        // Starts the app as a launcher would, then waits until the splash fragment is removed
        // before the home screen is used.
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        assertTrue(AppRunner.runUntil(main.get(), WAIT_MS, () -> main.get().getSupportFragmentManager()
                .findFragmentByTag(SplashScreenFragment.FRAGMENT_TAG) == null));
        // The search bar starts SearchActivity; the intent it sent is replayed to build the search
        // screen.
        main.get().findViewById(R.id.search_bar_container).performClick();
        controller = Robolectric.buildActivity(SearchActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        activity = controller.get();

        field(R.id.search_field).setText("mira");
        // Lower-case "mira" still matches "Mira Solano".
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> shows("Top suggestion", "Mira Solano", "Mira Solano Trio")));
        // The home activity is closed here; the search controller is closed by close().
        main.close();
    }

    @Test
    public void searchActionListsMatchingEventsAndOpensTheTappedOne() {
        openSearch();
        // searchFor checks that the intent resolves to SearchResultsActivity, then opens that
        // screen.
        Activity results = searchFor("mira");
        assertTrue(AppRunner.runUntil(results, WAIT_MS, () -> AppRunner.texts(results.getWindow().getDecorView())
                .containsAll(List.of("Mira Solano Trio", "Mira Solano - Harbour Nights"))));
        ArrayList<View> found = new ArrayList<>();
        results.getWindow().getDecorView().findViewsWithText(found, "Mira Solano Trio", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // The same parent walk as above, to reach the row that handles the tap.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The tapped row starts the event page routing activity; building it from the captured
        // intent shows the event name and venue.
        Activity page = Robolectric.buildActivity(EventDetailsPageRoutingActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        assertTrue(AppRunner.texts(page.getWindow().getDecorView()).containsAll(List.of("Mira Solano Trio", "Park Theatre")));

        // A second search from the same screen, with no matching event, shows the empty-state
        // message.
        Activity none = searchFor("zzqx");
        assertTrue(AppRunner.runUntil(none, WAIT_MS, () -> AppRunner.texts(none.getWindow().getDecorView())
                .contains("No events found.")));
    }

    /** Runs the search action for the text and opens the screen the manifest names for the intent it sends. */
    private Activity searchFor(String text) {
        EditText search = field(R.id.search_field);
        search.setText(text);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.run(activity, 300);
        // The intent the search action started, which the next lines resolve through the package
        // manager as the system would.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ResolveInfo screen = activity.getPackageManager().resolveActivity(intent, 0);
        assertEquals(SearchResultsActivity.class.getName(), screen.activityInfo.name);
        return Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
    }
}
