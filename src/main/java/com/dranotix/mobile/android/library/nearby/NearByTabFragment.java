/*
 * Shows upcoming events near the user's market as clustered pins on a map, with a bottom-sheet
 * carousel of the same events kept in step with pin selection. onCreateView builds the event
 * handler and the view, and loadMap (called from outside) starts the MapView, whose onMapReady
 * styles the map, calls setUpClusterer and then updateMapWithEvents. Results arrive through
 * eventsCallback or a NetworkCallback, and both run clearMap and then createList, which sorts,
 * adds cluster items, counts venues and rebuilds the carousel. nearByList and the carousel's
 * events list share one order, so a carousel position doubles as a nearByList index. lastMarker
 * and appBarState are shared between the map listeners, the app bar listener and the carousel
 * hooks.
 */
package com.dranotix.mobile.android.library.nearby;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Country;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.LatLon;
import com.obrenor.app.model.Venue;
import com.obrenor.app.ws.ConnectivityStatus;
import com.dranotix.android.shared.Constants;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.android.shared.system.ConnectivityListener;
import com.dranotix.android.shared.system.FusedLocator;
import com.dranotix.android.shared.system.LocatorListener;
import com.dranotix.android.shared.tracking.Tracker;
import com.dranotix.android.shared.tracking.TrackerParams;
import com.dranotix.android.shared.util.DateFormatter;
import com.dranotix.android.shared.util.PermissionUtil;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.activity.VenueUpcomingEventsActivity;
import com.dranotix.mobile.android.library.delegate.WebViewDelegate;
import com.dranotix.mobile.android.library.discover.mvp.view.DiscoverEventViewImpl;
import com.dranotix.mobile.android.library.handlers.GetLightEventsHandler;
import com.dranotix.mobile.android.library.thirdpartyevents.OPEBlackListHolder;
import com.dranotix.mobile.android.library.ui.activity.EventDetailsPageRoutingActivity;
import com.dranotix.mobile.android.library.ui.views.HomeAppBarLayout;
import com.dranotix.mobile.android.library.ui.views.RecyclerViewWithSnapScroll;
import com.dranotix.mobile.android.library.util.AppDomainUtils;
import com.dranotix.mobile.android.library.util.ConnectivityHelper;
import com.dranotix.mobile.android.library.util.DiscoverSearchFilterUtils;
import com.dranotix.mobile.android.library.util.LegacyToVoltronUtils;
import com.dranotix.mobile.android.library.util.OPEUtils;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.voltron.LightEventSearch;
import com.dranotix.voltron.NetworkCallback;
import com.dranotix.voltron.NetworkFailure;
import com.dranotix.voltron.datamodel.SearchResultsAttractionData;
import com.dranotix.voltron.datamodel.SearchResultsData;
import com.dranotix.voltron.datamodel.SearchResultsEventData;
import com.dranotix.voltron.datamodel.SearchResultsVenueData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import timber.log.Timber;

/**
 * Of the three interfaces, only OnMapReadyCallback does work here: the connection and locator
 * callbacks below have empty bodies, and onMapReady drives all loading.
 */
