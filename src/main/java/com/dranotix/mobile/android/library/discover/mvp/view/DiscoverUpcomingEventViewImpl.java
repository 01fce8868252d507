/*
 * Shows a vertical list of upcoming events for one discover tab, building on
 * DiscoverEventViewImpl, which supplies the presenter, binding and the shared state fields used
 * here. onResume registers the location and connectivity listeners and the EventBus subscription,
 * then asks the presenter for events. The presenter answers through showUpcomingEvents, which
 * fills the adapter and requests images. Images come back through onImagesAvailable. A full reload
 * through refreshEventData happens on a changed preferred location, on reconnecting after being
 * offline, on a new market id, on an applied filter and when the data is stale. The adapter is
 * only created in onViewCreated, so these paths rely on the view existing first.
 */
package com.dranotix.mobile.android.library.discover.mvp.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.dranotix.mobile.android.library.ui.adapter.RedesignUpcomingEventsAdapter;
import com.dranotix.mobile.android.library.ui.views.CustomLinearLayoutManager;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.voltron.datamodel.DiscoveryMultiEventImagesData;
import com.dranotix.voltron.datamodel.SearchResultsEventData;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The type Discover upcoming event view.
 */
public class DiscoverUpcomingEventViewImpl extends DiscoverEventViewImpl implements RedesignUpcomingEventsAdapter.SearchEventAdapterClickListener {

