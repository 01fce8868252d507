/*
 * Loads a venue's upcoming events one page at a time and drives a VenueUpcomingEventsFragment with
 * the results. startSearch builds a SearchLightConfig from the running offset and issues the
 * search. onSuccess converts the returned events to SearchResultsEventData, gives them to the
 * fragment and advances the offset. prepareUpcomingEventsData decides whether more pages remain
 * and which loading, footer and empty-state views to show. Callers use resetHandler before asking
 * for a fresh first page; otherwise each startSearch continues where the last successful page
 * ended.
 */
package com.dranotix.mobile.android.library.handlers;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.SearchLightConfig;
import com.obrenor.app.model.Venue;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.fragment.VenueUpcomingEventsFragment;
import com.dranotix.mobile.android.library.util.LegacyToVoltronUtils;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.voltron.datamodel.SearchResultsEventData;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Handler class for detail event listing response from eventlight call
 */
public class GetVenueEventsHandler implements DataCallback<List<Event>> {
    /**
     * Rows requested per page; a returned page shorter than this is taken as the last one.
     */
    public static final int DEFAULT_PAGE_SIZE = 50;

    DataActionHandler handler;
    VenueUpcomingEventsFragment fragment;
    /**
     * Offset sent as start with the next search. It grows by the size of each page and is reset
     * to 0 by resetHandler.
     */
    private int totalStartIndex = 0;

    public GetVenueEventsHandler(VenueUpcomingEventsFragment fragment) {
        this.fragment = fragment;
    }

    public void startSearch(Venue venue) {
        // Drops any search still running, so only one page request is outstanding.
        cancel();

        SearchLightConfig mConfig = new SearchLightConfig();

        mConfig.setStart( totalStartIndex + "");
        mConfig.setRows(DEFAULT_PAGE_SIZE + "");

        mConfig.setRadius("5000");

        // A venue id restricts the search to that venue alone; without an id, the venue name is
        // sent as a free-text query instead.
        if(venue.getId() != null) {
            List<String> venueIdList = new ArrayList<>();
            venueIdList.add(venue.getId());
            mConfig.setVenueIds(venueIdList);
        } else {
            mConfig.setQuery(venue.getVenueName());
        }

        mConfig.setSortBy("eventdate");

        handler = DataServices.doEventSearchLight(mConfig,
                MarketLocationManager.INSTANCE.getMarketLocation(fragment.getActivity()), false, this);
    }

    @Override
    public void onProgress(Progress progress) {

    }

    @Override
    public void onFailure(Throwable e) {
        // On failure the offset is left unchanged, so a later startSearch asks for the same page
        // again.
        Timber.i("getVenueDetails onFailure:" + e.getMessage());
        fragment.hideFooterProgress();
        fragment.hideBodyLoading();
    }

    @Override
    public void onFinish() {
        // Clearing the handle after each response lets the next startSearch begin without
        // cancelling a request that has already finished.
        cancel();
    }

    public void resetHandler() {
       totalStartIndex = 0;
    }

    @Override
    public void onSuccess(List<Event> mscEvents) {
        List<SearchResultsEventData> voltronList = LegacyToVoltronUtils.mapToSearchResultsEvent(mscEvents);
        fragment.populateReferenceDistanceMap(voltronList);
        prepareUpcomingEventsData(voltronList);
        // Advanced after the page is handed on, so it only affects the next startSearch; e.g. a
        // 50-event page makes the next start "50", the one after "100".
        totalStartIndex += mscEvents.size();
    }


    public void cancel() {
        if (handler != null) {
            handler.cancel();
        }
        handler = null;
    }

    /**
     * Chooses the view state from the page size. A page of 30 events (below 50) shows the list,
     * marks loading completed and hides the footer spinner. A page of exactly 50 shows the footer
     * spinner, since another page may follow.
     */
    public void prepareUpcomingEventsData(List<SearchResultsEventData> upcomingEventsList) {
        if (upcomingEventsList == null || upcomingEventsList.isEmpty()) {
            fragment.setIsCompleted(true);
            fragment.hideFooterProgress();
            fragment.hideBodyLoading();
            // The no-events layout is shown only when the list is at its first item, so an empty
            // later page reached after scrolling down does not bring up the empty state. The cast
            // requires the recycler view to use a LinearLayoutManager.
            boolean isViewAtTop = ((LinearLayoutManager) fragment.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition() == 0;
            if (isViewAtTop) {
                fragment.showNoEventsLayout();
            }
        } else {
            fragment.hideBodyLoading();
            if (upcomingEventsList.size() < DEFAULT_PAGE_SIZE)
            {
                fragment.setIsCompleted(true);
                fragment.hideFooterProgress();
            }
            else
            {
                fragment.showFooterProgress();
            }
            fragment.hideNoEventsLayout();
            fragment.prepareUpcomingEventList(upcomingEventsList);
        }
    }
}
