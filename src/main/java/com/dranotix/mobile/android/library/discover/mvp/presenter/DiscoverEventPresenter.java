package com.dranotix.mobile.android.library.discover.mvp.presenter;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.obrenor.app.model.Event;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.discover.mvp.model.DiscoverModel;
import com.dranotix.mobile.android.library.discover.mvp.view.DiscoverEventView;
import com.dranotix.voltron.NetworkCallback;
import com.dranotix.voltron.NetworkFailure;
import com.dranotix.voltron.datamodel.DiscoveryMultiEventImagesData;
import com.dranotix.voltron.datamodel.SearchResultsEventData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import timber.log.Timber;

/**
 * Loads the events of one Discover tab into its view, and the Discovery images of listed events
 * that came without one.
 */
public abstract class DiscoverEventPresenter extends MvpBasePresenter<DiscoverEventView> {

    protected final DiscoverModel model;

    protected DiscoverEventPresenter(DiscoverModel model) {
        this.model = model;
    }

    public abstract void fetchEvents(int marketId);

    /**
     * Drops the request in flight and loads the first page again.
     */
    public void refreshEventDataForView(int marketId) {
        resetGetEventsHandler();
        fetchEvents(marketId);
    }

    public abstract void resetGetEventsHandler();

    public abstract void onScrollToBottom();

    /**
     * The TAP ids of imageless events are first mapped to Discovery ids; the view then gets the
     * images keyed by TAP id.
     */
    public void getImagesForEvents(List<Event> events) {
        final List<String> tapIds = new ArrayList<>();
        for (Event event : events) {
            if (TmUtil.isEmpty(event.getImageURL()) && event.getTapId() != null) {
                tapIds.add(event.getTapId());
            }
        }
        if (tapIds.isEmpty()) {
            return;
        }
        model.fetchDiscoveryIds(tapIds, new NetworkCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> discoveryIds) {
                if (!discoveryIds.isEmpty()) {
                    fetchImages(discoveryIds, new HashSet<>(tapIds));
                }
            }

            @Override
            public void onFail(NetworkFailure failure) {
                Timber.i("Discover event ids failure");
            }
        });
    }

    /**
     * The view gets the images keyed by the events' Discovery ids.
     */
    public void getImagesForUpcomingEvents(List<SearchResultsEventData> events) {
        List<String> discoveryIds = new ArrayList<>();
        for (SearchResultsEventData event : events) {
            if (TmUtil.isEmpty(event.images()) && !TmUtil.isEmpty(event.discoveryId())) {
                discoveryIds.add(event.discoveryId());
            }
        }
        if (!discoveryIds.isEmpty()) {
            fetchImages(discoveryIds, new HashSet<>(discoveryIds));
        }
    }

    private void fetchImages(List<String> discoveryIds, final HashSet<String> eventIds) {
        model.fetchEventImages(discoveryIds, new NetworkCallback<DiscoveryMultiEventImagesData>() {
            @Override
            public void onSuccess(DiscoveryMultiEventImagesData data) {
                if (isViewAttached() && data != null) {
                    getView().onImagesAvailable(data, eventIds);
                }
            }

            @Override
            public void onFail(NetworkFailure failure) {
                Timber.i("Discover event images failure");
            }
        });
    }
}
