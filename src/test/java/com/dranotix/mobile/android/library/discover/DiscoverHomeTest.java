/*
 * Launches MainActivity with the package's launcher intent under Robolectric and waits for the
 * splash fragment to leave. It then reads the Discover view pager's tabs by getting their
 * fragments from the pager adapter and collecting their texts through AppRunner. The server starts
 * before each test. After each test the activity controller is closed and the shared search and
 * filter singleton is cleared, so a filter chosen in one test does not reach the next. The filter
 * tests reach the filter settings fragment through the discover button, set dates through the
 * "datePicker" dialog or clear a category in the expandable list, and apply. They then wait until
 * the home fragment is back in the content frame with a narrowed list. The place-switch test
 * answers geocoding with a shadow that knows a single place.
 */
package com.dranotix.mobile.android.library.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dranotix.android.shared.models.LocationMarketModel;
import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.activity.MainActivity;
import com.dranotix.mobile.android.library.discover.mvp.view.DiscoverViewPagerImpl;
import com.dranotix.mobile.android.library.location.UserLocationPreferenceManager;
import com.dranotix.mobile.android.library.ui.fragment.SplashScreenFragment;
import com.dranotix.mobile.android.library.util.DiscoverSearchFilterUtils;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.obrenor.app.model.LatLon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
 * The Discover home the launcher reaches: the Upcoming and Popular tabs list the market's events, the
 * filter button's date range narrows the Upcoming list and its categories the Popular list, and a newly chosen
 * place switches the market.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class DiscoverHomeTest {

    /**
     * Upper bound in milliseconds for every runUntil wait in this class; the fixed AppRunner.run
     * pauses use their own shorter values.
     */
    private static final long WAIT_MS = 30000;
    // the stand-in's Sydney market (701); River Stadium's events belong to Melbourne
    private static final String LANTERNS = "The Tin Lanterns - Lamp Light Tour";
    private static final String TRIO = "Mira Solano Trio";
    private static final String MUSICAL = "Starlight - The Musical";
    private static final String HARBOUR_NIGHTS = "Mira Solano - Harbour Nights";
    /**
     * Expected only after the switch to Melbourne, so its absence from the Sydney lists shows the
     * lists are limited to the current market.
     */
    private static final String MELBOURNE_GAME = "Southern Waves FC v Harbour City";

    /**
     * Set only by launch, so close() finds it null when a test never launched; activity is
     * refreshed from it after controller.recreate().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The Discover pager fragment found in the content frame after the splash; the filter tests
     * compare the frame's fragment with this reference to know the home is back.
     */
    private DiscoverViewPagerImpl home;

    @Before
    public void startServer() {
        // The server has to be running before MainActivity starts, because the launch itself loads
        // the market's events.
        AppRunner.startServer();
    }

    /** Launches the app as its launcher icon does and waits for the splash to leave the home. */
    private void launch(boolean returningUser) {
        Context context = RuntimeEnvironment.getApplication();
        // A returning user has a stored market, which brings the Nearby tab; a first start skips
        // this and gets two tabs instead.
        if (returningUser) {
            // the market found at the last start is stored
            MarketLocationManager.INSTANCE.setCurrentMarketId(context, 701);
            MarketLocationManager.INSTANCE.setAppLaunchLocationMarketModel(
                    new LocationMarketModel("701", "Sydney, NSW", new LatLon(-33.87, 151.21)));
        }
        // Uses the package manager's launch intent, so MainActivity receives the same intent a
        // launcher start would give it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start and resume before the test continues.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        // The home is looked up only once the splash tag is gone; before that the content frame
        // can still hold the splash, and the cast below would fail.
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> activity.getSupportFragmentManager()
                .findFragmentByTag(SplashScreenFragment.FRAGMENT_TAG) == null));
        // The cast throws ClassCastException if anything other than the Discover pager sits in the
        // content frame.
        home = (DiscoverViewPagerImpl) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @After
    public void close() {
        if (controller != null) {
            controller.close();
        }
        // The filter utility is a singleton that outlives the activity, so a date range or
        // category set applied in one test is cleared here.
        DiscoverSearchFilterUtils.getSingletonInstance().clearAllSearchAndFilters();
    }

    private Fragment tab(int position) {
        ViewPager pager = home.getView().findViewById(R.id.pager);
        // Takes the fragment the adapter gives for that position without switching tabs; its view
        // can still be null for a tab not yet built, so the Popular waits check getView() first.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private List<String> texts(int position) {
        // Whole event titles are matched against this list, so a title has to appear as the full
        // text of one view.
        return AppRunner.texts(tab(position).getView());
    }

    private List<String> tabTitles() {
        // Reads the titles straight from the adapter, in page order, which is also the order the
        // tab index arguments elsewhere rely on.
        ViewPager pager = home.getView().findViewById(R.id.pager);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return tabs;
    }

    @Test
    public void homeShowsUpcomingAndPopularEventsOfTheMarket() {
        launch(true);
        // Three pages with a stored market; the first-start test expects the same list without
        // Nearby.
        assertEquals(List.of("Upcoming", "Nearby", "Popular"), tabTitles());
        assertTrue(AppRunner.runUntil(activity, WAIT_MS,
                () -> texts(0).containsAll(List.of(MUSICAL, TRIO, LANTERNS, HARBOUR_NIGHTS))));
        // Checked once after the wait, because the wait only shows that the four Sydney titles
        // have arrived.
        assertFalse(texts(0).contains(MELBOURNE_GAME));
        // 19:00 at the Sydney venue
        assertTrue(texts(0).toString(), texts(0).contains("Sat, Jan 9 \u2022 7:00 PM"));
        assertEquals("Sydney", ((TextView) home.getView().findViewById(R.id.location_textview)).getText().toString());

        ViewPager pager = home.getView().findViewById(R.id.pager);
        // Nearby shows a map rather than a list, so after a short run of the main loop only the
        // map view's visibility is checked.
        pager.setCurrentItem(1);
        AppRunner.run(activity, 500);
        assertEquals(View.VISIBLE, tab(1).getView().findViewById(R.id.map).getVisibility());

        pager.setCurrentItem(2);
        // getView() is tested first because the Popular fragment may not have a view until the
        // pager has settled on it.
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> tab(2).getView() != null
                && texts(2).containsAll(List.of(MUSICAL, TRIO, LANTERNS, HARBOUR_NIGHTS))));
        assertFalse(texts(2).contains(MELBOURNE_GAME));
    }

    @Test
    public void firstStartOnTheDefaultMarketLeavesNearbyOut() {
        // no stored market and no device location: the start-up falls back to the default market
        launch(false);
        // With no stored market the Nearby page is missing, which leaves Popular at index 1 rather
        // than 2.
        assertEquals(List.of("Upcoming", "Popular"), tabTitles());
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> texts(0).contains(TRIO)));
    }

    @Test
    public void dateRangeFromFilterButtonNarrowsUpcomingList() {
        launch(true);
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> texts(0).contains(TRIO)));

        // Opens the filter settings, which take the home's place in the content frame, as the next
        // assertion checks.
        home.getView().findViewById(R.id.fab_discover).performClick();
        AppRunner.run(activity, 500);
        Fragment filter = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(filter instanceof EditEventFilterSettingsFragment);
        // Months count from 0 in the picker, so the 1 here is the second month; this range is
        // expected to keep LANTERNS and drop TRIO, MUSICAL and HARBOUR_NIGHTS.
        pickDate(filter.getView().findViewById(R.id.start_date), 2027, 1, 1);
        pickDate(filter.getView().findViewById(R.id.end_date), 2027, 1, 28);
        filter.getView().findViewById(R.id.apply_filter_button).performClick();

        // The list is read only once the frame holds home again; until then the Upcoming tab could
        // still show the unfiltered events.
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) == home && texts(0).contains(LANTERNS)
                && !texts(0).contains(TRIO)));
        // Checked after the wait, which covered only LANTERNS and TRIO.
        assertFalse(texts(0).toString(), texts(0).contains(MUSICAL) || texts(0).contains(HARBOUR_NIGHTS));
    }

    @Test
    public void datePickerOpenWhenTheScreenTurnsClosesAndOpensAgainFromItsButton() {
        launch(true);
        home.getView().findViewById(R.id.fab_discover).performClick();
        AppRunner.run(activity, 500);
        // Opens the date picker so that it is showing when the activity is recreated.
        activity.findViewById(R.id.start_date).performClick();
        AppRunner.run(activity, 300);

        // Restarts the activity as a configuration change does; activity is fetched again because
        // the old instance is gone.
        controller.recreate();
        activity = controller.get();
        AppRunner.run(activity, 500);
        // The dialog must not come back under its "datePicker" tag after the restart.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("datePicker"));
        // pickDate asserts that a new picker opens, so this shows the start date button still
        // works after the restart.
        pickDate(activity.findViewById(R.id.start_date), 2027, 1, 1);
    }

    @Test
    public void categoryFilterFromFilterButtonNarrowsPopularList() throws InterruptedException {
        launch(true);
        ViewPager pager = home.getView().findViewById(R.id.pager);
        // Switches to Popular first, so the category filter applied below is checked against that
        // tab's list.
        pager.setCurrentItem(2);
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> tab(2).getView() != null && texts(2).contains(TRIO)));

        home.getView().findViewById(R.id.fab_discover).performClick();
        AppRunner.run(activity, 500);
        Fragment filter = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ExpandableListView categories = filter.getView().findViewById(R.id.expandableListView);
        // The category rows arrive asynchronously, so the test waits for the Music row before
        // touching it.
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> categoryRow(categories, "Music") != null));
        // a tap on the check mark of the Music row clears Music with its genres
        View music = categoryRow(categories, "Music");
        // The touch down lands 10 pixels in from the row's right edge and 10 pixels from its top,
        // ahead of the item click on the same row.
        music.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, music.getWidth() - 10, 10, 0));
        // The position comes from the row view, because the child index categoryRow walks is
        // counted from the first visible row and can differ from the adapter position.
        int position = categories.getPositionForView(music);
        categories.performItemClick(music, position, categories.getItemIdAtPosition(position));
        filter.getView().findViewById(R.id.apply_filter_button).performClick();

        // Once Music is cleared, MUSICAL should stay and TRIO should go.
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) == home && texts(2).contains(MUSICAL) && !texts(2).contains(TRIO)));
        // Checked after the wait, which covered only MUSICAL and TRIO.
        assertFalse(texts(2).toString(), texts(2).contains(LANTERNS) || texts(2).contains(HARBOUR_NIGHTS));

        // the filter's reset brings every category back (the categories stay cached for the app's life);
        // the button ignores a tap within a second of the last one
        Thread.sleep(1100);
        home.getView().findViewById(R.id.fab_discover).performClick();
        AppRunner.run(activity, 500);
        filter = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Reset comes before apply, so the settings applied are the reset ones.
        filter.getView().findViewById(R.id.reset_filter_button).performClick();
        filter.getView().findViewById(R.id.apply_filter_button).performClick();
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) == home && texts(2).containsAll(List.of(MUSICAL, TRIO, LANTERNS))));
    }

    /** The shown row of the category list with this label, or null. */
    private static View categoryRow(ExpandableListView list, String label) {
        // Only children that are currently laid out are searched, so a row scrolled out of view
        // also gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only CheckedTextView rows are compared with the label, and the text has to match it
            // exactly.
            if (row instanceof CheckedTextView && label.equals(((CheckedTextView) row).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    @Config(shadows = ShadowPlaceGeocoder.class)
    public void choosingAnotherPlaceSwitchesTheHomeToItsMarket() {
        launch(true);
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> texts(0).contains(TRIO)));

        // what the search screen's location field hands on for a chosen place
        UserLocationPreferenceManager.getInstance().changeMarketAndNotify("Melbourne", "Victoria", "", "Australia");
        // Waits both for Melbourne's game to appear and for the Sydney title to go, so neither
        // market's events are mixed in.
        assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> texts(0).contains(MELBOURNE_GAME)
                && !texts(0).contains(TRIO)));
        // The stored market id has to move from the 701 set at launch to the 702 expected for
        // Melbourne.
        assertEquals(702, MarketLocationManager.INSTANCE.getCurrentMarketId(activity));
        assertEquals("Melbourne", ((TextView) home.getView().findViewById(R.id.location_textview)).getText().toString());
    }

    /** The platform geocoder knowing one place by name. */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            Address melbourne = new Address(Locale.US);
            melbourne.setLatitude(-37.81);
            melbourne.setLongitude(144.96);
            // A name starting with "Melbourne" gets the single address at -37.81, 144.96; any
            // other name gets an empty list, and maxResults is ignored.
            return name.startsWith("Melbourne") ? List.of(melbourne) : List.of();
        }
    }

    /** Taps the date button and sets the date (month from 0) in the picker it opens. */
    private void pickDate(View button, int year, int month, int day) {
        button.performClick();
        // Runs the main loop so the click can show the picker before it is looked up by its tag.
        AppRunner.run(activity, 300);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("datePicker");
        assertNotNull(picker);
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // Setting the date and then pressing the positive button works as a user picking a date
        // and confirming, which passes the date to the dialog's listener.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the loop again so the chosen date reaches the screen before the caller goes on.
        AppRunner.run(activity, 300);
    }
}
