/*
 * Reads the query and filter extras from the activity's intent in onCreate, then searches whenever
 * onResume finds the current market differs from currentMarketId. startSearch builds the request
 * parameters and keeps the call in lightEventNetworkCall; onSuccess and onFail clear it and set
 * completed, then the results or the "no results" text replace the loading state. onStop cancels a
 * running search and resets currentMarketId, so the next onResume searches again.
 */
package com.dranotix.mobile.android.library.fragment;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.discover.delegate.DiscoverNavigationDelegate;
import com.dranotix.mobile.android.library.ui.adapter.EventSearchResultsRecyclerViewAdapter;
import com.dranotix.mobile.android.library.ui.mvp.model.TmActivityFactory;
import com.dranotix.mobile.android.library.util.AppDomainUtils;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.voltron.LightEventSearch;
import com.dranotix.voltron.NetworkCall;
import com.dranotix.voltron.NetworkCallback;
import com.dranotix.voltron.NetworkFailure;
import com.dranotix.voltron.datamodel.SearchResultsData;
import com.dranotix.voltron.datamodel.SearchResultsEventData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the events of the current market that a search asks for: those of the artists ("ArtistID")
 * or venues ("VenueID") the filter extras name, else those matching the query. One page of
 * {@link #DEFAULT_SEARCH_PAGE_SIZE} events; a tap opens the event page.
 */
public class SearchResultsFragment extends AbstractSearchResultsRecyclerViewFragment implements NetworkCallback<SearchResultsData> {

    public static final int DEFAULT_SEARCH_PAGE_SIZE = 50;

    private String query;
    private String filterName;
    private List<String> filterValues;
    /**
     * Starts at -1, so the first onResume runs the search; later ones when the market changed or a search was stopped.
     */
    private int currentMarketId = -1;
    /**
     * Non-null only while a search is running.
     */
    private NetworkCall<SearchResultsData> lightEventNetworkCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // The query titles the screen and also the single section of results.
        query = intent.getStringExtra(SearchManager.QUERY);
        filterName = intent.getStringExtra(TmActivityFactory.EXTRA_FILTER_NAME);
        filterValues = intent.getStringArrayListExtra(TmActivityFactory.EXTRA_FILTER_VALUES);
        getActivity().setTitle(query);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The shared list layout is appended under the toolbar; the base class detaches it in
        // onDestroyView so a new view can add it again.
        View rootView = inflater.inflate(R.layout.fragment_placeholder_w_toolbar, container, false);
        ((LinearLayout) rootView).addView(getRecyclerLayout());

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A finished search in the same market is not repeated on later resumes.
        if (currentMarketId != MarketLocationManager.INSTANCE.getCurrentMarketId(getActivity())) {
            currentMarketId = MarketLocationManager.INSTANCE.getCurrentMarketId(getActivity());
            startSearch();
        }
    }

    @Override
    public void onStop() {
        // Only a running search resets currentMarketId; a finished one keeps it, so returning to
        // the screen in the same market does not search again.
        if (lightEventNetworkCall != null) {
            lightEventNetworkCall.cancel();
            lightEventNetworkCall = null;
            currentMarketId = -1;
        }
        super.onStop();
    }

    @Override
    protected String getSectionHeaderTitle(int sectionPosition) {
        // Every section takes the query as its title, even for artist or venue filters.
        return query;
    }

    @Override
    protected void updateListAdapter() {
        // Setting the adapter again also makes the list redraw from its new data.
        getRecyclerLayout().getRecyclerView().setAdapter(getResultsRecyclerViewAdapter());
    }

    /**
     * The one page asked for is all there is: completed is set when it arrives.
     */
    @Override
    protected void onScrollToBottom() {
    }

    @Override
    public void onClick(SearchResultsEventData event) {
        new DiscoverNavigationDelegate(getActivity()).handleEventClick(event);
    }

    private void startSearch() {
        showBodyLoading();
        Map<String, String> searchConfig = new HashMap<>();
        // Always the first page of up to DEFAULT_SEARCH_PAGE_SIZE events, in event date order.
        searchConfig.put("start", "0");
        searchConfig.put("rows", Integer.toString(DEFAULT_SEARCH_PAGE_SIZE));
        searchConfig.put("sort", "event_date asc");
        // Uses the market id onResume stored just before.
        searchConfig.put("marketId", Integer.toString(currentMarketId));
        searchConfig.put("domain", AppDomainUtils.getDomainString());
        // For example, filterName "ArtistID" with values [a, b] sends attractionId "a,b" and no
        // keyword; any other filter name, or none, searches by the query text.
        if ("ArtistID".equals(filterName)) {
            searchConfig.put("attractionId", TextUtils.join(",", filterValues));
        } else if ("VenueID".equals(filterName)) {
            searchConfig.put("venueId", TextUtils.join(",", filterValues));
        } else {
            searchConfig.put("keyword", query);
        }
        // Results and failures come back to this fragment's onSuccess and onFail.
        lightEventNetworkCall = LightEventSearch.getInstance().getSearchResults(searchConfig);
        lightEventNetworkCall.execute(this);
    }

    @Override
    public void onSuccess(SearchResultsData result) {
        lightEventNetworkCall = null;
        // Set before anything else, so bottom-of-list scrolling stops calling onScrollToBottom.
        completed = true;
        hideBodyLoading();
        // An empty result shows the "no results" text instead of an empty list.
        if (TmUtil.isEmpty(result.events())) {
            showNoResults();
            return;
        }
        hideNoEventsLayout();
        // Distances and sections are built from the same event list the adapter gets, so positions
        // and distances match its rows; updateListAdapter then attaches it.
        populateReferenceDistanceMap(result.events());
        getEventListForArtistAndVenue(result.events(), listDataChild, listDataHeader);
        getResultsRecyclerViewAdapter().setEvents(result.events());
        getResultsRecyclerViewAdapter().setSections(setSectionHeaders().toArray(new EventSearchResultsRecyclerViewAdapter.Section[0]));
        getResultsRecyclerViewAdapter().setEventDistanceMap(referenceDistanceMap);
        updateListAdapter();
    }

    @Override
    public void onFail(NetworkFailure failure) {
        lightEventNetworkCall = null;
        // A failure ends the search like an empty result and shows the same "no results" text.
        completed = true;
        showNoResults();
        failure.printStackTrace();
    }

    private void showNoResults() {
        // Clears the adapter so earlier results do not stay behind the message.
        getResultsRecyclerViewAdapter().clear();
        showBodyNoResults(getString(R.string.tm_search_no_results));
    }
}
