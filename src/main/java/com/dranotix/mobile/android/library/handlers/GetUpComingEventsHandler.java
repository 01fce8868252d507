/*
 * Searches the upcoming events of one artist for ArtistUpcomingEventsFragment and drives that
 * fragment's loading, footer, list and empty states from the result. A search is made only while
 * the fragment's activity is alive, cancels any earlier request, and is centred on the current
 * market location. Events are converted to the search result model, given to the fragment's
 * distance map and then to prepareUpcomingEventsData, and a failure goes the same way as an empty
 * result.
 */
package com.dranotix.mobile.android.library.handlers;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.SearchLightConfig;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.fragment.ArtistUpcomingEventsFragment;
import com.dranotix.mobile.android.library.util.LegacyToVoltronUtils;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.voltron.datamodel.SearchResultsEventData;

import java.util.ArrayList;
import java.util.List;

public class GetUpComingEventsHandler implements DataCallback<List<Event>> {

    ArtistUpcomingEventsFragment fragment;

    DataActionHandler handler;

    /**
     * Sent as the start offset; nothing in this class changes it.
     */
    private int totalStartIndex = 0;

    public static final int DEFAULT_PAGE_SIZE = 50;

    public GetUpComingEventsHandler(ArtistUpcomingEventsFragment fragment) {
        this.fragment = fragment;
    }

    public void startSearch(Artist artist) {
        // The fragment, its activity and the market lookup are all needed below, so nothing is
        // sent once the activity is gone or finishing.
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        cancel();
        SearchLightConfig lightConfig = new SearchLightConfig();
        lightConfig.setStart(totalStartIndex + "");
        lightConfig.setRows(DEFAULT_PAGE_SIZE + "");

        // An artist with a tap id is searched by that id, and one without it by its name as free
        // text.
        if (artist.getTapId() != null) {
            List<String> artistIds = new ArrayList<>();
            artistIds.add(artist.getTapId());
            lightConfig.setArtistIds(artistIds);
        } else {
            lightConfig.setQuery(artist.getArtistName());
        }
        lightConfig.setRadius("5000");
        lightConfig.setSortBy("eventdate");

        handler = DataServices.doEventSearchLight(lightConfig, MarketLocationManager.INSTANCE.getMarketLocation(fragment.getActivity()), false, this);
    }

    @Override
    public void onProgress(Progress progress) {

    }

    @Override
    public void onSuccess(List<Event> events) {

        List<SearchResultsEventData> transformedEvents = LegacyToVoltronUtils.mapToSearchResultsEvent(events);
        // Distances are filled in before the list is built, so the adapter gets them along with
        // the events.
        fragment.populateReferenceDistanceMap(transformedEvents);
        prepareUpcomingEventsData(transformedEvents);
    }

    @Override
    public void onFailure(Throwable throwable) {
        // A failure is handled as an empty result, which stops paging and may show the empty
        // message.
        prepareUpcomingEventsData(new ArrayList<>());
    }

    @Override
    public void onFinish() {
        cancel();
    }

    public void cancel() {
        if (handler != null) {
            handler.cancel();
        }
        handler = null;
    }

    public void prepareUpcomingEventsData(List<SearchResultsEventData> events) {

        if (!events.isEmpty() && events.size() >= 1) {
            fragment.hideBodyLoading();

            // A short page means the end of the list: with the page size of 50, 49 events mark the
            // fragment completed and hide the footer, while exactly 50 keep the footer for another
            // page.
            if (events.size() < DEFAULT_PAGE_SIZE) {
                fragment.setIsCompleted(true);
                fragment.hideFooterProgress();
            } else {
                fragment.showFooterProgress();
            }

            fragment.hideNoEventsLayout();
            fragment.prepareUpcommingEventList(events);
        } else {
            // disable footer progress
            fragment.setIsCompleted(true);
            fragment.hideFooterProgress();
            // no upcoming events
            fragment.hideBodyLoading();

            // only show if reach the top
            LinearLayoutManager layoutManager = (LinearLayoutManager) fragment.getRecyclerView().getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            // The empty message replaces the view only when the first item is visible, which
            // includes an empty list, so a list that is scrolled down is left alone.
            if (position == 0) {
                fragment.showNoEventsLayout();
            }
        }
    }
}