    /**
     * Null until setupRecView runs from onViewCreated; every method that touches it assumes the
     * view has already been created.
     */
    private RedesignUpcomingEventsAdapter redesignUpcomingEventsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners are only built here; registerForUpdates, called from onResume, is what
        // hooks them up.
        initCallbacks();
    }

    private void initCallbacks() {
        locationPreferenceListener = new UserLocationPreferenceListener() {
            @Override
            public void onPreferredLocationChanged(String s) {
                // The first callback only records the location, with no reload. After that, a
                // different value reloads before storing it: null then "A" just stores, and "A"
                // then "B" refreshes and stores "B". An equal value does nothing.
                if (locationText == null) {
                    locationText = s;
                } else if (!locationText.equals(s)) {
                    refreshEventData();
                    locationText = s;
                }
            }
        };

        connectivityListener = new ConnectivityListener() {
            @Override
            public void onConnectivityChange(ConnectivityStatus connectivityStatus) {
                // Seeds the previous status on the first callback so wasOffline has something to
                // compare against. A refresh happens only when it reports offline and
                // SharedToolkit says the device is connected now.
                if (currentNetStatus == null) {
                    currentNetStatus = connectivityStatus;
                }
                if (wasOffline() && SharedToolkit.isConnected()) {
                    refreshEventData();
                }
                // Updated after the check so the next callback is compared against this status.
                currentNetStatus = connectivityStatus;
            }
        };
    }

    private void refreshEventData() {
        // Stamping the time here means checkIfShouldRefresh will not reload again until
        // TIME_BETWEEN_FRAG_LAUNCHES_MS has passed.
        lastTimeLaunched = System.currentTimeMillis();
        // Cleared before requesting so the new results do not get appended to old ones, since the
        // upcoming tab adds events rather than replacing them.
        redesignUpcomingEventsAdapter.clear();
        presenter.refreshEventDataForView(MarketLocationManager.INSTANCE.getCurrentMarketId(getContext()));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // track upcoming page load time
        trackLoadTime();

        setupRecView();
        showUserDrawer();
    }

    private void setupRecView() {
        layoutManager = new CustomLinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Extra layout space makes the manager lay out rows beyond the visible area, sized by the
        // Utils helper for this activity.
        layoutManager.setExtraLayoutSpace(Utils.getHeightForCachingRecyclerView(getActivity()));
        RecyclerView rvEvents = binding.rvEvents.getRecyclerView();
        rvEvents.setHasFixedSize(true);
        rvEvents.setLayoutManager(layoutManager);
        rvEvents.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvEvents.setVerticalScrollBarEnabled(false);
        ((SimpleItemAnimator) rvEvents.getItemAnimator()).setSupportsChangeAnimations(false);
        rvEvents.addOnScrollListener(new RecyclerOnScroll());

        redesignUpcomingEventsAdapter = new RedesignUpcomingEventsAdapter(getActivity());
        redesignUpcomingEventsAdapter.setClickListener(this);
        rvEvents.setAdapter(redesignUpcomingEventsAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerForUpdates();
        checkIfShouldRefresh();
        // Paired with the unregister in onPause, so onFilterApplied only fires while the fragment
        // is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void fetchImagesForEvents(List<Event> events) {
        // Do nothing
    }

    public static DiscoverUpcomingEventViewImpl newInstance(String tabName) {
        DiscoverUpcomingEventViewImpl discoverUpcomingEventViewImpl = new DiscoverUpcomingEventViewImpl();
        Bundle args = new Bundle();
        // The tab name is stored as an argument under "key_tab_name" rather than passed to a
        // constructor.
        args.putString("key_tab_name", tabName);
        discoverUpcomingEventViewImpl.setArguments(args);
        return discoverUpcomingEventViewImpl;
    }

    private void checkIfShouldRefresh() {
        // An empty adapter means nothing has loaded yet, so the handler is reset and a first fetch
        // starts. The stale check below runs regardless, so one call can both fetch and refresh.
        if (redesignUpcomingEventsAdapter.getItemCount() == 0) {
            presenter.resetGetEventsHandler();
            presenter.fetchEvents(MarketLocationManager.INSTANCE.getCurrentMarketId(getContext()));
        }
        long diffTime = System.currentTimeMillis() - lastTimeLaunched;
        if (diffTime > TIME_BETWEEN_FRAG_LAUNCHES_MS) {
            refreshEventData();
        }
    }

    @Override
    public void onImagesAvailable(DiscoveryMultiEventImagesData discoveryMultiEventImagesData, HashSet<String> noImagesEventSet) {
        redesignUpcomingEventsAdapter.updateEventImages(discoveryMultiEventImagesData, noImagesEventSet);
    }

    @Override
    public void showPopularEvents(List<Event> events) {
        // Do nothing
    }

    @Override
    public void showUpcomingEvents(List<SearchResultsEventData> searchResultsEventDataList) {
        // Clears error and loading state first, and turns toolbar collapsing back on, since
        // showError turns it off for an empty list.
        hideError();
        hideLoading();
        if (isToolBarCollapseDisabled()) {
            enableToolBarCollapse();
        }
        prepareEventList(searchResultsEventDataList);
        fetchImagesForUpcomingEvents(searchResultsEventDataList);
    }

    @Override
    public void fetchImagesForUpcomingEvents(List<SearchResultsEventData> searchResultsEventDataList) {
        presenter.getImagesForUpcomingEvents(searchResultsEventDataList);
    }

    public void prepareEventList(List<SearchResultsEventData> searchResultsEventDataList) {
        // The upcoming tab appends each batch, so pages accumulate; any other tab name replaces
        // the list.
        if (tabName.equals(DiscoverViewPagerImpl.TAB_UPCOMING)) {
            redesignUpcomingEventsAdapter.addEvents(searchResultsEventDataList);
        } else {
            redesignUpcomingEventsAdapter.setEvents(searchResultsEventDataList);
        }

        // If the load came from reaching the bottom, its footer is removed. The flag is reset
        // either way so the next bottom scroll starts clean.
        if (isScrolledToBottom) {
            redesignUpcomingEventsAdapter.removeFooter();
        }
        isScrolledToBottom = false;
    }

    @Override
    public void showLoading() {
        // The full-body spinner is only shown for an empty list; it is skipped if the binding is
        // already gone.
        if (binding != null && redesignUpcomingEventsAdapter.getItemCount() == 0) {
            binding.rvEvents.showBodyLoading();
        }
    }

    @Override
    public void hideLoading() {
        binding.rvEvents.hideBodyLoading();
        redesignUpcomingEventsAdapter.removeFooter();
    }

    @Override
    public void showError() {
        // The no-results message is only shown when nothing is listed; an error with items present
        // leaves the list as it is.
        if (redesignUpcomingEventsAdapter.getItemCount() == 0) {
            binding.rvEvents.showEmptyResultsBody(getString(R.string.tm_search_no_result_nearby));
            disableToolBarCollapse();
        }
    }

    @Override
    public void showFooter() {
        redesignUpcomingEventsAdapter.addFooter();
    }

    @Override
    public void onClick(SearchResultsEventData eventData) {
        onSelectedEvent(eventData);
    }

    protected void onSelectedEvent(SearchResultsEventData eventData) {
        // The delegate is created lazily on the first click.
        if (navigationDelegate == null)
            navigationDelegate = new DiscoverNavigationDelegate(getActivity());
        navigationDelegate.handleEventClick(eventData);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the "LAST_MARKET_ID" key triggers a reload; all other preference keys are ignored.
        if ("LAST_MARKET_ID".equals(key)) {
            onMarketIdChanged();
        }
    }

    private void onMarketIdChanged() {
        refreshEventData();
    }

    @Subscribe
    public void onFilterApplied(EditEventFilterSettingsFragment.OnFilterAppliedEvent filterAppliedEvent) {
        refreshEventData();
    }
}
