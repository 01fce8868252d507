/*
 * Hosts the discover screen: a toolbar, search bar, location label and filter button above a
 * ViewPager with tabs. onCreate picks the ordered list of tab names, from stored preferences or a
 * fixed default. onViewCreated turns that list into pages through addTabsToAdapter, which also
 * fills pagerTabs, the map from pager position to tab name. onPageSelected and handleFabVisibility
 * read that map to show the filter button only on Upcoming and to track page views. While resumed,
 * the fragment listens for the preferred location and writes its first part into the location
 * label.
 */
package com.dranotix.mobile.android.library.discover.mvp.view;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.collection.SparseArrayCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.WebserviceConfiguration;
import com.dranotix.android.shared.listeners.UserLocationPreferenceListener;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.android.shared.tracking.Tracker;
import com.dranotix.android.shared.tracking.TrackerParams;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.activity.DrawerActivity;
import com.dranotix.mobile.android.library.activity.MainActivity;
import com.dranotix.mobile.android.library.databinding.FragmentDiscoverViewpagerBinding;
import com.dranotix.mobile.android.library.discover.delegate.DiscoverNavigationDelegate;
import com.dranotix.mobile.android.library.discover.delegate.DiscoverTrackingDelegate;
import com.dranotix.mobile.android.library.discover.mvp.presenter.DiscoverPopularPresenter;
import com.dranotix.mobile.android.library.discover.mvp.presenter.DiscoverUpcomingPresenter;
import com.dranotix.mobile.android.library.location.UserLocationPreferenceManager;
import com.dranotix.mobile.android.library.nearby.NearByTabFragment;
import com.dranotix.mobile.android.library.recommendations.presenter.ForYouPresenter;
import com.dranotix.mobile.android.library.recommendations.presenter.ThisWeekPresenter;
import com.dranotix.mobile.android.library.recommendations.view.ForYouFragment;
import com.dranotix.mobile.android.library.recommendations.view.ThisWeekFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The type Discover view pager.
 */
public class DiscoverViewPagerImpl extends Fragment implements ViewPager.OnPageChangeListener, UserLocationPreferenceListener {

