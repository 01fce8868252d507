/*
 * Shows the upcoming events at one venue, taken from the launching intent, as a sectioned list in
 * a recycler view under a toolbar. A search runs on resume whenever the stored market id differs
 * from the location manager's current one, and again on each scroll to the bottom. The search goes
 * either through the tap handler or through a light event network call that reports back to this
 * fragment's onSuccess and onFail. The shared completed flag, set once results or a failure
 * arrive, decides in onStop whether the next resume searches again.
 */
package com.dranotix.mobile.android.library.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obrenor.app.model.LatLon;
import com.obrenor.app.model.Venue;
import com.dranotix.android.shared.Constants;
import com.dranotix.android.shared.util.DateFormatter;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.delegate.WebViewDelegate;
import com.dranotix.mobile.android.library.handlers.GetVenueEventsHandler;
import com.dranotix.mobile.android.library.thirdpartyevents.OPEBlackListHolder;
import com.dranotix.mobile.android.library.ui.activity.EventDetailsPageRoutingActivity;
import com.dranotix.mobile.android.library.ui.adapter.EventSearchResultsRecyclerViewAdapter;
import com.dranotix.mobile.android.library.util.AppDomainUtils;
import com.dranotix.mobile.android.library.util.LegacyToVoltronUtils;
import com.dranotix.mobile.android.library.util.OPEUtils;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.voltron.LightEventSearch;
import com.dranotix.voltron.NetworkCall;
import com.dranotix.voltron.NetworkCallback;
import com.dranotix.voltron.NetworkFailure;
import com.dranotix.voltron.datamodel.SearchResultsData;
import com.dranotix.voltron.datamodel.SearchResultsEventData;
import com.dranotix.voltron.datamodel.SearchResultsVenueData;
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VenueUpcomingEventsFragment extends AbstractSearchResultsRecyclerViewFragment implements NetworkCallback<SearchResultsData> {

    /**
     * Read from the intent extras under "VENUE_ID"; its id scopes the search and its name titles
     * every section.
     */
    private Venue myVenue;
    private LightEventSearch lightEventSearch;
    private GetVenueEventsHandler tapEventsHandler;
    /**
     * Starts at -1, so the first onResume searches unless the manager itself reports -1; onStop
     * puts it back to -1 to force a new search.
     */
    private int currentMarketId = -1;
    /**
     * Sent as the "start" paging offset in getSearchConfig; nothing in this fragment changes it,
     * so every search asks from offset 0.
     */
    private int totalStartIndex = 0;

    /**
     * Sent as "rows", so each light search asks for at most 50 events.
     */
    public static final int DEFAULT_SEARCH_PAGE_SIZE = 50;
    /**
     * Kept so that cancelRequests can cancel a light search that is still running.
     */
    private NetworkCall<SearchResultsData> lightEventNetworkCall;

    public VenueUpcomingEventsFragment() {
        super();
        lightEventSearch = LightEventSearch.getInstance();
        // The handler is given this fragment so that its results can be delivered back here.
        tapEventsHandler = new GetVenueEventsHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        Bundle extras = intent.getExtras();
        myVenue = (Venue) extras.getSerializable("VENUE_ID");
        // A missing venue or venue name would break getSearchConfig and getSectionHeaderTitle, so
        // the host activity is finished instead.
        if (myVenue == null || myVenue.getVenueName() == null) {
            getActivity().finish();
        }
        getActivity().setTitle(getString(R.string.tm_upcoming_concerts_btn_text_lower_Case));


    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_placeholder_w_toolbar, container, false);
        LinearLayout linearLayout = (LinearLayout)rootView;
        // The recycler layout is appended to the inflated root, which must therefore be a
        // LinearLayout for the cast to hold.
        linearLayout.addView(getRecyclerLayout());

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // The support action bar can be null, so the up and home buttons are enabled only when it
        // exists.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Searches when the market changed since the last resume, or after onStop cancelled the
        // previous request.
        if (currentMarketId != MarketLocationManager.INSTANCE.getCurrentMarketId(getActivity())) {
            currentMarketId = MarketLocationManager.INSTANCE.getCurrentMarketId(getActivity());
            startSearch();
        }

    }

    @Override
    public void onStop() {
        // If results never arrived, the stored market is cleared so the following onResume sees a
        // mismatch and searches again.
        if (!completed) {
            currentMarketId = -1;
        }
        // Both request paths are cancelled so that no callback reaches a stopped fragment.
        cancelRequests();
        super.onStop();
    }

    private void cancelRequests() {
        if (tapEventsHandler != null) {
            tapEventsHandler.cancel();
        }

        if (lightEventNetworkCall != null) {
            lightEventNetworkCall.cancel();
        }
    }

    @Override
    protected String getSectionHeaderTitle(int sectionPosition) {
        // Every section header shows the same venue name, whatever the section position.
        return myVenue.getVenueName();
    }

    @Override
    public void hideNoEventsLayout() {

    }

    public void prepareUpcomingEventList(List<SearchResultsEventData> events) {
        // Fills the inherited listDataChild and listDataHeader from the events; this must happen
        // before setSectionHeaders builds its sections from them.
        getEventListForArtistAndVenue(events, listDataChild, listDataHeader);
        getResultsRecyclerViewAdapter().setEvents(events);

        List sectionHeaders = setSectionHeaders();
        EventSearchResultsRecyclerViewAdapter.Section[] sections = new EventSearchResultsRecyclerViewAdapter.Section[sectionHeaders.size()];
        getResultsRecyclerViewAdapter().setSections((EventSearchResultsRecyclerViewAdapter.Section[]) sectionHeaders.toArray(sections));
        // referenceDistanceMap is filled by populateReferenceDistanceMap in onSuccess before this
        // method is called.
        getResultsRecyclerViewAdapter().setEventDistanceMap(referenceDistanceMap);
        updateListAdapter();
    }

    @Override
    protected void updateListAdapter() {
        // The adapter and layout manager are set again on every update, so each new page replaces
        // what the view shows.
        getRecyclerLayout().getRecyclerView().setAdapter(getResultsRecyclerViewAdapter());
        getRecyclerLayout().getRecyclerView().setHasFixedSize(true);
        getRecyclerLayout().getRecyclerView().setLayoutManager(getLayoutManager());
    }

    @Override
    protected void onScrollToBottom() {
        // Runs the same search as onResume, with the same paging values from getSearchConfig.
        startSearch();
    }

    @Override
    public void showFooterProgress() {
        //do nothing
    }

    @Override
    public void onClick(SearchResultsEventData event) {
        super.onClick(event);
        onSelectedEvent(event);
    }

    @Override
    public void onClickUrsaEvent(DiscoveryEventDetailsData event) {
    }

    protected void onSelectedEvent(SearchResultsEventData event) {
        // Blacklisted third-party events and shell events open in a web view
        if (OPEUtils.isThirdPartyEvent(event) && OPEBlackListHolder.containsId(event.discoveryId())
                || OPEUtils.isShellEvent(event)) {
            WebViewDelegate.startShellEventWebviewActivity(event);
        } else if (event != null) {

            Bundle searchExtras = new Bundle();

            searchExtras.putString("EVENT_ID", event.id());
            if (event.discoveryId() != null) {
                searchExtras.putString(Constants.DISCOVERY_ID, event.discoveryId());
            }
            searchExtras.putString("EVENT_TAP_ID", event.id());
            searchExtras.putString("EVENT_TITLE", event.name());
            searchExtras.putString("EVENT_SHORT_TITLE", event.name());
            // Only the first image's URL is passed on, and only when the list has at least one
            // entry.
            if (!TmUtil.isEmpty(event.images())) {
                searchExtras.putString("IMAGE_URL", event.images().get(0).url());
            }
            SearchResultsVenueData venue = event.venue();
            // Venue data and the formatted time are added only when the event has a venue, since
            // the time is formatted in the venue's time zone.
            if (venue != null) {
                searchExtras.putString("VENUE_ID", venue.id());
                searchExtras.putString("VENUE_NAME", venue.name());

                searchExtras.putString("formattedEventTime", DateFormatter.getFormattedDate(event.startDate(), event.endDate(),
                        venue.timezone(), event.dateFormat()));
            }

            Intent intent = new Intent(getActivity(), EventDetailsPageRoutingActivity.class);
            intent.putExtras(searchExtras);
            startActivity(intent);
        }
    }

    protected void startSearch() {
        LatLon currentLocation = MarketLocationManager.INSTANCE.getMarketLocation(getContext());

        // The loading state is shown before either request path starts; stopLoadingUI hides it
        // again.
        showBodyLoading();

        if (LegacyToVoltronUtils.shouldUseTapLightSearch(getContext())) {
            tapEventsHandler.startSearch(myVenue);
        } else {
            // With a known market location the search is centred there; without one the search
            // goes out with no coordinates.
            if (currentLocation != null) {
                lightEventNetworkCall = lightEventSearch.getSearchResults(getSearchConfig(), currentLocation.getLat(), currentLocation.getLon());
            } else {
                lightEventNetworkCall = lightEventSearch.getSearchResults(getSearchConfig());
            }
            // Results come back to this fragment's onSuccess or onFail.
            lightEventNetworkCall.execute(this);
        }
    }

    private Map<String, String> getSearchConfig(){
        // With the current values this asks for events 0 to 49 at this venue, within 5000 miles,
        // earliest first, in the app's domain.
        Map<String, String> searchConfig = new HashMap<>();
        searchConfig.put("start", Integer.toString(totalStartIndex));
        searchConfig.put("rows", Integer.toString(DEFAULT_SEARCH_PAGE_SIZE));
        searchConfig.put("venueId", myVenue.getId());
        searchConfig.put("radius", "5000");
        searchConfig.put("radiusUnit", "miles");
        searchConfig.put("sort", "event_date asc");
        searchConfig.put("domain", AppDomainUtils.getDomainString());

        return searchConfig;
    }

    public void showNoEventsLayout() {
        // The adapter is cleared first so that no events from an earlier search stay under the
        // empty message.
        getResultsRecyclerViewAdapter().clear();
        //show the empty message in the body.
        showBodyNoResults(getResources().getString(R.string.tm_venue_no_upcoming_events));

    }

    public RecyclerView getRecyclerView() {
        return getRecyclerLayout().getRecyclerView();
    }

    public void setIsCompleted(boolean completed){
        // Writes the inherited flag that onStop checks.
        this.completed = completed;
    }

    @Override
    public void hideBodyLoading() {
        super.hideBodyLoading();
    }

    @Override
    public void hideFooterProgress() {
        super.hideFooterProgress();
    }

    private void stopLoadingUI() {
        // Marking the fragment completed keeps currentMarketId in onStop, so the next resume in
        // the same market does not search again.
        setIsCompleted(true);
        hideFooterProgress();
        hideBodyLoading();
    }

    @Override
    public void onSuccess(SearchResultsData result) {
        stopLoadingUI();

        if(TmUtil.isEmpty(result.events())){
            showNoEventsLayout();
        } else {
            // The distance map is built before the list because prepareUpcomingEventList hands it
            // to the adapter.
            populateReferenceDistanceMap(result.events());
            prepareUpcomingEventList(result.events());
        }
    }

    @Override
    public void onFail(NetworkFailure failure) {
        stopLoadingUI();
        // A failed search is shown exactly like a search that found no events.
        showNoEventsLayout();
        failure.printStackTrace();
    }
}
