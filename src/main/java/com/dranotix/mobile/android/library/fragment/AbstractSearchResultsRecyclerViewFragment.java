/*
 * Builds the list UI in code and holds the section data that subclasses fill. getRecyclerLayout,
 * getResultsRecyclerViewAdapter and getLayoutManager each create their object on first use and
 * then reuse it, so one list and adapter serve every view the fragment creates. Subclasses pass
 * events through populateReferenceDistanceMap and getEventListForArtistAndVenue, turn
 * listDataHeader and listDataChild into adapter sections with setSectionHeaders, and switch the
 * body between loading, results and "no results" with the show and hide methods.
 */
package com.dranotix.mobile.android.library.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrenor.app.model.LatLon;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.mobile.android.library.ui.adapter.EventSearchResultsRecyclerViewAdapter;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.voltron.datamodel.SearchResultsEventData;
import com.dranotix.voltron.datamodel.SearchResultsVenueData;
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the upcoming-event lists: a recycler of EventSearchResultsRecyclerViewAdapter rows in
 * sections, with body loading, "no results" and footer progress states. Reaching the end of the
 * list calls onScrollToBottom() until completed is set.
 */
public abstract class AbstractSearchResultsRecyclerViewFragment extends Fragment
        implements EventSearchResultsRecyclerViewAdapter.EventClickListener {

    /** Events by section header title. */
    protected HashMap<String, List<SearchResultsEventData>> listDataChild = new HashMap<>();
    /** Section header titles, in list order. */
    protected List<String> listDataHeader = new ArrayList<>();
    /** Miles from the market location to each event's venue, by event id. */
    protected Map<String, Double> referenceDistanceMap = new HashMap<>();
    /** Set once the last page has arrived. */
    protected boolean completed = false;

    /**
     * Created by getRecyclerLayout and kept across views; onDestroyView only detaches it.
     */
    private RecyclerLayout recyclerLayout;
    /**
     * Created on first use with this fragment as its click listener.
     */
    private EventSearchResultsRecyclerViewAdapter resultsAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * getEventListForArtistAndVenue only ever asks for index 0.
     */
    protected abstract String getSectionHeaderTitle(int sectionIndex);

    /**
     * Called on every scroll callback that finds no room below while completed is false, so it can
     * run many times in a row and must cope with that.
     */
    protected abstract void onScrollToBottom();

    /**
     * Subclasses attach the adapter to the recycler here.
     */
    protected abstract void updateListAdapter();

    /**
     * The list with its loading indicator, "no results" text and footer progress.
     */
    public static class RecyclerLayout extends LinearLayout {
        /**
         * Stacks the list, the loading spinner and the "no results" text in one frame, so the
         * spinner and text sit centered over the list.
         */
        private final FrameLayout body;
        private final RecyclerView recyclerView;
        /**
         * Visible from construction, so a new list starts in the loading state until
         * hideBodyLoading or showBodyNoResults.
         */
        private final ProgressBar bodyLoading;
        private final TextView noResults;
        /**
         * Sits under the body, outside the frame, and is hidden until showFooterProgress.
         */
        private final ProgressBar footerProgress;

        public RecyclerLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            body = new FrameLayout(context);
            recyclerView = new RecyclerView(context);
            body.addView(recyclerView);
            bodyLoading = new ProgressBar(context);
            body.addView(bodyLoading, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            noResults = new TextView(context);
            noResults.setGravity(Gravity.CENTER);
            noResults.setVisibility(GONE);
            body.addView(noResults, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Height 0 with weight 1 lets the body fill all height the footer leaves.
            addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            footerProgress = new ProgressBar(context);
            footerProgress.setVisibility(GONE);
            addView(footerProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }
    }

    public RecyclerLayout getRecyclerLayout() {
        if (recyclerLayout == null) {
            // The activity is the context, so the first call needs the fragment attached.
            recyclerLayout = new RecyclerLayout(getActivity());
            recyclerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            recyclerLayout.getRecyclerView().setLayoutManager(getLayoutManager());
            recyclerLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // canScrollVertically(1) is false once nothing more lies below the visible
                    // rows.
                    if (!completed && !recyclerView.canScrollVertically(1)) {
                        onScrollToBottom();
                    }
                }
            });
        }
        return recyclerLayout;
    }

    /**
     * The list outlives the fragment's view: it leaves the old view so that a new one can take it.
     */
    @Override
    public void onDestroyView() {
        // A view can have only one parent; without this removal, adding the kept layout to a new
        // view would throw.
        if (recyclerLayout != null && recyclerLayout.getParent() != null) {
            ((ViewGroup) recyclerLayout.getParent()).removeView(recyclerLayout);
        }
        super.onDestroyView();
    }

    public EventSearchResultsRecyclerViewAdapter getResultsRecyclerViewAdapter() {
        if (resultsAdapter == null) {
            resultsAdapter = new EventSearchResultsRecyclerViewAdapter(getActivity(), this);
        }
        return resultsAdapter;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getActivity());
        }
        return layoutManager;
    }

    /**
     * Groups the events under the section titles: one section per title, in list order.
     */
    public void getEventListForArtistAndVenue(List<SearchResultsEventData> events,
            HashMap<String, List<SearchResultsEventData>> child, List<String> header) {
        // Both collections are cleared, so each call replaces earlier sections. All events go into
        // one section under the title for index 0, as a copy: 12 events give header [title] and
        // child {title: 12 events}.
        child.clear();
        header.clear();
        String title = getSectionHeaderTitle(0);
        header.add(title);
        child.put(title, new ArrayList<>(events));
    }

    public List<EventSearchResultsRecyclerViewAdapter.Section> setSectionHeaders() {
        List<EventSearchResultsRecyclerViewAdapter.Section> sections = new ArrayList<>();
        int position = 0;
        for (String title : listDataHeader) {
            sections.add(new EventSearchResultsRecyclerViewAdapter.Section(position, title));
            // Each Section records the flat position where its title starts: sections of 3 and 5
            // events start at 0 and 3. Each header needs an entry in listDataChild, or this throws
            // a NullPointerException.
            position += listDataChild.get(title).size();
        }
        return sections;
    }

    /**
     * One section, titled with the artist's name, over the whole Discovery event list.
     */
    public List<EventSearchResultsRecyclerViewAdapter.Section> setUrsaArtistSectionHeaders(String artistName) {
        List<EventSearchResultsRecyclerViewAdapter.Section> sections = new ArrayList<>();
        // Start position 0 puts the single section over every row.
        sections.add(new EventSearchResultsRecyclerViewAdapter.Section(0, artistName));
        return sections;
    }

    /**
     * Fills referenceDistanceMap with each event's distance from the market location; without a
     * market location or venue coordinates an event gets none. Earlier pages keep theirs.
     */
    public void populateReferenceDistanceMap(List<SearchResultsEventData> events) {
        LatLon market = MarketLocationManager.INSTANCE.getMarketLocation(getActivity());
        // Without a market location or an event list nothing is added, and entries from earlier
        // calls stay.
        if (market == null || events == null) {
            return;
        }
        for (SearchResultsEventData event : events) {
            SearchResultsVenueData venue = event.venue();
            // A venue missing either coordinate is skipped, so the adapter gets no distance for
            // that event.
            if (venue != null && venue.latitude() != null && venue.longitude() != null) {
                // Keyed by event id; a repeated id overwrites its earlier distance.
                referenceDistanceMap.put(event.id(), ToolkitHelper.getDistanceFromInMiles(market.getLat(), market.getLon(),
                        venue.latitude(), venue.longitude()));
            }
        }
    }

    public void updateView() {
        // Redraws every row from the adapter's current data.
        getResultsRecyclerViewAdapter().notifyDataSetChanged();
    }

    /**
     * Empty here; a subclass overrides it to open the tapped event.
     */
    @Override
    public void onClick(SearchResultsEventData event) {
    }

    @Override
    public void onClickUrsaEvent(DiscoveryEventDetailsData event) {
    }

    public void showBodyLoading() {
        // The text is hidden first so it never shows under the spinner.
        getRecyclerLayout().noResults.setVisibility(View.GONE);
        getRecyclerLayout().bodyLoading.setVisibility(View.VISIBLE);
    }

    public void hideBodyLoading() {
        getRecyclerLayout().bodyLoading.setVisibility(View.GONE);
    }

    public void showFooterProgress() {
        getRecyclerLayout().footerProgress.setVisibility(View.VISIBLE);
    }

    public void hideFooterProgress() {
        getRecyclerLayout().footerProgress.setVisibility(View.GONE);
    }

    public void hideNoEventsLayout() {
        getRecyclerLayout().noResults.setVisibility(View.GONE);
    }

    public void showBodyNoResults(String message) {
        // Also stops the spinner, so callers need not call hideBodyLoading first.
        getRecyclerLayout().bodyLoading.setVisibility(View.GONE);
        getRecyclerLayout().noResults.setText(message);
        getRecyclerLayout().noResults.setVisibility(View.VISIBLE);
    }

    public View getGoogleComplianceNotice(int layoutRes, LinearLayout container, LayoutInflater inflater) {
        // Not attached to the container (false), so the caller decides where it goes.
        return inflater.inflate(layoutRes, container, false);
    }
}
