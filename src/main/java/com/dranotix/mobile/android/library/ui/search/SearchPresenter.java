/*
 * Drives the search screen by reacting to events on the default EventBus, which the base presenter
 * registers between onStart and onStop, and to direct calls for location-settings and permission
 * results. Each handler updates SearchModel state first, then redraws the list through
 * showSearchSuggestItems, which hands the model's current items to the adapter. A device-location
 * request disables search and can show a loading icon; endLocationRequest re-enables search and
 * restores the place icon when a LocationHelper outcome or a found address arrives. Searches and
 * event cards are recorded in history before a start request is posted on the bus.
 */
package com.dranotix.mobile.android.library.ui.search;

import android.location.Address;
import android.os.Bundle;
import android.view.View;

import com.obrenor.app.model.LatLon;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.preferences.SearchHistoryItem;
import com.dranotix.android.shared.tracking.SearchParams;
import com.dranotix.android.shared.util.StateToAbbrevUtil;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.ui.event.PermissionsRequest;
import com.dranotix.mobile.android.library.ui.event.TrackSearchSuggestRequest;
import com.dranotix.mobile.android.library.ui.mvp.presenter.TmPresenter;
import com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl.EventAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl.LocationSuggestionAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl.RecentSearchAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl.YourLocationAdapterDelegate;
import com.dranotix.mobile.android.library.util.LocationHelper;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.voltron.NetworkCallback;
import com.dranotix.voltron.NetworkFailure;
import com.dranotix.voltron.datamodel.SearchSuggestionsData;
import com.dranotix.voltron.datamodel.SearchSuggestionsEventData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Drives the search screen: hears what the view, the model, the location helper and the rows post,
 * updates the model and shows its suggestion sections, snackbars and location in the view.
 */
public class SearchPresenter extends TmPresenter<SearchModel, SearchView> {

    /**
     * Failed-action code of SearchView.showSnackbarWithErrorMessage for suggestions.
     */
    private static final int FAILED_SUGGESTIONS = 2;

    /**
     * Created with the presenter and handed to the view in onCreate; every later redraw replaces
     * its items.
     */
    private final SearchSuggestAdapter adapter = new SearchSuggestAdapter();

