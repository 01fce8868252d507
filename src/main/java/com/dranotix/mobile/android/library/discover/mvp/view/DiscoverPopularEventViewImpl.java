/*
 * Popular-tab fragment that shows events in a RecyclerView through RedesignEventsAdapter. It
 * reloads them when the preferred location changes, when connectivity returns after being offline,
 * when a LAST_MARKET_ID preference change is reported, when an EventBus filter event arrives, or
 * on resume if the list is empty or the last load is over five minutes old. A refresh stamps
 * lastTimeLaunched, clears the adapter and asks the presenter for the current market's events.
 * Results come back through showPopularEvents, which fills the adapter and then requests images,
 * delivered through onImagesAvailable. The callbacks are built in onCreate so that
 * registerForUpdates in onResume can pass them to the base class.
 */
package com.dranotix.mobile.android.library.discover.mvp.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obrenor.app.Utils;
import com.obrenor.app.model.Event;
import com.obrenor.app.ws.ConnectivityStatus;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.listeners.UserLocationPreferenceListener;
import com.dranotix.android.shared.system.ConnectivityListener;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.discover.EditEventFilterSettingsFragment;
import com.dranotix.mobile.android.library.discover.delegate.DiscoverNavigationDelegate;
import com.dranotix.mobile.android.library.ui.adapter.RedesignEventsAdapter;
import com.dranotix.mobile.android.library.ui.views.CustomLinearLayoutManager;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.voltron.datamodel.DiscoveryMultiEventImagesData;
import com.dranotix.voltron.datamodel.SearchResultsEventData;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiscoverPopularEventViewImpl extends DiscoverEventViewImpl implements DiscoverEventView, RedesignEventsAdapter.EventAdapterClickListener {

    private RedesignEventsAdapter redesignEventsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCallbacks();
    }

    private void initCallbacks() {
        // The first callback only records the description; later ones refresh only when it
        // differs. Example: null then "A" stores A, "A" again does nothing, and "B" refreshes and
        // stores B.
        locationPreferenceListener = new UserLocationPreferenceListener() {
            @Override
            public void onPreferredLocationChanged(String locationDescription) {
                if (locationText == null) {
                    locationText = locationDescription;
                } else if (!locationText.equals(locationDescription)) {
                    refreshEventData();
                    locationText = locationDescription;
                }
            }
        };

        connectivityListener = new ConnectivityListener() {
            @Override
            public void onConnectivityChange(final ConnectivityStatus connectivityStatus) {
                // The first status is used as its own previous value; a refresh happens only when
                // the previous status was offline and the device is now connected.
                if (currentNetStatus == null) {
                    currentNetStatus = connectivityStatus;
                }
                if (wasOffline() && SharedToolkit.isConnected()) {
                    refreshEventData();
                }
                // Stored after the check so the next change is compared against this one.
                currentNetStatus = connectivityStatus;
            }
        };
    }

    private void refreshEventData() {
        lastTimeLaunched = System.currentTimeMillis();
        // The adapter is cleared first because showLoading displays the body spinner only for an
        // empty list.
        redesignEventsAdapter.clear();
        presenter.refreshEventDataForView(MarketLocationManager.INSTANCE.getCurrentMarketId(getContext()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trackLoadTime();
        setupRecView();
        showUserDrawer();
    }

    private void setupRecView() {
        // Created here, after the base view setup and before onViewStateRestored applies any saved
        // scroll state to it.
        layoutManager = new CustomLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setExtraLayoutSpace(Utils.getHeightForCachingRecyclerView(getActivity()));
        RecyclerView recyclerView = binding.rvEvents.getRecyclerView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addOnScrollListener(new RecyclerOnScroll());
        redesignEventsAdapter = new RedesignEventsAdapter(getActivity());
        redesignEventsAdapter.setClickListener(this);
        recyclerView.setAdapter(redesignEventsAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerForUpdates();
        checkIfShouldRefresh();
        // EventBus registration lasts only while resumed, so filter events sent while paused are
        // not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The tab name goes into the arguments, where the base onCreate reads it.
     */
    public static DiscoverPopularEventViewImpl newInstance(String tabName) {
        DiscoverPopularEventViewImpl fragment = new DiscoverPopularEventViewImpl();
        Bundle args = new Bundle();
        args.putString(KEY_TAB_NAME, tabName);
        fragment.setArguments(args);
        return fragment;
    }

    private void checkIfShouldRefresh() {
        // The two checks are independent: an empty list triggers a fetch, and a stale timestamp
        // can also trigger a full refresh on the same resume.
        if (redesignEventsAdapter.getItemCount() == 0) {
            presenter.resetGetEventsHandler();
            presenter.fetchEvents(MarketLocationManager.INSTANCE.getCurrentMarketId(getContext()));
        }
        // Example: resuming 6 minutes after the last launch gives 360000 > 300000, so the data is
        // refreshed.
        boolean timeExceeded = (System.currentTimeMillis() - lastTimeLaunched) > TIME_BETWEEN_FRAG_LAUNCHES_MS;
        if (timeExceeded) {
            refreshEventData();
        }
    }

    @Override
    public void fetchImagesForEvents(List<Event> events) {
        presenter.getImagesForEvents(events);
    }

    @Override
    public void fetchImagesForUpcomingEvents(List<SearchResultsEventData> events) {}

    @Override
    public void showPopularEvents(List<Event> events) {
        hideError();
        hideLoading();
        // Restores the collapsing that showError turns off for an empty list.
        if (isToolBarCollapseDisabled()) {
            enableToolBarCollapse();
        }
        prepareEventList(events);
        fetchImagesForEvents(events);
    }
    
    public void prepareEventList(List<Event> events){
        // The upcoming tab appends each page, while other tabs replace the whole list.
        if (tabName.equals("UPCOMING")) {
            redesignEventsAdapter.addEvents(events);
        } else {
            redesignEventsAdapter.setEvents(events);
        }
        // A response that ends a load-more removes the footer, and clearing the flag lets the next
        // scroll to the end request again.
        if(isScrolledToBottom){
            redesignEventsAdapter.removeFooter();
        }
        isScrolledToBottom = false;
    }

    @Override
    public void showLoading() {
        // The body spinner is shown only when no events are listed; otherwise the existing list
        // stays visible.
        if (binding != null && redesignEventsAdapter.getItemCount() == 0) {
            binding.rvEvents.showBodyLoading();
        }
    }

    @Override
    public void hideLoading() {
        binding.rvEvents.hideBodyLoading();
        redesignEventsAdapter.removeFooter();
    }

    @Override
    public void showError() {
        // With events already shown, an error leaves the list in place; only an empty list gets
        // the message and a pinned toolbar.
        if (redesignEventsAdapter.getItemCount() == 0) {
            binding.rvEvents.showEmptyResultsBody(getString(R.string.tm_search_no_result_nearby));
            disableToolBarCollapse();
        }
    }

    @Override
    public void onImagesAvailable(DiscoveryMultiEventImagesData imagesData, HashSet<String> updatedEventIds) {
        redesignEventsAdapter.updateEventImages(imagesData, updatedEventIds);
    }

    @Override
    public void showFooter() {
        redesignEventsAdapter.addFooter();
    }

    @Override
    public void onClick(Event event) {
        onSelectedEvent(event);
    }

    @Override
    protected void onSelectedEvent(Event event) {
        if(navigationDelegate == null){
            navigationDelegate = new DiscoverNavigationDelegate(getActivity());
        }
        navigationDelegate.handleEventClick(event);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the "LAST_MARKET_ID" key triggers a reload; other preference keys are ignored.
        if (key.equals("LAST_MARKET_ID")) {
            onMarketIdChanged();
        }
    }

    private void onMarketIdChanged() {
        refreshEventData();
    }

    /**
     * Delivered through EventBus while the fragment is resumed; any applied filter reloads the
     * list.
     */
    @Subscribe
    public void onFilterApplied(EditEventFilterSettingsFragment.OnFilterAppliedEvent event) {
        refreshEventData();
    }
}