public class NearByTabFragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks,
        OnMapReadyCallback,
        LocatorListener {

    /**
     * Action names sent through trackNearByActions as the near-by tap action in TrackerParams.
     */
    private static final String NEARBY_TAB_ZOOM_BUTTON = "TM_Mob: Nearby_Tab_Zoom_Button";
    private static final String NEARBY_TAP_EVENTS_ON_MAP = "TM_Mob: Nearby_Tab_Events_on_Map";
    private static final String NEARBY_TAP_CAROUSEL_ON_MAP = "TM_Mob: Nearby_Tab_Carousel_on_Map";
    private static final String NEARBY_TAP_MAP_EXPANSION = "TM_Mob: Nearby_Tab_Map_Expansion";
    private static final String NEARBY_TAP_DISMISS_POPUP = "TM_Mob: Nearby_Tab_Dismiss_Popup";
    private static final String NEARBY_TAP_VENUE_LOCATION = "TM_Mob: Nearby_Tab_Venue_Location";

    private MapView mapView;
    private ViewSwitcher rootLayoutSwitcher;
    private GoogleMap googleMap;
    private ImageSwitcher fullScreenIndicator;
    private Button mapEnablerButton;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private HomeAppBarLayout appBarLayout;

    /**
     * Created lazily by registerForUpdates and reused on later resumes, so one listener wrapper
     * serves the fragment's lifetime.
     */
    @Nullable
    private ConnectivityHelper connectivityHelper;
    private LightEventSearch lightEventSearch;
    private GetLightEventsHandler tapEventHandler;
    /**
     * Holds -1 until onCreateView reads the market. updateMapWithEvents rewrites it, and onResume
     * compares it with the live market id to decide whether to reload.
     */
    private int currentMarketId = -1;
    /**
     * Maps event id to distance in meters from the device or market location. Only the
     * LightEventSearch path fills it, so on the tap-handler path every lookup is null.
     */
    private Map<String, Double> referenceDistanceMap;


    /**
     * Backs the carousel adapter. It is filled in the same loop as nearByList, so index i in both
     * lists is the same event.
     */
    private List<SearchResultsEventData> events;

    private static Logger LOGGER = LoggerFactory.getLogger(NearByTabFragment.class);
    private ClusterManager<NearByClusterItem> clusterManager;
    /**
     * Rows requested per search. A response with fewer than 20 events sets endOfList.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Starts at construction time and is reset on every resume with a visible map, so the refresh
     * interval in onResume counts from the last such resume.
     */
    private long lastTimeLaunched = System.currentTimeMillis();
    private DiscoverSearchFilterUtils searchFilterUtils = DiscoverSearchFilterUtils.getSingletonInstance();

    private final ButtonClickListener buttonClickListener = new ButtonClickListener();
    /**
     * Degrees of latitude subtracted from the camera target, so the centred location sits above
     * screen centre. At roughly 111 km per degree, 0.120 shifts the target about 13 km while the
     * toolbar is expanded, and 0.01 about 1.1 km while it is collapsed.
     */
    private final double CAMERA_OFFSET_WHEN_TOOLBAR_COLLAPSED = 0.01;
    private final double CAMERA_OFFSET_WHEN_TOOLBAR_EXPANDED = 0.120;
    private final double CAMERA_OFFSET_WHEN_TOOLBAR_INTERMEDIATE = 0.009;
    /**
     * Applied as the map's minimum zoom preference in setUpClusterer, so the user cannot zoom out
     * past level 9.
     */
    private final float MAX_ZOOM_OUT_PREFERENCE = 9.0f;
    private final float INITIAL_ZOOM_LEVEL = 10.0f;
    /**
     * Child indices of rootLayoutSwitcher: 0 is the map layout and 1 is the offline layout.
     */
    private final int NEAR_BY_LAYOUT = 0;
    private final int OFFLINE_LAYOUT = 1;
    private View nearByRootView;
    private GoogleApiClient mGoogleApiClient;
    public List<NearByClusterItem> nearByList;
    /**
     * Set only by the LightEventSearch path: true when the first page came back shorter than
     * DEFAULT_PAGE_SIZE.
     */
    public boolean endOfList = false;
    private BottomSheetBehavior bottomSheetBehavior;
    private RecyclerViewWithSnapScroll carouselView;
    /**
     * The 'Z' is a literal, so onCreateView pins the zone to GMT. The same instance formats search
     * dates and parses event dates for tracking.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private BitmapDescriptor markerSelected;
    private BitmapDescriptor markerUnselected;
    /**
     * The pin currently drawn with the selected icon. It is cleared in clearMap and onDestroy so a
     * marker removed from the map is never recoloured.
     */
    private Marker lastMarker;
    private NearByCustomRenderer<NearByClusterItem> nearByCustomRenderer;
    /**
     * Starts at 1, which is EXPANDED. offsetChangedListener keeps it current, and getCameraOffset
     * and the fullscreen button read it.
     */
    private int appBarState = 1;

    /**
     * Restricts int values annotated with AppBarState to the three toolbar positions below.
     */
    @IntDef({
            AppBarState.COLLAPSED,
            AppBarState.EXPANDED,
            AppBarState.INTERMEDIATE
    })
    public @interface AppBarState {
        int COLLAPSED = 0;
        int EXPANDED = 1;
        int INTERMEDIATE = 2;
    }

    /**
     * Receives results from tapEventHandler. No distances are recorded on this path, so the sort
     * in createList leaves the order as delivered.
     */
    private GetLightEventsHandler.EventsCallback eventsCallback = new GetLightEventsHandler.EventsCallback() {
        @Override
        public void onEventLoadSuccess(final List<SearchResultsEventData> eventsList, final boolean filterByDate) {
            // Old pins and cluster items must go before createList adds the new ones, or both sets
            // would be drawn.
            clearMap();
            createList(eventsList);
        }

        @Override
        public void onEventLoadFailure() {
        }
    };

    /**
     * sorts the given events by reference distance and shows those with a venue location on the map
     *
     * @param filteredEvents list of SearchResultsEventData
     */
    public void createList(@NonNull final List<SearchResultsEventData> filteredEvents) {
        // Both lists are replaced, not appended to, so each load shows only the latest results.
        nearByList = new ArrayList<NearByClusterItem>();
        events = new ArrayList<>();

        // Counts distinct venue names among events that have coordinates. For example, three
        // events at two venues give 2 in the count text.
        Set<String> venueSet = new HashSet<>();
        // Sorts the caller's list in place, nearest first, before items are built, so pins and
        // carousel share that order.
        sortEventsBasedOnReferenceDistance(referenceDistanceMap, filteredEvents);
        for (int i = 0; i < filteredEvents.size(); i++) {
            // Events without a venue or coordinates go into neither list, which keeps the two
            // lists aligned and guarantees coordinates wherever items are later unboxed.
            if (filteredEvents.get(i).venue() != null && filteredEvents.get(i).venue().latitude() != null && filteredEvents.get(i).venue().longitude() != null) {
                nearByList.add(new NearByClusterItem(filteredEvents.get(i)));
                if (!venueSet.contains(filteredEvents.get(i).venue().name())) {
                    venueSet.add(filteredEvents.get(i).venue().name());
                }

                events.add(filteredEvents.get(i));

            }
        }
        LOGGER.debug("Near by list size is " + nearByList.size());
        // Items are added first and cluster() runs afterwards, so the renderer draws the whole
        // batch in one pass.
        clusterManager.addItems(nearByList);
        String displayText = getResources().getString( R.string.near_by_venue_count, venueSet.size());
        TextView textView = nearByRootView.findViewById(R.id.near_by_venue_count_textView);
        textView.setText(displayText);
        clusterManager.cluster();
        // Runs on every load, so the carousel gets a fresh adapter over the new events list and
        // the pin icons are reloaded.
        initBottomSheet(nearByRootView);
    }

    /***
     * sorts list of SearchResultsEventData base on the distance stored in referenceDistance Map
     * @param referenceDistanceMap - map of eventId to distanceFromTheCurrentLocation
     * @param filteredEvents list of SearchResultsEventData
     */
    public void sortEventsBasedOnReferenceDistance(Map<String, Double> referenceDistanceMap, List<SearchResultsEventData> filteredEvents) {
        // Events with no recorded distance sort before all others. For example, {a: null, b: 500,
        // c: 120} sorts to a, c, b. Collections.sort is stable, so when every distance is null the
        // original order stays.
        Collections.sort(filteredEvents, (item1, item2) -> {
            Double distanceFromCurrentLocation1 = referenceDistanceMap.get(item1.id());
            Double distanceFromCurrentLocation2 = referenceDistanceMap.get(item2.id());

            if (distanceFromCurrentLocation1 == null) {
                return distanceFromCurrentLocation2 == null ? 0 : -1;
            } else if (distanceFromCurrentLocation2 == null) {
                return 1;
            } else {
                return Double.compare(distanceFromCurrentLocation1, distanceFromCurrentLocation2);
            }
        });
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new handler is made per view. cancelRequests cancels it and drops it in onDestroy.
        tapEventHandler = new GetLightEventsHandler();
        tapEventHandler.setCallback(eventsCallback);
        lightEventSearch = LightEventSearch.getInstance();
        // Snapshot of the market at creation, later compared in onResume to detect a market
        // switch.
        currentMarketId = MarketLocationManager.INSTANCE.getCurrentMarketId(getContext());
        referenceDistanceMap = new HashMap<>();
        // GMT makes the literal 'Z' in the pattern match the real zone of formatted and parsed
        // dates.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return initView(inflater, container, savedInstanceState);
    }

    /**
     * Peek height 0 hides the collapsed sheet entirely. A pin tap expands it and a tap on empty
     * map collapses it. The state callbacks have empty bodies.
     */
    private void initBottomSheet(View rootView) {
        View bottomSheet = rootView.findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View sheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View sheet, float slideOffset) {

            }
        });

        carouselView = bottomSheet.findViewById(R.id.carousel_view);
        carouselView.setHasFixedSize(true);
        carouselView.setNearByTabFragment(this);
        // Horizontal with reverseLayout true, so position 0 is laid out at the end edge rather
        // than the start edge.
        carouselView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        // Adapter positions equal nearByList indices, which
        // smoothScrollRecyclerViewToSelectedEvent and animateCameraOnScroll both depend on.
        NearByRecyclerViewAdapter adapter = new NearByRecyclerViewAdapter(events, eventCLickListener);
        carouselView.setAdapter(adapter);
        // Loaded here, so before the first createList both descriptors are null and setMarkerIcon
        // does nothing.
        markerSelected = BitmapDescriptorFactory.fromResource(R.drawable.event_pin_selected);
        markerUnselected = BitmapDescriptorFactory.fromResource(R.drawable.event_pin);
    }

    /**
     * Inflates the view.
     */
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The client is built and connected once per view. onDestroyView disconnects it and drops
        // it.
        if (mGoogleApiClient == null) {
            // Registers this fragment for connection callbacks, whose bodies are empty, so the
            // connection itself drives nothing in this class.
            mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .build();
            mGoogleApiClient.connect();
        }

        nearByRootView = inflater.inflate(R.layout.near_by, container, false);
        // The app bar belongs to the host activity, so the offset listener is added here and
        // removed again in onDestroyView.
        appBarLayout = (HomeAppBarLayout) getActivity().findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        fullScreenIndicator = (ImageSwitcher) nearByRootView.findViewById(R.id.fullscreen_indicator);
        // ImageSwitcher needs a view factory before it can show or swap images.
        fullScreenIndicator.setFactory(() -> new ImageView(getContext()));
        fullScreenIndicator.setOnClickListener(buttonClickListener);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        fadeInAnimation.setDuration(100);
        fullScreenIndicator.setInAnimation(fadeInAnimation);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeOutAnimation.setDuration(100);
        fullScreenIndicator.setOutAnimation(fadeOutAnimation);

        // The MapView is only looked up here. It gets no lifecycle calls until loadMap makes it
        // visible and calls onCreate.
        mapView = (MapView) nearByRootView.findViewById(R.id.map);
        mapEnablerButton = (Button) nearByRootView.findViewById(R.id.map_enabler_button);
        mapEnablerButton.setOnClickListener(buttonClickListener);
        rootLayoutSwitcher = (ViewSwitcher) nearByRootView.findViewById(R.id.root_layout_switcher);
        collapsingToolbarLayout = (CollapsingToolbarLayout) getActivity().findViewById(R.id.collapsing_toolbar);
        // Maps must be initialised before BitmapDescriptorFactory is used in initBottomSheet.
        MapsInitializer.initialize(getActivity());
        return nearByRootView;
    }

    /**
     * Needs the googleMap set by onMapReady, and must run before createList, which adds items to
     * clusterManager.
     */
    public void setUpClusterer() {
        // Initialize the manager with the context and the map.
        clusterManager = new ClusterManager<NearByClusterItem>(getContext(), googleMap);
        // The ClusterManager receives raw marker and info-window events and dispatches them to the
        // cluster and cluster-item listeners set below.
        googleMap.setOnMarkerClickListener(clusterManager);
        // Each camera move passes the new zoom to the renderer and then re-clusters through
        // onCameraIdle.
        googleMap.setOnCameraChangeListener(cameraChangeListener);
        googleMap.setMinZoomPreference(MAX_ZOOM_OUT_PREFERENCE);
        googleMap.setOnInfoWindowClickListener(clusterManager);
        googleMap.setInfoWindowAdapter(clusterManager.getMarkerManager());
        clusterManager.setOnClusterClickListener(clusterClickListener);
        clusterManager.setOnClusterItemClickListener(clusterItemClickListener);
        clusterManager.setOnClusterItemInfoWindowClickListener(clusterItemInfoWindowClickListener);
        nearByCustomRenderer = new NearByCustomRenderer<NearByClusterItem>(this, googleMap, clusterManager);
        clusterManager.setRenderer(nearByCustomRenderer);
        // Info windows of individual items use the custom adapter, which reads from the renderer.
        clusterManager.getMarkerCollection().setOnInfoWindowAdapter(
                new NearByClusterItemInfoWindowAdapter(nearByCustomRenderer, getActivity()));

    }

    /**
     * Opens the venue's upcoming-events screen, passing a Venue built by mapToVenue under
     * "VENUE_ID", but only when the venue has a non-empty id.
     */
    private ClusterManager.OnClusterItemInfoWindowClickListener<NearByClusterItem> clusterItemInfoWindowClickListener = item -> {
        if (!TmUtil.isEmpty(item.getEvent().venue().id())) {
            Bundle venueBundle = new Bundle();
            venueBundle.putSerializable("VENUE_ID", mapToVenue(item.getEvent().venue()));
            Intent intent = new Intent(getContext(), VenueUpcomingEventsActivity.class);
            intent.putExtras(venueBundle);
            trackNearByActions(NEARBY_TAP_VENUE_LOCATION,null);
            startActivity(intent);
        }
    };

    private ClusterManager.OnClusterClickListener<NearByClusterItem> clusterClickListener = new ClusterManager.OnClusterClickListener<NearByClusterItem>() {
        @Override
        public boolean onClusterClick(Cluster<NearByClusterItem> cluster) {
            // Zoom in on the clicked cluster.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), googleMap.getCameraPosition().zoom + 2), 450, null);
            // Returning true consumes the click, so the map does not apply its default marker
            // handling.
            return true;
        }
    };


    private ClusterManager.OnClusterItemClickListener<NearByClusterItem> clusterItemClickListener = new ClusterManager.OnClusterItemClickListener<NearByClusterItem>() {
        @Override
        public boolean onClusterItemClick(NearByClusterItem item) {
            // createList admits only items with non-null coordinates, so both values are present
            // to unbox.
            double latitude = item.getEvent().venue().latitude();
            double longitude = item.getEvent().venue().longitude();
            LatLng latLng = new LatLng(latitude, longitude);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
            googleMap.animateCamera(cameraUpdate);
            // The previous pin goes back to the unselected icon before the new one is highlighted,
            // and lastMarker then tracks the new one. Only an item the renderer has a marker for
            // is highlighted.
            if (nearByCustomRenderer.getMarker(item) != null) {
                setMarkerIcon(lastMarker, markerUnselected);
                Marker marker = nearByCustomRenderer.getMarker(item);
                marker.showInfoWindow();
                setMarkerIcon(marker, markerSelected);
                lastMarker = marker;
            }
            // Keeps the carousel on the same event as the tapped pin, then the sheet is expanded
            // to show it.
            smoothScrollRecyclerViewToSelectedEvent(item);
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            trackNearByActions(NEARBY_TAP_EVENTS_ON_MAP,null);
            return true;
        }
    };

    private GoogleMap.OnCameraChangeListener cameraChangeListener = new GoogleMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // The renderer gets the new zoom before clusters are recomputed, so rendering uses the
            // current level.
            nearByCustomRenderer.setZoom(googleMap.getCameraPosition().zoom);
            clusterManager.onCameraIdle();
        }
    };

    private AppBarLayout.OnOffsetChangedListener offsetChangedListener =
            new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Fully collapsed means the offset magnitude equals the total scroll range.
                    // For example, with range 300, offset -300 is collapsed, 0 is expanded and
                    // -120 is intermediate. The exit icon is set only on the transition into
                    // collapsed.
                    if (verticalOffset != 0 && Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                        mapEnablerButton.setVisibility(View.INVISIBLE);
                        if (appBarState != AppBarState.COLLAPSED) {
                            appBarState = AppBarState.COLLAPSED;
                            fullScreenIndicator.setBackgroundResource(R.drawable.ic_fullscreen_exit);
                        }
                    } else if (verticalOffset == 0) {
                        appBarState = AppBarState.EXPANDED;
                        if (fullScreenIndicator != null) {
                            fullScreenIndicator.setBackgroundResource(R.drawable.ic_fullscreen_enter);
                        }
                        mapEnablerButton.setVisibility(View.VISIBLE);
                    } else {
                        mapEnablerButton.setVisibility(View.VISIBLE);
                        appBarState = AppBarState.INTERMEDIATE;
                    }
                }
            };

    private GoogleMap.OnMapClickListener onMapClickListener = new GoogleMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // Tapping empty map closes an expanded sheet and unhighlights the last pin. A
            // collapsed sheet is left alone.
            if (googleMap != null && bottomSheetBehavior != null) {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    setMarkerIcon(lastMarker, markerUnselected);
                    trackNearByActions(NEARBY_TAP_DISMISS_POPUP,null);
                }
            }
        }
    };

    /**
     * Does nothing until the map is ready. Distances are measured from the device location when
     * known, otherwise from the market location.
     */
    private void updateMapWithEvents() {
        if (googleMap != null) {
            currentMarketId = MarketLocationManager.INSTANCE.getCurrentMarketId(getContext());
            final LatLon location = MarketLocationManager.INSTANCE.getCurrentLocation(getContext()) != null
                    ? MarketLocationManager.INSTANCE.getCurrentLocation(getContext())
                    : MarketLocationManager.INSTANCE.getMarketLocation(getContext());

            if (SharedToolkit.isConnected()) {
                // Chooses between two search paths. The tap handler reports back through
                // eventsCallback. The other path runs LightEventSearch and records distances
                // first.
                if (LegacyToVoltronUtils.shouldUseTapLightSearch(getContext())) {
                    tapEventHandler.start(MarketLocationManager.INSTANCE.getCurrentMarketId(getContext()));
                } else {
                    NetworkCallback<SearchResultsData> callback = new NetworkCallback<SearchResultsData>() {
                        @Override
                        public void onSuccess(SearchResultsData eventItem) {
                            // The response can arrive after the fragment is detached. createList
                            // reads resources, so it must not run then.
                            if (!isAdded()) return;
                            endOfList = (eventItem.events().size() < DEFAULT_PAGE_SIZE);
                            if (location != null) {
                                for (SearchResultsEventData event : eventItem.events()) {
                                    // Only events with coordinates get a distance. The rest sort
                                    // first in createList.
                                    if(event!=null && event.venue()!=null && event.venue().latitude()!=null && event.venue().longitude()!=null)
                                    referenceDistanceMap.put(event.id(), ToolkitHelper.getDistanceFromInMeters(location.getLat(), location.getLon(),
                                            event.venue().latitude(), event.venue().longitude()));
                                }
                            }
                            clearMap();
                            createList(eventItem.events());
                        }

                        @Override
                        public void onFail(NetworkFailure networkException) {
                            Timber.i("Nearby events Failure");
                        }
                    };
                    lightEventSearch.getSearchResults(getSearchConfig()).execute(callback);
                }
                // Toolbar collapsing is turned on while online. showOfflineLayout turns it off
                // again.
                enableToolBarCollapse();
            } else {
                showOfflineLayout();
            }

            // The camera always centres on the market location, not the device location, shifted
            // by getCameraOffset. For example, expanded with market latitude 40.0 gives a target
            // latitude of 39.88 at zoom 10.
            LatLon locationInUse = MarketLocationManager.INSTANCE.getMarketLocation(getContext());
            if (locationInUse != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(locationInUse.getLat() - getCameraOffset(), locationInUse.getLon()), INITIAL_ZOOM_LEVEL);
                googleMap.animateCamera(cameraUpdate);
            }
        }
    }

    /**
     * MapView lifecycle calls are forwarded by hand. onCreate(null) starts without saved state,
     * and making the view visible enables the visibility-gated forwarding in onResume, onPause,
     * onLowMemory and onDestroy.
     */
    public void loadMap() {
        if (mapView == null) return;
        mapView.setVisibility(View.VISIBLE);
        mapView.onCreate(null);
        mapView.onResume();
        mapView.getMapAsync(this);
    }

    private void showOfflineLayout() {
        // Switches from child 0 to child 1 only when not already offline, since a second showNext
        // would cycle back to the map.
        if (rootLayoutSwitcher.getDisplayedChild() != OFFLINE_LAYOUT) {
            rootLayoutSwitcher.showNext();
        }
        disableToolBarCollapse();
    }

    private void enableToolBarCollapse() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        // Lets the collapsing toolbar scroll away and re-enter in collapsed form when scrolling
        // back.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
        collapsingToolbarLayout.setLayoutParams(params);
    }

    private void disableToolBarCollapse() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        // No scroll flags pin the toolbar in place while the offline layout shows.
        params.setScrollFlags(0);
        collapsingToolbarLayout.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the map is visible and either the market changed or more than the
        // launch interval has passed since the last visible resume.
        if (mapView.getVisibility() == View.VISIBLE) {
            mapView.onResume();
            registerForUpdates();
            final long now = System.currentTimeMillis();
            if (currentMarketId != MarketLocationManager.INSTANCE.getCurrentMarketId(getContext())) {
                // always refresh if market has changed
                updateMapWithEvents();
            } else if (now - lastTimeLaunched > DiscoverEventViewImpl.TIME_BETWEEN_FRAG_LAUNCHES_MS) {
                // refresh on time interval
                updateMapWithEvents();
            }
            lastTimeLaunched = now;
        }
        // Reinstalls the back-key handler on every resume.
        handleBackPressed();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // With location enabled, returning false lets the map move to the device position.
        // Otherwise the camera goes to the fallback location and the click is consumed, even when
        // no location is known.
        googleMap.setOnMyLocationButtonClickListener(() -> {
            if (SharedToolkit.isLocationEnabled()) {
                return false;
            }

            final LatLon locationInUse = MarketLocationManager.INSTANCE.getCurrentLocation(getContext()) != null
                    ? MarketLocationManager.INSTANCE.getCurrentLocation(getContext())
                    : MarketLocationManager.INSTANCE.getMarketLocation(getContext());

            if (locationInUse == null) {
                return true;
            }
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(locationInUse.getLat() - getCameraOffset(), locationInUse.getLon()), INITIAL_ZOOM_LEVEL);
            this.googleMap.animateCamera(cameraUpdate);
            return true;
        });
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.map_style));
        googleMap.setOnMapClickListener(onMapClickListener);
        // setMyLocationEnabled needs a location permission, so it is called only when coarse or
        // fine permission is held.
        if (PermissionUtil.hasCoarseLocationPermission() || PermissionUtil.hasFineLocationPermission()) {
            googleMap.setMyLocationEnabled(true);
        }
        setUpClusterer();
        updateMapWithEvents();
        // Requests a location fix with this fragment as listener. locationFound and locationFailed
        // have empty bodies.
        FusedLocator.getInstance().findCurrentLocation(this);
    }

    @Override
    public final void onDestroy() {
        // The MapView received onCreate only if loadMap made it visible, so destroy is forwarded
        // only in that case.
        if (mapView.getVisibility() == View.VISIBLE) {
            mapView.onDestroy();
        }
        lastMarker = null;
        cancelRequests();
        super.onDestroy();
    }

    /**
     * The handler is nulled after cancelling so it is never reused.
     */
    private void cancelRequests() {
        if (tapEventHandler != null) {
            tapEventHandler.cancel();
            tapEventHandler = null;
        }
    }

    @Override
    public final void onLowMemory() {
        if (mapView.getVisibility() == View.VISIBLE) {
            mapView.onLowMemory();
        }
        super.onLowMemory();
    }

    /**
     * When the connection returns while the offline layout shows, switches back to the map layout
     * and reloads, which also re-enables toolbar collapse.
     */
    private ConnectivityListener connectivityListener = new ConnectivityListener() {
        @Override
        public void onConnectivityChange(@NonNull ConnectivityStatus connectivityStatus) {
            if (connectivityStatus == ConnectivityStatus.CONNECTED) {
                if (rootLayoutSwitcher.getDisplayedChild() == OFFLINE_LAYOUT) {
                    rootLayoutSwitcher.showPrevious();
                    updateMapWithEvents();
                }
            }
        }
    };

    @Override
    public final void onPause() {
        // Matches onResume, which registers for connectivity updates only under the same
        // visibility check.
        if (mapView.getVisibility() == View.VISIBLE) {
            mapView.onPause();
            unregisterForUpdates();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The client is dropped so the next initView builds and connects a new one.
        super.onDestroyView();
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
    }

    /**
     * Reuses one helper and registers it on each resume. onPause unregisters it.
     */
    public void registerForUpdates() {
        if (connectivityHelper == null) {
            connectivityHelper = new ConnectivityHelper(connectivityListener);
        }
        connectivityHelper.register(getContext());
    }

    public void unregisterForUpdates() {
        if (connectivityHelper != null) {
            connectivityHelper.unregister(getContext());
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void locationFound(Location location) {

    }

    @Override
    public void locationFailed() {

    }

    /**
     * The fullscreen button expands the app bar when it is collapsed and collapses it otherwise.
     * The map button always collapses it and hides itself immediately instead of waiting for the
     * offset listener.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.fullscreen_indicator) {
                appBarLayout.setExpanded(appBarState == AppBarState.COLLAPSED, true);
                trackNearByActions(NEARBY_TAB_ZOOM_BUTTON,null);
            } else if (v.getId() == R.id.map_enabler_button) {
                appBarLayout.setExpanded(false, true);
                mapEnablerButton.setVisibility(View.INVISIBLE);
                trackNearByActions(NEARBY_TAP_MAP_EXPANSION,null);
            }
        }
    }

    /**
     * Maps the toolbar state to a latitude shift. For example, INTERMEDIATE gives 0.009, so a
     * location at latitude 40.0 is centred at 39.991.
     */
    private double getCameraOffset() {
        switch (appBarState) {
            case AppBarState.COLLAPSED:
                return CAMERA_OFFSET_WHEN_TOOLBAR_COLLAPSED;
            case AppBarState.EXPANDED:
                return CAMERA_OFFSET_WHEN_TOOLBAR_EXPANDED;
            case AppBarState.INTERMEDIATE:
                return CAMERA_OFFSET_WHEN_TOOLBAR_INTERMEDIATE;
            default:
                return 0.0;
        }
    }


    /**
     * Everything drawn on the map is removed, so lastMarker is nulled with it.
     */
    private void clearMap() {
        if (googleMap != null) {
            googleMap.clear();
        }
        if (clusterManager != null) {
            clusterManager.clearItems();
        }
        lastMarker = null;
    }

    /**
     * Scans the whole list and scrolls for each event whose id matches. A null item causes no
     * scroll.
     */
    public void smoothScrollRecyclerViewToSelectedEvent(NearByClusterItem nearByClusterItem) {
        for (int i = 0; i < nearByList.size(); i++) {
            SearchResultsEventData events = nearByList.get(i).getEvent();
            if (nearByClusterItem != null && nearByClusterItem.getEvent().id().equals(events.id())) {
                carouselView.smoothScrollToPosition(i);
            }
        }
    }

    /**
     * Takes a carousel position, which is also a nearByList index. It returns early when that pin
     * is already selected, and also when it has no marker and nothing is selected. The
     * 0.002-degree shift puts the venue slightly above screen centre.
     */
    public void animateCameraOnScroll(int position) {
        Marker marker = nearByCustomRenderer.getMarker(nearByList.get(position));
        if (lastMarker == marker) return;
        double latitude = nearByList.get(position).getEvent().venue().latitude();
        latitude -= 0.002;
        double longitude = nearByList.get(position).getEvent().venue().longitude();
        LatLng latLng = new LatLng(latitude, longitude);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
        googleMap.animateCamera(cameraUpdate);
        if (marker != null) {
            setMarkerIcon(lastMarker, markerUnselected);
            marker.showInfoWindow();
            setMarkerIcon(marker, markerSelected);
            lastMarker = marker;
        }
    }

    /**
     * Null-tolerant, so callers can pass lastMarker before any pin was selected or before the
     * icons are loaded.
     */
    private void setMarkerIcon(Marker marker, BitmapDescriptor bitmapDescriptor) {
        if (marker != null && bitmapDescriptor != null) {
            marker.setIcon(bitmapDescriptor);
        }
    }

    /**
     * The view must be focusable and focused to receive key events. Back is consumed only when the
     * map button is hidden, that is after collapsing, and then re-expands the app bar.
     */
    public void handleBackPressed() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && mapEnablerButton.getVisibility() == View.INVISIBLE) {
                appBarLayout.setExpanded(true, true);
                return true;
            }
            return false;
        });

    }

    /**
     * Shell events, and events with an external URL whose discovery id is on the blacklist, open
     * in a web view. All others open the event details page.
     */
    private NearByRecyclerViewAdapter.onEventCLickListener eventCLickListener = new NearByRecyclerViewAdapter.onEventCLickListener() {

        @Override
        public void onEventClicked(SearchResultsEventData event) {
            // open event details
            if ((!TmUtil.isEmpty(event.externalUrl()) && OPEBlackListHolder.containsId(event.discoveryId())) || OPEUtils.isShellEvent(event)) {
                WebViewDelegate.startShellEventWebviewActivity(event);
            } else {
                Bundle eventDetailsBundle = new Bundle();
                eventDetailsBundle.putString(Constants.DISCOVERY_ID, event.discoveryId());
                eventDetailsBundle.putString("EVENT_TAP_ID", event.id());
                eventDetailsBundle.putString("EVENT_TITLE", event.name());
                eventDetailsBundle.putString("EVENT_SHORT_TITLE", "");
                SearchResultsVenueData venueData = event.venue();
                if (venueData != null) {
                    eventDetailsBundle.putString("VENUE_ID", venueData.id());
                }

                ArrayList<SearchResultsEventData> searchResultsEventDatas = new ArrayList<SearchResultsEventData>();
                // Passes every near-by event, in map order, along with the tapped one.
                for (NearByClusterItem item:nearByList) {
                    searchResultsEventDatas.add(item.getEvent());
                }

                eventDetailsBundle.putSerializable("Events", searchResultsEventDatas);

                // The display time uses the venue's timezone and the event's own date format.
                eventDetailsBundle.putString("formattedEventTime",
                        DateFormatter.getFormattedDate(event.startDate(), event.endDate(), event.venue().timezone(), event.dateFormat()));
                final Intent detailsIntent = new Intent(getContext(), EventDetailsPageRoutingActivity.class);
                detailsIntent.putExtras(eventDetailsBundle);
                trackNearByActions(NEARBY_TAP_CAROUSEL_ON_MAP,event);
                getContext().startActivity(detailsIntent);
            }
        }

    };

    /**
     * Does nothing when no tracker exists. Without an event only the action and market are sent.
     * If the start date fails to parse, the end date is not parsed either.
     */
    private void trackNearByActions(String nearByTabActions,SearchResultsEventData event){
        Tracker tracker = SharedToolkit.getTracker();
        if (tracker != null) {
            TrackerParams params = new TrackerParams();
            if(event!=null) {
                Event eventData = new Event();
                eventData.setId(event.id());
                eventData.setTapId(event.id());
                try {
                    eventData.setStartDate(dateFormat.parse(event.startDate()));
                    eventData.setEndDate(dateFormat.parse(event.endDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!TmUtil.isEmpty(event.attractions())) {
                    List<SearchResultsAttractionData> attractionList = event.attractions();
                    eventData.setArtists(mapToArtist(attractionList));
                }

                if (event.venue() != null) {
                    eventData.setVenue(mapToVenue(event.venue()));
                }
                params.setEventParam(eventData);
            }
            params.setNearByTapAction(nearByTabActions);
            params.setBrowseMarket(currentMarketId);
            tracker.trackNearByTabAction(params);
        }
    }

    /**
     * Builds one Artist per attraction, in the same order, copying only name and id.
     */
    private List<Artist> mapToArtist(List<SearchResultsAttractionData> attractionList){
        List<Artist> artistList = new ArrayList<>();
        for (SearchResultsAttractionData artistData: attractionList){
            Artist artist = new Artist();
            artist.setArtistName(artistData.name());
            artist.setId(artistData.id());
            artistList.add(artist);
        }
        return artistList;
    }
    /**
     * Address fields are copied only when an address exists, and coordinates only when both are
     * present. The Country built here receives the country name, but nothing shown attaches it to
     * the venue.
     */
    private Venue mapToVenue(SearchResultsVenueData venueData){
        Venue venue = new Venue();
        venue.setId(venueData.id());
        venue.setVenueName(venueData.name());
        venue.setTimeZone(venueData.timezone());
        Country country = new Country();
        if(venueData.address()!=null) {
            venue.setPostCode(venueData.address().postalCode());
            venue.setCity(venueData.address().city());
            venue.setRegion(venueData.address().state());
            country.setCountryName(venueData.address().country());
        }
        if(venueData.latitude()!=null && venueData.longitude()!=null) {
            venue.setLatitude(venueData.latitude());
            venue.setLongitude(venueData.longitude());
        }
        return venue;
    }


    /**
     * False before the view exists. Otherwise true only after loadMap has made the map visible.
     */
    public boolean isMapVisible() {
        if (mapView == null) {
            return false;
        }
        return (mapView.getVisibility() == View.VISIBLE);
    }

    /***
     * builds a search config parameter to be used in LightEventSearch
     * @return - returns a map of search config parameter
     */
    private Map<String, String> getSearchConfig() {
        // Requests the first page of 20 events for the current market, sorted by date ascending.
        // Without a date filter the window runs from now to 364 days ahead, formatted in GMT.
        Map<String, String> searchConfig = new HashMap<>();
        searchConfig.put("start", Integer.toString(0));
        searchConfig.put("rows", Integer.toString(DEFAULT_PAGE_SIZE));
        searchConfig.put("sort", "event_date asc");
        searchConfig.put("marketId", Integer.toString(currentMarketId));
        searchConfig.put("domain", AppDomainUtils.getDomainString());

        if (searchFilterUtils.isFilteredByDate()) {
            searchConfig.put("startDate", searchFilterUtils.getFilterStartDate());
            searchConfig.put("endDate", searchFilterUtils.getFilterEndDate());
        } else {
            searchConfig.put("startDate", dateFormat.format(System.currentTimeMillis()));
            searchConfig.put("endDate", dateFormat.format(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(364)));
        }

        // Genre ids are added only when a category filter is active, so unfiltered searches span
        // all categories.
        if (searchFilterUtils.isFilteredByCategory()) {
            searchConfig.put("major_genre_id", searchFilterUtils.getFilterCategories());
            searchConfig.put("minor_genre_id", searchFilterUtils.getFilterSubCategories());
        }
        return searchConfig;
    }
}