    public SearchPresenter(SearchModel model, SearchView view) {
        super(model, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is attached before the first showSearchSuggestItems, so the initial sections
        // render.
        view.setRecyclerViewAdapter(adapter);
        view.setSearchLocationText(model.getUserCityState());
        view.setLocationIcon(model.getPlaceIcon());
        view.focusSearchBox();
        showSearchSuggestItems();
    }

    @Override
    public void onDestroy() {
        // The model is released before the base clears the view's activity.
        model.onDestroy();
        super.onDestroy();
    }

    private void showSearchSuggestItems() {
        // The model builds the list of sections from its current state.
        adapter.setSearchSuggestItems(model.getSearchSuggestItems());
    }

    public void onLocationSettingsGranted() {
        // Granted settings go straight to a new location request.
        requestLocation();
    }

    public void onLocationSettingsDeclined() {
        endLocationRequest();
        view.showLocationSettingsDeniedSnackbar();
    }

    public void onPermissionsResult(PermissionsRequest.PermissionsResult result) {
        // The result is stored first so that hasLocationPermissions sees it.
        model.setPermissionsResult(result);
        if (model.hasLocationPermissions()) {
            requestLocation();
        } else {
            endLocationRequest();
            view.showLocationPermissionDeniedSnackbar();
        }
    }

    private void requestLocation() {
        if (model.shouldShowLocationLoadingIcon()) {
            view.setLocationIcon(model.getLocationLoadingIcon());
        }
        // Search stays disabled until endLocationRequest runs.
        view.disableSearch();
        model.getLocation();
    }

    private void endLocationRequest() {
        view.enableSearch();
        view.setLocationIcon(model.getPlaceIcon());
    }

    /**
     * Looks the place name or zip code up; a device location still being looked for is dropped.
     */
    private void lookupLocation(String locationText) {
        if (model.isLocationBeingResolvedInBackground()) {
            model.stopBackgroundLocationResolution();
        }
        model.lookupAddressFromLocationName(locationText);
    }

    private void showSearchResults(SearchHistoryItem searchHistoryItem) {
        model.updateSearchHistory(searchHistoryItem);
        // The history entry is written before the results screen is requested; the request goes
        // out on the bus for the activity to start.
        EventBus.getDefault().post(model.getStartSearchResultsActivity(searchHistoryItem.getSearchQuery(),
                searchHistoryItem.getFilterName(), searchHistoryItem.getFilterValue()));
    }

    private String getCityState(Address address) {
        // For example, locality Springfield with an admin area that getAbbrev turns into IL gives
        // "Springfield, IL".
        return address.getLocality() + ", " + StateToAbbrevUtil.getAbbrev(address.getAdminArea());
    }

    // Search view events

    @Subscribe
    public void onSearchFocused(SearchView.SearchFocusedEvent event) {
        model.setSearchHasFocus();
        // Place text typed but not chosen gives way to the stored place; a chosen place has already cleared it.
        if (model.getLocationSearchString() != null) {
            model.setLocationSearchString(null);
            view.setSearchLocationText(model.getUserCityState());
        }
        showSearchSuggestItems();
    }

    @Subscribe
    public void onLocationFocused(SearchView.LocationFocusedEvent event) {
        model.setLocationHasFocus();
        showSearchSuggestItems();
    }

    @Subscribe
    public void onSearchTextChanged(SearchView.SearchTextChangedEvent event) {
        final String searchText = event.getSearchText();
        model.setSearchString(searchText);
        // When the model says the text needs no fetch, old suggestions are cleared and the list is
        // redrawn at once.
        if (!model.shouldFetchSearchSuggestions(searchText)) {
            model.setRedesignSearchSuggestions(null);
            showSearchSuggestItems();
        } else {
            model.fetchSearchSuggestions(searchText, new NetworkCallback<SearchSuggestionsData>() {
                @Override
                public void onSuccess(SearchSuggestionsData data) {
                    model.setRedesignSearchSuggestions(data);
                    showSearchSuggestItems();
                }

                @Override
                public void onFail(NetworkFailure failure) {
                    // The failed text is passed as the retry data, and the list is left as it was.
                    view.showSnackbarWithErrorMessage(FAILED_SUGGESTIONS, searchText);
                }
            });
        }
    }

    @Subscribe
    public void onLocationSearchTextChanged(SearchView.LocationSearchTextChangedEvent event) {
        model.setLocationSearchString(event.getLocationText());
        showSearchSuggestItems();
    }

    @Subscribe
    public void onExecuteSearch(SearchView.ExecuteSearchEvent event) {
        showSearchResults(new SearchHistoryItem.Builder(event.getSearchString()).create());
    }

    @Subscribe
    public void onLocationSearchGo(SearchView.LocationSearchGoEvent event) {
        String locationText = model.getLocationSearchString();
        // Go does nothing when the place text is empty.
        if (!TmUtil.isEmpty(locationText)) {
            lookupLocation(locationText);
        }
    }

    @Subscribe
    public void onClearSearchField(SearchView.ClearSearchFieldEvent event) {
        // The search text becomes "" rather than null, and fetched suggestions are dropped.
        model.setSearchString("");
        model.setRedesignSearchSuggestions(null);
        showSearchSuggestItems();
    }

    @Subscribe
    public void onClearLocationSearchField(SearchView.ClearLocationSearchFieldEvent event) {
        // Set to "" rather than null, so onSearchFocused still treats it as unchosen text and
        // restores the stored place.
        model.setLocationSearchString("");
        model.clearLocationSuggestions();
        showSearchSuggestItems();
    }

    @Subscribe
    public void onToggleClearButtonForLocationSearchField(SearchView.ToggleClearButtonForLocationSearchFieldEvent event) {
        // The hidden state uses GONE, so the clear button takes no space.
        view.setVisibilityOfLocationSearchFieldClearView(event.isVisible() ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onUpdateSearchHistory(SearchView.UpdateSearchHistoryEvent event) {
        // Records the item without starting a search.
        model.updateSearchHistory(event.getSearchHistoryItem());
    }

    @Subscribe
    public void onBackButtonClicked(SearchView.BackButtonClickedEvent event) {
        // The view builds the finish request, which is posted on the bus like the start requests.
        EventBus.getDefault().post(view.getFinishActivityRequest());
    }

    @Subscribe
    public void onOpenSettings(SearchView.OpenSettingsEvent event) {
        EventBus.getDefault().post(model.getLocationSettingsRequest());
    }

    @Subscribe
    public void onRetryLocationClicked(SearchView.RetryLocationClickedEvent event) {
        requestLocation();
    }

    @Subscribe
    public void onCityStateLookup(SearchView.CityStateLookupEvent event) {
        // City/state text and zip codes both go through lookupLocation, so both drop a pending
        // device-location resolution.
        lookupLocation(event.getsearchString());
    }

    @Subscribe
    public void onZipcodeLookup(SearchView.ZipcodeLookupEvent event) {
        lookupLocation(event.getZipCode());
    }

    // Model events

    @Subscribe
    public void onSwitchToRecyclerView(SearchModel.SwitchToRecyclerViewEvent event) {
        // The model records whether the list or the error card is visible before the view
        // switches.
        model.setRecyclerviewVisible();
        view.switchToRecyclerView();
    }

    @Subscribe
    public void onSwitchToErrorCard(SearchModel.SwitchToErrorCardEvent event) {
        model.setErrorCardVisible();
        view.switchToErrorCard(event.getErrorMessage());
    }

    // Location events

    @Subscribe
    public void onLocationAvailable(LocationHelper.LocationAvailableEvent event) {
        endLocationRequest();
        // Search is re-enabled before the reverse lookup of the coordinates begins.
        model.lookupAddressFromLocation(event.getLocation());
    }

    @Subscribe
    public void onLocationUnavailable(LocationHelper.LocationUnavailableEvent event) {
        endLocationRequest();
        view.showLocationUnavailableSnackbar();
    }

    @Subscribe
    public void onNoLocationPermissions(LocationHelper.NoLocationPermissionsEvent event) {
        endLocationRequest();
        // A user who has already denied the permission gets only a snackbar; otherwise a
        // permission request is posted.
        if (model.hasDeniedLocationPermission()) {
            view.showLocationPermissionDeniedSnackbar();
        } else {
            EventBus.getDefault().post(model.getLocationPermissionRequest());
        }
    }

    @Subscribe
    public void onLocationSettingsResolution(LocationHelper.LocationSettingsResolutionEvent event) {
        // There is no endLocationRequest here, so search stays disabled while the settings popup
        // is up.
        view.showLocationSettingsPopup(event.getStatus());
    }

    @Subscribe
    public void onGoogleApiUnavailable(LocationHelper.GoogleApiUnavailableEvent event) {
        endLocationRequest();
        // The failed-action code and the retry data come from the event rather than from
        // FAILED_SUGGESTIONS.
        view.showSnackbarWithErrorMessage(event.getFailedActionCode(), event.getDataForRetrying());
    }

    /**
     * The found place becomes the market location. A place from the device location turns
     * auto-location on; a place the user named turns it off and joins the recent locations.
     */
    @Subscribe
    public void onAddressAvailable(LocationHelper.AddressAvailableFromLatLng event) {
        Address address = event.getAddress();
        LatLon latLon = new LatLon(address.getLatitude(), address.getLongitude());
        String cityState = getCityState(address);
        model.setLocation(latLon);
        // True for a device location, false for a named place.
        model.enableAutoLocate(event.isFromLatLng());
        // The stored place is rewritten only when none is stored or the city/state differs: by
        // coordinates for a device location, or as the full address for a named place.
        if (model.getUserCityState() == null || model.hasCityStateChanged(address)) {
            if (event.isFromLatLng()) {
                model.updateStoredMarketLocation(latLon);
            } else {
                model.saveUserAddress(address);
            }
        }
        if (!event.isFromLatLng()) {
            model.updateLocationSearchHistory(cityState);
        }
        endLocationRequest();
        view.setSearchLocationText(cityState);
        // Null marks the place as chosen, so the next onSearchFocused leaves the shown place
        // alone.
        model.setLocationSearchString(null);
        // Focus returns to the search field, and its sections are shown.
        model.setSearchHasFocus();
        view.focusSearchBox();
        showSearchSuggestItems();
    }

    // Row events

    @Subscribe
    public void onEventCardPressed(EventAdapterDelegate.EventCardPressedEvent event) {
        SearchSuggestionsEventData eventData = event.getEventSuggestionData();
        // Recorded as an EVENT-type history item that carries the event data; then the start
        // request the model builds for the event page is posted.
        model.updateSearchHistory(new SearchHistoryItem.Builder(eventData.name()).setType(SearchHistoryItem.EVENT)
                .setEvent(eventData).create());
        EventBus.getDefault().post(model.getStartEDPRequest(eventData));
    }

    @Subscribe
    public void onLocationSuggestionPressed(LocationSuggestionAdapterDelegate.LocationSuggestionPressedEvent event) {
        lookupLocation(event.getCityState());
    }

    @Subscribe
    public void onShowSearchResults(RecentSearchAdapterDelegate.ShowSearchResultsEvent event) {
        showSearchResults(event.getSearchHistoryItem());
    }

    @Subscribe
    public void onYourLocationPressed(YourLocationAdapterDelegate.YourLocationPressedEvent event) {
        // Pressing the your-location row starts the same location request as a retry does.
        requestLocation();
    }

    @Subscribe
    public void onTrackSearchSuggest(TrackSearchSuggestRequest request) {
        // The third argument is true for either suggestion source and false only for a typed
        // search (NO_SUGG); the market id is the current one from MarketLocationManager.
        SearchParams searchParams = new SearchParams(request.getSearchTerm(),
                MarketLocationManager.INSTANCE.getCurrentMarketId(SharedToolkit.getApplicationContext()),
                request.getTrackingSuffix() != TrackSearchSuggestRequest.TrackingSuffix.NO_SUGG);
        // The flag holds the enum's name, e.g. "SUGG_EDP" for an event suggestion.
        searchParams.getCustomFlags().put("Suggest Type", request.getTrackingSuffix().name());
        SharedToolkit.getEventTracker().logEvent(searchParams);
    }
}
