/*
 * Shows the upcoming events of one artist, starting from an Artist object or a bare ID string
 * passed in the activity's intent extras. onCreate picks one of three paths. It fetches the artist
 * first and then searches, or it keeps recommendation event IDs for onResume to query Discovery,
 * or it starts a search right away. Search results come back through onSuccess/onFail or the
 * Discovery callbacks, which fill the inherited recycler adapter with sections headed by the
 * artist's name. Taps open either a web view for shell or blacklisted third-party events or the
 * native event details screen.
 */
package com.dranotix.mobile.android.library.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obrenor.app.model.Artist;
import com.obrenor.app.model.LatLon;
import com.dranotix.android.shared.Constants;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.tracking.TrackerParams;
import com.dranotix.android.shared.util.DateFormatter;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.delegate.WebViewDelegate;
import com.dranotix.mobile.android.library.handlers.GetArtistHandler;
import com.dranotix.mobile.android.library.handlers.GetUpComingEventsHandler;
import com.dranotix.mobile.android.library.listener.GetArtistListener;
import com.dranotix.mobile.android.library.thirdpartyevents.OPEBlackListHolder;
import com.dranotix.mobile.android.library.ui.activity.EventDetailsPageRoutingActivity;
import com.dranotix.mobile.android.library.ui.adapter.EventSearchResultsRecyclerViewAdapter;
import com.dranotix.mobile.android.library.util.AppDomainUtils;
import com.dranotix.mobile.android.library.util.GoogleAdWordsUtils;
import com.dranotix.mobile.android.library.util.LegacyToVoltronUtils;
import com.dranotix.mobile.android.library.util.OPEUtils;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.voltron.Discovery;
import com.dranotix.voltron.LightEventSearch;
import com.dranotix.voltron.NetworkCall;
import com.dranotix.voltron.NetworkCallback;
import com.dranotix.voltron.NetworkFailure;
import com.dranotix.voltron.Recommendation;
import com.dranotix.voltron.datamodel.DiscoveryAttractionDetailsData;
import com.dranotix.voltron.datamodel.DiscoveryAttractionsContainerData;
import com.dranotix.voltron.datamodel.DiscoveryVenueDetailsData;
import com.dranotix.voltron.datamodel.SearchResultsData;
import com.dranotix.voltron.datamodel.SearchResultsEventData;
import com.dranotix.voltron.datamodel.SearchResultsVenueData;
import com.dranotix.voltron.datamodel.common.DiscoveryImageData;
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;
import com.dranotix.voltron.datamodel.event.DiscoveryEventsContainerData;
import com.dranotix.voltron.query.EventSearchQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ArtistUpcomingEventsFragment extends AbstractSearchResultsRecyclerViewFragment
        implements GetArtistListener, NetworkCallback<SearchResultsData> {

    /**
     * Sent as the "rows" value in every light search request built by getSearchConfig.
     */
    public static final int DEFAULT_SEARCH_PAGE_SIZE = 50;

    /**
     * Set from the "ARTIST" extra or later by onGetArtistSuccess; supplies the attraction ID,
     * section title and tracking parameters.
     */
    private Artist myArtist;
    private LayoutInflater layoutInflater;
    private CardView googleComplianceNotice;
    /**
     * Taken from the "artistIdentifier" extra, or from "artist_id" when the first key is absent.
     */
    private String artistTapId;
    /**
     * Starts at -1, so the first onResume runs updateView unless the market manager also reports
     * -1.
     */
    private int currentMarketId = -1;
    private GetArtistHandler getArtistHandler = new GetArtistHandler(this);
    private GetUpComingEventsHandler tapEventsHandler = new GetUpComingEventsHandler(this);
    /**
     * Used only on the non-TAP branch of startSearch; the call it returns is kept so
     * cancelRequests can stop it.
     */
    private LightEventSearch lightEventSearch = LightEventSearch.getInstance();
    private NetworkCall<SearchResultsData> lightEventNetworkCall;
    private int totalStartIndex = 0;
    private boolean isFromRecommendedArtistAdapter = false;
    /**
     * Event IDs from the recommendation intent; their count decides in onResume whether events are
     * fetched by ID or through the artist's attractions.
     */
    private List<String> eventIds;
    private Discovery discovery;
    /**
     * Maps an event's legacy ID to the path that trackUrsaEventClick reports to the recommendation
     * service.
     */
    private HashMap<String, String> eventIdPathMap;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutInflater = LayoutInflater.from(getContext());

        // Every value read below comes from the hosting activity's intent, not from fragment
        // arguments.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            isFromRecommendedArtistAdapter = extras.getBoolean("isFromRecommendedArtistsAdapter", false);
        }
        if (extras != null) {
            myArtist = (Artist) extras.getSerializable("ARTIST");
        }
        if (extras != null&& extras.containsKey("artistIdentifier")) {
            artistTapId = extras.getString("artistIdentifier");
        } else if (extras != null && extras.containsKey("artist_id")) {
            artistTapId = extras.getString("artist_id");
        }

        // If we're missing the ID then cancel out
        if ((myArtist == null || myArtist.getTapId() == null) && artistTapId == null) {
            getActivity().finish();
        }

        // When only an ID string is known, the artist is fetched first; onGetArtistFinish then
        // starts the search, so no search is started here.
        if (myArtist == null && artistTapId != null) {
            Artist artist = new Artist();
            artist.setTapId(artistTapId);
            getArtistHandler.start(artist);
        } else {
            // Recommendation launches only store their data; the Discovery query runs in onResume,
            // where it repeats each time the fragment resumes.
            if (isFromRecommendedArtistAdapter) {
                eventIds = (List<String>) extras.getSerializable("eventIds");
                eventIdPathMap = (HashMap<String, String>) extras.getSerializable("eventIdPathMap");
                discovery = Discovery.getInstance();
            } else {
                startSearch();
            }
        }

        getActivity().setTitle(getString(R.string.tm_upcoming_concerts_btn_text_lower_Case));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The toolbar layout is the root; an optional compliance notice is added before the
        // recycler layout, so it sits above the list.
        LinearLayout container_parent = (LinearLayout) inflater.inflate(R.layout.fragment_placeholder_w_toolbar, container, false);

        showGoogleComplianceNoticeIfNotEverShowed(container_parent, layoutInflater);
        View recyclerLayout = getRecyclerLayout();
        container_parent.addView(recyclerLayout);
        Toolbar toolbar = (Toolbar) container_parent.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        }
        return container_parent;
    }

    /**
     * If the intent carries an AWTRC value then show the google compliance notice.
     */
    private void showGoogleComplianceNoticeIfNotEverShowed(LinearLayout container, LayoutInflater layoutInflater) {
        if (GoogleAdWordsUtils.hasAwtrc(getActivity().getIntent())) {
            container.addView(getGoogleComplianceNotice(R.layout.google_compliance_notice_greyshade, container, layoutInflater));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The market is read once to compare and again to store; a change of market refreshes the
        // view through updateView.
        if (currentMarketId != MarketLocationManager.INSTANCE.getCurrentMarketId(getActivity())) {
            currentMarketId = MarketLocationManager.INSTANCE.getCurrentMarketId(getActivity());
            updateView();
        }
        TrackerParams trackerParams = new TrackerParams();
        // Page view tracking fires only when the Artist object is already known, so a launch that
        // still has to fetch the artist is not tracked on its first resume.
        if (myArtist != null) {
            trackerParams.setArtistParam(myArtist);
            SharedToolkit.getTracker().pageViewed(getClass(), trackerParams);
        }
        if (isFromRecommendedArtistAdapter) {
            // Below 200 IDs the events are fetched directly by ID in one page sized to the list,
            // sorted by date; for example 150 IDs ask for a single page of 150. At 200 or more the
            // artist's attractions are looked up first and dicoveryAttractionCallback issues the
            // event query.
            if (eventIds.size() < 200) {
                discovery.getEventsList(EventSearchQuery.builder()
                        .setCurrentPage(0)
                        .setPageSize(eventIds.size())
                        .setSortBy("date,asc")
                        .setEventIds(eventIds)
                        .build().queryMap())
                        .execute(discoverEventsCallback);
            } else {
                discovery.getAttractionDetails(myArtist.getTapId()).execute(dicoveryAttractionCallback);
            }

        }
    }


    @Override
    protected String getSectionHeaderTitle(int sectionIndex) {
        // An empty string is returned when the name is missing, so every header call gets a
        // non-null title.
        if (myArtist != null && !TmUtil.isEmpty(myArtist.getArtistName())) {
            return myArtist.getArtistName();
        } else {
            return "";
        }
    }

    /**
     * Show the given list of events in sections
     */
    public void prepareUpcommingEventList(List<SearchResultsEventData> events) {
        hideFooterProgress();
        hideNoEventsLayout();
        hideBodyLoading();

        // Fills the inherited listDataChild and listDataHeader from the events; setSectionHeaders
        // below builds its sections from those structures.
        getEventListForArtistAndVenue(events, listDataChild, listDataHeader);

        getResultsRecyclerViewAdapter().setEvents(events);
        List<EventSearchResultsRecyclerViewAdapter.Section> sectionList = setSectionHeaders();
        // The array is sized to the list, so toArray fills and returns this same array instead of
        // allocating a new one.
        EventSearchResultsRecyclerViewAdapter.Section[] dummy = new EventSearchResultsRecyclerViewAdapter.Section[sectionList.size()];
        getResultsRecyclerViewAdapter().setSections(sectionList.toArray(dummy));
        // referenceDistanceMap is filled by populateReferenceDistanceMap in onSuccess before this
        // method runs, so distances match the same events.
        getResultsRecyclerViewAdapter().setEventDistanceMap(referenceDistanceMap);
        updateListAdapter();

    }

    private boolean hasAwtrc() {
        if (getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
            Uri data = getActivity().getIntent().getData();
            if (data != null) {
                if ("true".equals(data.getQueryParameter("awtrc"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Splits a query string on "&" and each pair on "="; for "a=1&b=2" the map is {a=1, b=2}, and
     * a repeated name keeps its last value.
     */
    public static Map<String, String> getQueryMap(String queryString) {
        String[] params = queryString.split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            String name = param.split("=")[0];
            String value = param.split("=")[1];
            map.put(name, value);
        }
        return map;
    }

    @Override
    public void updateListAdapter() {
        // The adapter and layout manager are set again on each call, so each new result set is
        // rebound to the list.
        getRecyclerView().setAdapter(getResultsRecyclerViewAdapter());
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().setLayoutManager(getLayoutManager());
    }

    @Override
    protected void onScrollToBottom() {
        // showFooterProgress is overridden empty in this class, so reaching the bottom of the list
        // starts no further request from here.
        showFooterProgress();
    }

    @Override
    public void onClick(SearchResultsEventData item) {
        // The inherited handling runs first, then the event details or web view are opened.
        super.onClick(item);
        onSelectedEvent(item);
    }

    @Override
    public void onClickUrsaEvent(DiscoveryEventDetailsData eventData) {

        onSelectedUrsaEvent(eventData);

        trackUrsaEventClick(eventData);

    }

    private void trackUrsaEventClick(DiscoveryEventDetailsData eventData) {

        // The path is looked up by the event's legacy ID in the map from the recommendation
        // intent; success and failure are only logged and do not change the screen.
        Recommendation.getInstance().trackRecommendationsClick(eventIdPathMap.get(eventData.legacyId()))
                .execute(new NetworkCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Timber.i("artist recommenation call successful");
                    }

                    @Override
                    public void onFail(NetworkFailure error) {
                        Timber.i("artist recommenation call failure");
                    }
                });
    }

    /**
     * Handle event selection
     */
    protected void onSelectedEvent(SearchResultsEventData event) {
        // Shell events, and third-party events whose Discovery ID is on the blacklist, open in a
        // web view instead of the native details page.
        if ((OPEUtils.isThirdPartyEvent(event) && OPEBlackListHolder.containsId(event.discoveryId()))
                || OPEUtils.isShellEvent(event)) {
            WebViewDelegate.startShellEventWebviewActivity(event);
        } else if (event != null) {
            Bundle bundle = new Bundle();
            // For search results both EVENT_ID and EVENT_TAP_ID carry event.id(); the Discovery ID
            // is added only when present.
            bundle.putString("EVENT_ID", event.id());
            if (event.discoveryId() != null) {
                bundle.putString(Constants.DISCOVERY_ID, event.discoveryId());
            }
            bundle.putString("EVENT_TAP_ID", event.id());
            bundle.putString("EVENT_TITLE", event.name());
            bundle.putString("EVENT_SHORT_TITLE", event.name());

            // Only the first image is passed on; with no images the IMAGE_URL key is left out.
            if (!TmUtil.isEmpty(event.images())) {
                DiscoveryImageData image = event.images().get(0);
                bundle.putString("IMAGE_URL", image.url());
            }

            SearchResultsVenueData venue = event.venue();
            if (venue != null) {
                bundle.putString("VENUE_ID", venue.id());
                bundle.putString("VENUE_NAME", venue.name());
            }

            // The venue's time zone is used to format the dates when a venue exists, otherwise
            // null is passed.
            String formattedEventTime = DateFormatter.getFormattedDate(
                    event.startDate(), event.endDate(),
                    venue != null ? venue.timezone() : null, event.dateFormat());
            bundle.putString("formattedEventTime", formattedEventTime);

            Intent eventDetailsIntent = new Intent(getActivity(), EventDetailsPageRoutingActivity.class);
            eventDetailsIntent.putExtras(bundle);
            startActivity(eventDetailsIntent);
        }
    }

    protected void onSelectedUrsaEvent(DiscoveryEventDetailsData event) {
        // A null event is ignored; the blacklist check here uses the Discovery event's own id.
        if (event != null) {
            if ((OPEUtils.isThirdPartyEvent(event) && OPEBlackListHolder.containsId(event.id()))
                    || OPEUtils.isShellEvent(event)) {
                WebViewDelegate.startShellEventWebviewActivity(event);
            } else {
                launchNativeEDP(event);
            }
        }
    }

    private void launchNativeEDP(DiscoveryEventDetailsData event) {

        Bundle bundle = new Bundle();
        bundle.putString("EVENT_ID", event.id());
        // Unlike onSelectedEvent, EVENT_TAP_ID here is the legacy ID, while EVENT_ID is the
        // Discovery ID.
        bundle.putString("EVENT_TAP_ID", event.legacyId());
        bundle.putString("EVENT_TITLE", event.name());
        bundle.putString("EVENT_SHORT_TITLE", event.name());

        if (!TmUtil.isEmpty(event.images())) {
            DiscoveryImageData image = event.images().get(0);
            bundle.putString("IMAGE_URL", image.url());
        }

        // Only the first venue of the list is used; an empty or missing list leaves out the venue
        // keys.
        DiscoveryVenueDetailsData venue = TmUtil.isEmpty(event.venueDataList())
                ? null : event.venueDataList().get(0);
        if (venue != null) {
            bundle.putString("VENUE_ID", venue.id());
            bundle.putString("VENUE_NAME", venue.name());
        }

        String formattedEventTime = DateFormatter.getFormattedDateForDiscoveryEvent(event);
        bundle.putString("formattedEventTime", formattedEventTime);
        Intent eventDetailsIntent = new Intent(getActivity(), EventDetailsPageRoutingActivity.class);
        eventDetailsIntent.putExtras(bundle);
        startActivity(eventDetailsIntent);

    }


    /**
     * Start the asynchronous search operation
     */
    protected void startSearch() {
        LatLon loc = MarketLocationManager.INSTANCE.getMarketLocation(getContext());
        // Two backends: the TAP handler delivers its results through its own callbacks, while the
        // light search reports to this fragment's onSuccess/onFail.
        if (LegacyToVoltronUtils.shouldUseTapLightSearch(getContext())) {
            // Any TAP search still running is cancelled before a new one starts, so only one set
            // of results arrives.
            tapEventsHandler.cancel();
            if (myArtist != null) {
                tapEventsHandler.startSearch(myArtist);
            } else if (!TmUtil.isEmpty(artistTapId)) {
                Artist artist = new Artist();
                artist.setTapId(artistTapId);
                tapEventsHandler.startSearch(artist);
            }
        } else {
            // Without a market location the search runs without coordinates and relies on the
            // attraction ID and other parameters alone.
            if (loc != null) {
                lightEventNetworkCall = lightEventSearch.getSearchResults(getSearchConfig(), loc.getLat(), loc.getLon());
            } else {
                lightEventNetworkCall = lightEventSearch.getSearchResults(getSearchConfig());
            }
            lightEventNetworkCall.execute(this);
        }
    }

    /**
     * GetArtistListener  method
     */
    @Override
    public void onGetArtistSuccess(Artist result) {
        // Only stores the artist; the search starts in onGetArtistFinish.
        this.myArtist = result;
    }

    /**
     * GetArtistListener method
     */
    @Override
    public void onGetArtistFailure(Throwable e) {

    }

    @Override
    public void onGetArtistFinish() {
        // Start search as soon as the artist has been retrieved.
        startSearch();
    }

    @Override
    public void onDestroy() {
        // Both request kinds are cancelled, so no callback updates the list after the fragment
        // is destroyed.
        cancelRequests();
        // Requests are cancelled before the superclass tears the fragment down.
        super.onDestroy();
    }


    private void cancelRequests() {
        // The TAP handler is cancelled even when the light search was used; both checks are
        // independent.
        if (tapEventsHandler != null) {
            tapEventsHandler.cancel();
        }
        if (lightEventNetworkCall != null) {
            lightEventNetworkCall.cancel();
        }
    }


    public void setIsCompleted(boolean b) {
        // completed is inherited; stopLoadingUI sets it to true whenever a search ends in success
        // or failure.
        completed = b;
    }

    @Override
    public void hideBodyLoading() {
        super.hideBodyLoading();
    }

    @Override
    public void showFooterProgress() {
    }

    @Override
    public void hideFooterProgress() {
        super.hideFooterProgress();
    }

    @Override
    public void hideNoEventsLayout() {
    }

    public void showNoEventsLayout() {
        // Results may arrive after the fragment has left its activity; the guard skips the adapter
        // and resources in that case.
        if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
            getResultsRecyclerViewAdapter().clear();
            showBodyNoResults(getResources().getString(R.string.tm_venue_no_upcoming_events));
        }
    }

    public RecyclerView getRecyclerView() {
        // The recycler view is taken from the inherited recycler layout on each call rather than
        // cached.
        return getRecyclerLayout().getRecyclerView();
    }

    private void stopLoadingUI() {
        setIsCompleted(true);
        hideFooterProgress();
        hideBodyLoading();
    }

    /**
     * Builds a request for page start totalStartIndex with 50 rows, sorted by date ascending,
     * within 5000 miles; for example an artist with tap ID "K1" gives start=0, rows=50,
     * attractionId=K1. The Artist object's ID wins over the string ID, and with neither no
     * attractionId is sent.
     */
    private Map<String, String> getSearchConfig() {
        Map<String, String> searchConfig = new HashMap<String, String>();
        searchConfig.put("start", Integer.toString(totalStartIndex));
        searchConfig.put("rows", Integer.toString(DEFAULT_SEARCH_PAGE_SIZE));
        if (null != myArtist) {
            searchConfig.put("attractionId", myArtist.getTapId());
        } else if (!TmUtil.isEmpty(artistTapId)) {
            searchConfig.put("attractionId", artistTapId);
        }
        searchConfig.put("radius", "5000");
        searchConfig.put("radiusUnit", "miles");
        searchConfig.put("sort", "event_date asc");
        searchConfig.put("domain", AppDomainUtils.getDomainString());

        return searchConfig;
    }

    @Override
    public void onSuccess(SearchResultsData response) {
        // Loading indicators are stopped before branching, so they end for both empty and
        // non-empty results.
        stopLoadingUI();
        // A response with no events shows the "no upcoming events" message instead of an empty
        // list.
        if (TmUtil.isEmpty(response.events())) {
            showNoEventsLayout();
        } else {
            populateReferenceDistanceMap(response.events());
            prepareUpcommingEventList(response.events());
        }
    }

    @Override
    public void onFail(NetworkFailure error) {
        // A failed search is shown the same way as an empty result.
        stopLoadingUI();
        showNoEventsLayout();
        error.printStackTrace();
    }

    /**
     * Shared by both Discovery paths in onResume: the direct fetch by ID and the fetch by
     * attraction IDs.
     */
    private NetworkCallback discoverEventsCallback = new NetworkCallback<DiscoveryEventsContainerData>() {
        @Override
        public void onSuccess(DiscoveryEventsContainerData result) {
            Timber.i("ArtistUpcomingEventsFragment DiscoveryEventsContainerData onSuccess");
            getResultsRecyclerViewAdapter().setUrsaEvents(result.events());
            // Ursa mode makes the adapter use the Discovery event data just set instead of search
            // results, with a header titled by the artist's name.
            getResultsRecyclerViewAdapter().setUrsaMode(true);
            List<EventSearchResultsRecyclerViewAdapter.Section> sectionList = setUrsaArtistSectionHeaders(myArtist.getArtistName());
            EventSearchResultsRecyclerViewAdapter.Section[] dummy = new EventSearchResultsRecyclerViewAdapter.Section[sectionList.size()];
            getResultsRecyclerViewAdapter().setSections(sectionList.toArray(dummy));
            updateListAdapter();
            hideBodyLoading();
        }

        @Override
        public void onFail(NetworkFailure error) {
            Timber.i("ArtistUpcomingEventsFragment DiscoveryEventDetailsData onFail");
            stopLoadingUI();
            showNoEventsLayout();
        }
    };

    private NetworkCallback dicoveryAttractionCallback = new NetworkCallback<DiscoveryAttractionsContainerData>() {
        @Override
        public void onSuccess(DiscoveryAttractionsContainerData result) {
            // Gathers the IDs of every attraction returned so the event query covers all of them.
            List<DiscoveryAttractionDetailsData> attractionList = result.attractions();
            List<String> attractionIdList = new ArrayList<>();
            for (int i=0; i < attractionList.size(); i++) {
                attractionIdList.add(attractionList.get(i).id());
            }

            // The event page is capped at 500; for example 800 recommended IDs give a page size of
            // 500, restricted to the current market and the collected attraction IDs.
            discovery.getEventsList(EventSearchQuery.builder()
                    .setCurrentPage(0)
                    .setPageSize(Math.min(eventIds.size(), 500))
                    .setSortBy("date,asc")
                    .setMarketId(Integer.valueOf(MarketLocationManager.INSTANCE.getCurrentMarketId(SharedToolkit.getApplicationContext())))
                    .setAttractionIds(attractionIdList)
                    .build().queryMap())
                    .execute(discoverEventsCallback);
        }

        @Override
        public void onFail(NetworkFailure error) {
            // Failure of the attraction lookup ends loading and shows the no-events message, as in
            // discoverEventsCallback.
            Timber.i("ArtistUpcomingEventsFragment DiscoveryEventDetailsData onFail");
            stopLoadingUI();
            showNoEventsLayout();
        }
    };
}
