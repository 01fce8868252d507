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
import android.location.Geocoder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dranotix.android.shared.models.LocationMarketModel;
import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.mobile.android.library.R;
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

    private static final long WAIT_MS = 20000;

    private ActivityController<SearchActivity> controller;
    private Activity activity;

    /** The platform geocoder answering from the places a test sets; ShadowGeocoder answers only per instance. */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        static final Map<String, Address> PLACES = new HashMap<>();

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
    public void openSearch() {
        AppRunner.startServer();
        ShadowPlaceGeocoder.PLACES.clear();
        Context context = RuntimeEnvironment.getApplication();
        // The market the start-up found.
        MarketLocationManager.INSTANCE.setAppLaunchLocationMarketModel(
                new LocationMarketModel("701", "Sydney, NSW", new LatLon(-33.87, 151.21)));
        Intent intent = new Intent(context, SearchActivity.class);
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
        return AppRunner.texts(activity.findViewById(R.id.recyclerView)).containsAll(List.of(texts));
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void typingShowsMatchingEventsArtistsAndVenues() {
        field(R.id.search_field).setText("er");
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> shows("Events", "The Tin Lanterns - Lamp Light Tour",
                "Southern Waves FC v Harbour City", "Artists", "The Tin Lanterns", "Southern Waves FC",
                "Venues", "River Stadium")));
    }

    @Test
    public void searchedQueryShowsUnderRecentSearchesWhenFieldIsEmpty() {
        EditText search = field(R.id.search_field);
        search.setText("Mira");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.run(activity, 300);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, results.getAction());
        assertEquals("Mira", results.getStringExtra(SearchManager.QUERY));

        activity.findViewById(R.id.clear_search_field_button).performClick();
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> shows("Recent searches", "Mira")));
    }

    @Test
    public void queryWithoutMatchShowsNoSuggestionsRow() {
        // One character is too short to ask for suggestions.
        field(R.id.search_field).setText("z");
        AppRunner.run(activity, 1000);
        assertEquals(List.of(), AppRunner.texts(activity.findViewById(R.id.recyclerView)));

        field(R.id.search_field).setText("zzqx");
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> shows("No suggestions. Search for", "zzqx")));
    }

    @Test
    public void zipLookupSetsTheLocation() {
        Address melbourne = new Address(Locale.US);
        melbourne.setLocality("Melbourne");
        melbourne.setAdminArea("Victoria");
        melbourne.setCountryName("Australia");
        melbourne.setLatitude(-37.81);
        melbourne.setLongitude(144.96);
        ShadowPlaceGeocoder.PLACES.put("3000", melbourne);

        EditText location = field(R.id.location_field);
        assertEquals("Sydney, NSW", location.getText().toString());
        location.requestFocus();
        location.setText("3000");
        location.onEditorAction(EditorInfo.IME_ACTION_GO);
        AppRunner.run(activity, 300);

        assertEquals("Melbourne, VIC", location.getText().toString());
        LatLon market = MarketLocationManager.INSTANCE.getMarketLocation(activity);
        assertEquals(-37.81, market.getLat(), 1e-6);
        assertEquals(144.96, market.getLon(), 1e-6);
        location.requestFocus();
        activity.findViewById(R.id.clear_location_field_button).performClick();
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> shows("Your location", "Recent locations", "Melbourne, VIC")));
    }

    @Test
    public void yourLocationWithoutPermissionAsksForItAndTellsWhenDenied() {
        field(R.id.location_field).requestFocus();
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> shows("Your location")));
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.recyclerView).findViewsWithText(found, "Your location", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppRunner.run(activity, 300);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(List.of(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> AppRunner.texts(activity.getWindow().getDecorView())
                .contains("Location permission denied")));
    }
}
