/*
 * Pages through one market's upcoming events. fetchEvents asks the model for the page that begins
 * at offset start and keeps the call in getEventsCall, so only one request runs at a time.
 * onSuccess moves start on by the number of events received and sets endOfList when a page is
 * shorter than the model's page size. resetGetEventsHandler cancels any request and rewinds start
 * to zero; fetchEvents never resets start, so a fresh list for a market needs that call first.
 */
package com.dranotix.mobile.android.library.discover.mvp.presenter;

import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.mobile.android.library.discover.mvp.model.DiscoverModel;
import com.dranotix.mobile.android.library.discover.mvp.model.DiscoverModelImpl;
import com.dranotix.voltron.NetworkCall;
import com.dranotix.voltron.NetworkCallback;
import com.dranotix.voltron.NetworkFailure;
import com.dranotix.voltron.datamodel.SearchResultsData;
import com.dranotix.voltron.datamodel.SearchResultsEventData;

import java.util.List;

/**
 * The Upcoming tab: the market's events page by page; scrolling to the bottom loads the next page
 * until a short page ends the list.
 */
public class DiscoverUpcomingPresenter extends DiscoverEventPresenter implements NetworkCallback<SearchResultsData> {

    /**
     * The request in flight; while it is non-null, further fetches are dropped until onSuccess or
     * onFail clears it.
     */
    private NetworkCall<SearchResultsData> getEventsCall;
    /**
     * Kept so onScrollToBottom can ask for the next page of the same market.
     */
    private int marketId;
    /**
     * Offset of the next page, which is the count of events received so far.
     */
    private int start;
    private boolean endOfList;

    public DiscoverUpcomingPresenter(DiscoverModel model) {
        super(model);
    }

    @Override
    public void fetchEvents(int marketId) {
        // A second fetch while a page is loading is ignored rather than queued.
        if (getEventsCall != null) {
            return;
        }
        this.marketId = marketId;
        if (isViewAttached()) {
            getView().showLoading();
            // The offline check runs only with a view attached; offline, no call is made and
            // getEventsCall stays null, so a later fetch can try again.
            if (!SharedToolkit.isConnected()) {
                getView().showOfflineError();
                return;
            }
        }
        getEventsCall = model.fetchUpcomingEvents(marketId, start, this);
    }

    @Override
    public void resetGetEventsHandler() {
        if (getEventsCall != null) {
            getEventsCall.cancel();
            getEventsCall = null;
        }
        // Rewinding both lets the next fetch load the first page and lets scrolling load pages
        // again.
        start = 0;
        endOfList = false;
    }

    @Override
    public void onScrollToBottom() {
        // Both checks stop repeated bottom-of-list scroll events from starting a second request or
        // asking past the last page.
        if (!endOfList && getEventsCall == null) {
            if (isViewAttached()) {
                getView().showFooter();
            }
            fetchEvents(marketId);
        }
    }

    @Override
    public void onSuccess(SearchResultsData data) {
        // Cleared before the view check so the next page can be fetched even if the view has gone.
        getEventsCall = null;
        List<SearchResultsEventData> events = data.events();
        // Read before start is moved on, since only a zero offset marks the first page.
        boolean firstPage = start == 0;
        start += events.size();
        // Say the page size is 20: a page of 20 leaves more to load, a page of 7 ends the list; a
        // full last page costs one more request, which returns no events.
        endOfList = events.size() < DiscoverModelImpl.PAGE_SIZE;
        if (!isViewAttached()) {
            return;
        }
        // Only an empty first page counts as "no events" and shows the error; an empty later page
        // is passed to the view as an empty list.
        if (firstPage && events.isEmpty()) {
            getView().hideLoading();
            getView().showError();
        } else {
            getView().showUpcomingEvents(events);
        }
    }

    @Override
    public void onFail(NetworkFailure failure) {
        // start and endOfList keep their values, so a retry asks for the same page again.
        getEventsCall = null;
        if (isViewAttached()) {
            getView().hideLoading();
            getView().showError();
        }
    }
}