    /**
     * The constant IS_LAST_SELECTED_TAB_POPULAR.
     */
    public static boolean IS_LAST_SELECTED_TAB_POPULAR = false;
    /**
     * The constant TAB_POPULAR.
     */
    public static final String TAB_POPULAR = "POPULAR";
    /**
     * The constant TAB_UPCOMING.
     */
    public static final String TAB_UPCOMING = "UPCOMING";
    /**
     * The constant TAB_NEARBY.
     */
    public static final String TAB_NEARBY = "NEARBY";
    /**
     * The constant TAB_FOR_YOU.
     */
    public static final String TAB_FOR_YOU = "URSA_FORYOU";
    /**
     * The constant TAB_THIS_WEEK.
     */
    public static final String TAB_THIS_WEEK = "URSA_THISWEEK";
    /**
     * Set in onCreateView and used by every view method afterwards.
     */
    private FragmentDiscoverViewpagerBinding binding;
    /**
     * The Discover tabs.
     */
    public List<String> discoverTabs = Arrays.asList(TAB_FOR_YOU, TAB_THIS_WEEK, TAB_NEARBY, TAB_UPCOMING);
    private DiscoverNavigationDelegate navigationDelegate;
    /**
     * Time of the last filter-button tap, used to ignore taps that come too quickly.
     */
    private long lastFabClickTime;
    /**
     * Only set when the Nearby page is actually added; it stays null otherwise, and onPageSelected
     * checks for that.
     */
    private NearByTabFragment nearByTabFragment;
    private MainActivity parentActivity;
    /**
     * Read once in onCreate; when true, addTabsToAdapter adds no Nearby page.
     */
    private boolean nearbyDisabled = false;
    /**
     * Holds one entry per page really added, in pager order. It can be shorter than discoverTabs
     * when names are skipped, which is why position lookups use this list.
     */
    private final List<String> pagerTabs = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationDelegate = new DiscoverNavigationDelegate(getActivity());
        // The cast requires the hosting activity to be a MainActivity.
        this.parentActivity = (MainActivity) getActivity();
        nearbyDisabled = AppPreference.isDisableNearby(getActivity().getApplicationContext());
        String jsonTabList = AppPreference.getDiscoverTabOrder(getActivity().getApplicationContext());
        // The stored value is a comma-separated list of tab names, for example
        // "URSA_FORYOU,NEARBY" gives two entries. Entries are not trimmed, so " NEARBY" would
        // match no tab and be dropped later.
        List<String> tempDiscoverTabs = Arrays.asList(jsonTabList.split(","));
        String tapCertPrefix = WebserviceConfiguration.getTapCertPrefix(SharedToolkit.getApplicationContext());
        // Only the production environment with the "tm_na" prefix (any case) uses the stored
        // order. Everything else gets Upcoming, Nearby, Popular, so the field's initial list is
        // always replaced here.
        if (WebserviceConfiguration.isProdEnv() && tapCertPrefix.equalsIgnoreCase("tm_na")) {
            discoverTabs = tempDiscoverTabs;
        } else {
            discoverTabs = Arrays.asList(TAB_UPCOMING, TAB_NEARBY, TAB_POPULAR);
        }
        FirebaseCrashlytics.getInstance().setCustomKey("DiscoverViewPagerShown", true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_discover_viewpager, container, false);
        ((MainActivity) getActivity()).setSupportActionBar(binding.toolbar);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setClickListeners();
        setupPagerAndTabs();
        // The pager must have its adapter before selectTabOnStart can set the current item, so the
        // order of these calls matters.
        selectTabOnStart();
        setupBar();
    }

    private void setupBar() {
        // Clears the title, shows the menu icon as the home button and recomputes the badge;
        // nothing happens if there is no action bar.
        DrawerActivity drawerActivity = (DrawerActivity) getActivity();
        ActionBar actionBar = drawerActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            parentActivity.calcActionBarBadge();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so location updates only reach the label while
        // resumed.
        UserLocationPreferenceManager.getInstance().registerListenerForUpdates(this);
        // Re-attaches the toolbar on every resume, but skips this if the activity is finishing or
        // has no action bar.
        if (parentActivity != null && !parentActivity.isFinishing() && binding.toolbar != null && parentActivity.getSupportActionBar() != null) {
            parentActivity.setSupportActionBar(binding.toolbar);
            parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            parentActivity.calcActionBarBadge();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UserLocationPreferenceManager.getInstance().unregisterListenerFromUpdateList(this);
    }

    private void setupPagerAndTabs() {
        DiscoverTabPagerAdapter discoverTabPagerAdapter = new DiscoverTabPagerAdapter(getChildFragmentManager());
        addTabsToAdapter(discoverTabPagerAdapter, discoverTabs);
        binding.pager.setAdapter(discoverTabPagerAdapter);
        binding.pager.addOnPageChangeListener(this);
        // Only does anything below Lollipop, where tabs get a custom title view.
        setPreLollipopTitles();
        binding.tabLayout.setupWithViewPager(binding.pager);
        // Called by hand because adding the listener does not report the page already shown; this
        // sets the filter button and tracks the first tab.
        onPageSelected(0);
    }

    private void addTabsToAdapter(DiscoverTabPagerAdapter discoverTabPagerAdapter, List<String> discoverTabs) {
        // i counts every configured name, including skipped ones, so ForYou and ThisWeek receive
        // their index in discoverTabs, not their pager position. For example, with [NEARBY,
        // URSA_FORYOU] and Nearby disabled, ForYou gets 1 but sits at pager position 0.
        int i = 0;
        pagerTabs.clear();
        for (String index : discoverTabs) {
            // The page count before the switch shows whether this name produced a page.
            int before = discoverTabPagerAdapter.getCount();
            int selection;
            // Names map first to a code, then the code picks the fragment. Unknown names get -1,
            // which matches no case, so nothing is added for them.
            switch (index) {
                case TAB_UPCOMING:
                    selection = 0;
                    break;
                case TAB_NEARBY:
                    selection = 2;
                    break;
                case TAB_FOR_YOU:
                    selection = 1;
                    break;
                case TAB_THIS_WEEK:
                    selection = 4;
                    break;
                case TAB_POPULAR:
                    selection = 3;
                    break;
                default:
                    selection = -1;
            }
            switch (selection) {
                case 0:
                    discoverTabPagerAdapter.addFragment(DiscoverUpcomingEventViewImpl.newInstance(TAB_UPCOMING), "Upcoming");
                    break;
                case 1:
                    discoverTabPagerAdapter.addFragment(ForYouFragment.newInstance(i), "For You");
                    break;
                case 2:
                    if (!nearbyDisabled) {
                        nearByTabFragment = new NearByTabFragment();
                        discoverTabPagerAdapter.addFragment(nearByTabFragment, "Nearby");
                    }
                    break;
                case 3:
                    discoverTabPagerAdapter.addFragment(DiscoverPopularEventViewImpl.newInstance(TAB_POPULAR), "Popular");
                    break;
                case 4:
                    discoverTabPagerAdapter.addFragment(ThisWeekFragment.newInstance(i), "This Week");
                    break;
            }
            if (discoverTabPagerAdapter.getCount() > before) {
                // Recording only names that produced a page keeps pagerTabs aligned with adapter
                // positions.
                pagerTabs.add(index);
            }
            i++;
        }
    }

    private String tabAtPosition(int position) {
        // An out-of-range position gives "", which matches no tab name, so callers hide the button
        // and track nothing.
        return position < pagerTabs.size() ? pagerTabs.get(position) : "";
    }

    /**
     * position is a pager position mapped to the tab name added at that position.
     */
    private void handleFabVisibility(int position) {
        // The filter button is visible only while the Upcoming page is selected.
        if (tabAtPosition(position).equals(TAB_UPCOMING)) {
            binding.fabDiscover.show();
        } else {
            binding.fabDiscover.hide();
        }
    }

    private void setPreLollipopTitles() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Gives each existing tab the custom title layout with its pager title, and marks the
            // selected tab's view as selected.
            for (int position = 0; position < binding.pager.getAdapter().getCount(); position++) {
                if (binding.tabLayout.getTabCount() > position) {
                    TabLayout.Tab tabItem = binding.tabLayout.getTabAt(position);
                    if (tabItem != null) {
                        tabItem.setCustomView(R.layout.tab_custom_title);
                        tabItem.setText(binding.pager.getAdapter().getPageTitle(position));
                        if (binding.tabLayout.getSelectedTabPosition() == position) {
                            tabItem.getCustomView().setSelected(true);
                        }
                    }
                }
            }
        }
    }

    private void setClickListeners() {
        binding.included.searchBarContainer.setOnClickListener(view -> navigationDelegate.goToSearchActivity());
        binding.locationTextview.setOnClickListener(view -> navigationDelegate.goToLocationActivity());
        binding.fabDiscover.setOnClickListener(view -> {
            long currentClickTime = System.currentTimeMillis();
            // Taps within 1000 ms of the previous tap are ignored. The time is saved even for
            // ignored taps, so taps at 0, 800 and 1500 ms open the filter only once: 800 is 800 ms
            // after 0, and 1500 is 700 ms after 800.
            if (currentClickTime - lastFabClickTime > 1000) {
                DiscoverTrackingDelegate.getInstance().trackFilterClicked();
                navigationDelegate.goToFilterFragment();
            }
            lastFabClickTime = currentClickTime;
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        return;
    }

    @Override
    public void onPageSelected(int position) {
        handleFabVisibility(position);
        Tracker tracker = SharedToolkit.getTracker();
        // Records the selected pager position in crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey("DiscoverTab", position);
        if (tabAtPosition(position).equals(TAB_UPCOMING)) {
            tracker.pageViewed(DiscoverUpcomingPresenter.class, new TrackerParams());
        } else if (tabAtPosition(position).equals(TAB_NEARBY)) {
            // if this is called when fragments are not created don't load the map.
            if (nearByTabFragment != null && !nearByTabFragment.isMapVisible())
                nearByTabFragment.loadMap();
            // The map is only loaded if the Nearby fragment exists and its map is not already
            // visible.
            tracker.pageViewed(NearByTabFragment.class, new TrackerParams());
        } else if (tabAtPosition(position).equals(TAB_FOR_YOU)) {
            binding.fabDiscover.hide();
            //tracking for you page viewed
            tracker.pageViewed(ForYouPresenter.class, new TrackerParams());
        } else if (tabAtPosition(position).equals(TAB_POPULAR)) {
            tracker.pageViewed(DiscoverPopularPresenter.class, new TrackerParams());
        } else if (tabAtPosition(position).equals(TAB_THIS_WEEK)) {
            tracker.pageViewed(ThisWeekPresenter.class, new TrackerParams());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        return;
    }

    private void selectTabOnStart() {
        if (IS_LAST_SELECTED_TAB_POPULAR && !MainActivity.IS_FRAGMENT_CALLED_FROM_DRAWER) {
            // Popular is restored only when it was the last tab and the screen was not opened from
            // the drawer. Its position is looked up in discoverTabs, not pagerTabs.
            binding.pager.setCurrentItem(discoverTabs.indexOf(TAB_POPULAR));
        } else {
            binding.pager.setCurrentItem(0);
        }
    }

    @Override
    public void onPreferredLocationChanged(String location) {
        // The label keeps the text before the first comma, so "Austin, TX" shows "Austin"; text
        // without a comma is shown whole.
        int comma = location.indexOf(',');
        String title;
        if (comma != -1) {
            title = location.substring(0, comma);
        } else {
            title = location;
        }
        binding.locationTextview.setText(title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (parentActivity != null) {
            // Recomputes the action bar badge once this view is gone.
            parentActivity.calcActionBarBadge();
        }
    }

    /**
     * The type Discover tab pager adapter.
     */
    protected class DiscoverTabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keys run 0..n-1 in the order pages were added, so a key equals the pager position.
         */
        private final SparseArrayCompat<Fragment> fragmentArray = new SparseArrayCompat<>();
        private final SparseArrayCompat<String> fragmentTitlesArray = new SparseArrayCompat<>();

        /**
         * Instantiates a new Discover tab pager adapter.
         *
         * @param fm the fm
         */
        DiscoverTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Add fragment.
         *
         * @param fragment the fragment
         * @param title    the title
         */
        void addFragment(Fragment fragment, String title) {
            // Using the current size as the key appends at the next position; titles are added in
            // the same call, so both arrays stay aligned.
            fragmentArray.put(fragmentArray.size(), fragment);
            fragmentTitlesArray.put(fragmentTitlesArray.size(), title);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in addTabsToAdapter for this position.
            return fragmentArray.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArray.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title stored with the page at the same position, used by the TabLayout and the
            // pre-Lollipop titles.
            return fragmentTitlesArray.get(position);
        }
    }
}
