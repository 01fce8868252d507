/*
 * Backs a search screen with two text inputs, a search box and a location box. It keeps which
 * input has focus, the typed strings and the latest suggestion data, and rebuilds a list of
 * suggestion items from that state. Callers set focus, strings and suggestions through the
 * setters, then call getSearchSuggestItems, which clears and refills one shared list. Location
 * lookups go through a LocationHelper, and their outcomes are posted on the default EventBus
 * rather than returned. Market location and histories live in the MarketLocationManager,
 * UserPreference and UserLocationPreferenceManager singletons, and the class also builds activity
 * start requests.
 */
package com.dranotix.mobile.android.library.ui.search;

import android.content.res.Resources;
import android.location.Address;
import android.location.Location;
import android.text.TextUtils;

import com.obrenor.app.model.LatLon;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.android.shared.preferences.SearchHistoryItem;
import com.dranotix.android.shared.preferences.UserPreference;
import com.dranotix.android.shared.tracking.SearchParams;
import com.dranotix.android.shared.util.StateToAbbrevUtil;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.App;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.location.UserLocationPreferenceManager;
import com.dranotix.mobile.android.library.ui.event.PermissionsRequest;
import com.dranotix.mobile.android.library.ui.event.StartActivityRequest;
import com.dranotix.mobile.android.library.ui.mvp.model.TmModel;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignEmptySearchSuggestResults;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignLocationSearchHistory;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignLocationSuggestion;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchAttractionEventsSuggestions;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchEventSuggestions;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchHistory;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchSuggestItem;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchTopSuggestion;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchVenueSuggestions;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignYourLocationSelector;
import com.dranotix.mobile.android.library.ui.search.suggestitems.SearchSuggestSpacer;
import com.dranotix.mobile.android.library.util.LocationHelper;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.voltron.Mas;
import com.dranotix.voltron.NetworkCallback;
import com.dranotix.voltron.datamodel.SearchSuggestionsAttractionData;
import com.dranotix.voltron.datamodel.SearchSuggestionsData;
import com.dranotix.voltron.datamodel.SearchSuggestionsEventData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SearchModel extends TmModel {

	protected Mas mas;

	/**
	 * Focus values stored in editTextFocused; only these two are ever assigned, through
	 * setSearchHasFocus and setLocationHasFocus.
	 */
	private static final int LOCATION_EDITTEXT_FOCUSED = 1;
	private static final int SEARCH_EDITTEXT_FOCUSED = 0;
    /**
     * Layout values stored in layoutVisible; shouldSwitchToRecyclerView reads them to decide
     * whether to post SwitchToRecyclerViewEvent.
     */
    private static final int ERROR_CARD_LAYOUT = 100;
    private static final int RECYCLERVIEW_LAYOUT = 101;

	/**
	 * Inclusive minimum lengths: a location query needs at least 3 characters and a search query
	 * at least 2 before suggestions count as fetchable.
	 */
	private static final int MIN_CHARACTER_COUNT_FOR_LOCATION_SEARCH = 3;
	private static final int MIN_CHARACTER_COUNT_FOR_SEARCH = 2;

    /**
     * Compared against the default locale in getDomainString; the French value is matched against
     * the language code alone.
     */
    private static final String ENGLISH_CANADA = "en-ca";
    private static final String FRENCH_CANADA = "fr";

	// Redesign
	private SearchSuggestionsData redesignSearchSuggestions;
	/**
	 * One list instance is reused by every getSearchSuggestItems call, so a list returned earlier
	 * changes when the method runs again.
	 */
	private List<RedesignSearchSuggestItem> searchSuggestItems = new ArrayList<>();
	private LocationHelper locationHelper = new LocationHelper();
	/**
	 * Read by getRedesignLocationSuggestionItem, getLocationSuggestion and
	 * shouldSwitchToRecyclerView; null and empty are treated alike through TmUtil.isEmpty.
	 */
	private ArrayList<String> locationSuggestionsList;
	private int editTextFocused = SEARCH_EDITTEXT_FOCUSED;
    private int layoutVisible = RECYCLERVIEW_LAYOUT;
	private String searchString;
	private String locationSearchString;

	public SearchModel(Mas mas, Resources res) {
		super(res);
		this.mas = mas;
	}

	/**
	 * Sends the request with the market coordinates when a market location is known, otherwise
	 * without them; the response goes only to the callback and is not stored, so
	 * getSearchSuggestItems sees it only after setRedesignSearchSuggestions.
	 */
	public void fetchSearchSuggestions(String seachString, NetworkCallback<SearchSuggestionsData> callback) {

		LatLon marketLocation = MarketLocationManager.INSTANCE.getMarketLocation(SharedToolkit.getApplicationContext());

		String userAgentString = ToolkitHelper.getUserAgent(SharedToolkit.getApplicationContext());
		if (marketLocation != null) {
			mas.getSearchSuggestions(userAgentString, seachString, getDomainString(), marketLocation.getLat(),
					marketLocation.getLon()).execute(callback);
		} else {
			mas.getSearchSuggestions(userAgentString, seachString, getDomainString()).execute(callback);
		}
	}

	/**
	 * Takes the last two characters of the package name, so the package name must be at least two
	 * characters long. A suffix "na" becomes "ca" or "us" from the default locale, "ie" becomes
	 * "uk", and any other suffix is returned unchanged.
	 */
	protected String getDomainString() {
		String packageName = App.getInstance().getPackageName();
		String domainString = packageName.substring(packageName.length() - 2, packageName.length());
		if (domainString.equals("na")) {
			String language = Locale.getDefault().getLanguage();
			String countryCode = Locale.getDefault().getCountry().toLowerCase();
			// For example, locale en_CA gives "en" + "-" + "ca" = "en-ca", which yields "ca".
			// Language fr with any country also yields "ca", while en_US falls to "us".
			if (Locale.getDefault().getLanguage().equals(FRENCH_CANADA) || (language + "-" + countryCode).equals(ENGLISH_CANADA)) {
				domainString = "ca";
			} else {
				domainString = "us";
			}
		} else if (domainString.equals("ie")) {
			domainString = "uk";
		}
		return domainString;
	}

	public boolean isZipcode(String str) {
		return locationHelper.isZipcode(str);
	}
	
	/**
	 * Chooses exactly one branch from the focus, the two strings, whether a market location exists
	 * and whether suggestion data is empty. Each branch appends its items after a leading spacer
	 * and returns the shared list.
	 */
	public List<RedesignSearchSuggestItem> getSearchSuggestItems() {
		// The event is posted unless the error card is showing for a qualifying location query
		// that has no suggestions.
		if (shouldSwitchToRecyclerView()) {
			EventBus.getDefault().post(new SwitchToRecyclerViewEvent());
		}

		searchSuggestItems.clear();
		// The spacer is always first, so even the fallback branch returns one item.
		searchSuggestItems.add(new SearchSuggestSpacer());

		// Empty search text with a market location shows only the search history, and only when it
		// has items.
		if (TextUtils.isEmpty(searchString)
				&& MarketLocationManager.INSTANCE.getMarketLocation(App.getInstance()) != null
				&& editTextFocused == SEARCH_EDITTEXT_FOCUSED) {
			RedesignSearchSuggestItem searchSuggestItem = getSearchHistory();
			if (searchSuggestItem != null && searchSuggestItem.getItemCount() > 0) {
				searchSuggestItems.add(searchSuggestItem);
			}
			return searchSuggestItems;
		} else if (!TextUtils.isEmpty(searchString)
				&& MarketLocationManager.INSTANCE.getMarketLocation(App.getInstance()) != null
				&& editTextFocused == SEARCH_EDITTEXT_FOCUSED && !isSearchSuggestionsEmpty()) {
			// The attractions list can also supply the top suggestion, so one attraction may
			// appear both at the top and in the attractions group.
			RedesignSearchTopSuggestion topSuggestion = getTopSuggestion(redesignSearchSuggestions.attractions());
			if (topSuggestion != null) {
				searchSuggestItems.add(topSuggestion);
			}

			if (redesignSearchSuggestions.events().size() > 0) {
				searchSuggestItems.add(new RedesignSearchEventSuggestions(redesignSearchSuggestions.events()));
			}

			if (redesignSearchSuggestions.attractions().size() > 0) {
				searchSuggestItems.add(new RedesignSearchAttractionEventsSuggestions(redesignSearchSuggestions
						.attractions()));
			}

			if (redesignSearchSuggestions.venues().size() > 0) {
				searchSuggestItems.add(new RedesignSearchVenueSuggestions(redesignSearchSuggestions.venues()));
			}
			return searchSuggestItems;
		} else if (!TextUtils.isEmpty(searchString)
				&& MarketLocationManager.INSTANCE.getMarketLocation(App.getInstance()) != null
				&& editTextFocused == SEARCH_EDITTEXT_FOCUSED && isSearchSuggestionsEmpty()
				&& shouldFetchSearchSuggestions(searchString)) {
			List<String> emptySearchArray = new ArrayList<>();
			emptySearchArray.add(searchString);
			searchSuggestItems.add(new RedesignEmptySearchSuggestResults(emptySearchArray));
			return searchSuggestItems;
		} else if (editTextFocused == LOCATION_EDITTEXT_FOCUSED && TextUtils.isEmpty(locationSearchString)) {
			searchSuggestItems.add(getYourLocationSelectorItem());

			RedesignLocationSearchHistory locationSearchHistoryItem = getLocationSearchHistoryItem();
			if (locationSearchHistoryItem != null) {
				searchSuggestItems.add(locationSearchHistoryItem);
			}
			return searchSuggestItems;
		} else if (editTextFocused == LOCATION_EDITTEXT_FOCUSED && !TextUtils.isEmpty(locationSearchString)
				&& shouldFetchLocationSuggestions(locationSearchString)) {

			RedesignLocationSuggestion redesignLocationSuggestionItem = getRedesignLocationSuggestionItem();
			if (redesignLocationSuggestionItem != null) {
				searchSuggestItems.add(redesignLocationSuggestionItem);
			}
			return searchSuggestItems;
		} else {
			return searchSuggestItems;
		}
	}

	public void setSearchHasFocus() {
		this.editTextFocused = SEARCH_EDITTEXT_FOCUSED;
	}

	public void setLocationHasFocus() {
		this.editTextFocused = LOCATION_EDITTEXT_FOCUSED;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public void setLocationSearchString(String locationSearchString) {
		this.locationSearchString = locationSearchString;
	}

	public void setRedesignSearchSuggestions(SearchSuggestionsData redesignSearchSuggestions) {
		this.redesignSearchSuggestions = redesignSearchSuggestions;
	}

	public void updateSearchHistory(SearchHistoryItem newSearchHistoryItem) {
		UserPreference.updateSearchHistory(newSearchHistoryItem);
	}

	/**
	 * Returns null rather than an empty item when UserPreference holds no history.
	 */
	public RedesignSearchHistory getSearchHistory() {
		RedesignSearchHistory redesignSearchHistory = new RedesignSearchHistory(UserPreference.getSearchHistory());
		return (TmUtil.isEmpty(redesignSearchHistory.getSearchHistory())) ? null : redesignSearchHistory;
	}

	/**
	 * Builds a one-entry selector from the "your location" string and the current-location icon.
	 */
	public RedesignYourLocationSelector getYourLocationSelectorItem() {
		List<RedesignYourLocationSelector.RedesignLocationSelector> redesignLocationSelectorList = new ArrayList<>();
		redesignLocationSelectorList
				.add(new RedesignYourLocationSelector.RedesignLocationSelector(resources.getString(R.string.your_location), R.drawable.ic_location_current));
		return new RedesignYourLocationSelector(redesignLocationSelectorList);
	}
	
	/**
	 * Yields a top suggestion only when exactly one attraction has events. For [A with 2 events, B
	 * with none] it returns A's item; for [A with 2, B with 1] it returns null at B; with no
	 * attraction having events it returns null.
	 */
	public RedesignSearchTopSuggestion getTopSuggestion(List<SearchSuggestionsAttractionData> attractionsList) {
		RedesignSearchTopSuggestion topSuggestion = null;
		for (SearchSuggestionsAttractionData searchSuggestionsAttractionData : attractionsList) {
			if (!TmUtil.isEmpty(searchSuggestionsAttractionData.events())) {
				if (topSuggestion == null) {
					topSuggestion = new RedesignSearchTopSuggestion(searchSuggestionsAttractionData);
				} else {
					// only a single attraction with events makes a top suggestion
					return null;
				}
			}
		}
		return topSuggestion;
	}

	/**
	 * Both the connectivity check and the active-connection flag must be true.
	 */
	public boolean isNetworkAvailable() {
		return SharedToolkit.isConnected() && SharedToolkit.hasActiveConnection;
	}

	/**
	 * Nothing is returned here; the two listed failures are turned into EventBus events instead of
	 * propagating to the caller.
	 */
	public void getLocation() {
		try {
			locationHelper.getLocation();
		} catch (LocationHelper.LocationUnavailableException e) {
			EventBus.getDefault().post(new LocationHelper.LocationUnavailableEvent());
		} catch (LocationHelper.NoLocationPermissionsException e) {
			EventBus.getDefault().post(new LocationHelper.NoLocationPermissionsEvent());
		}
	}

	public boolean isLocationEnabled() {
		return locationHelper.isLocationEnabled();
	}

	public boolean hasLocationPermissions() {
		return locationHelper.hasLocationPermissions();
	}

	public boolean hasDeniedLocationPermission() {
		return locationHelper.hasDeniedLocationPermission();
	}

	public PermissionsRequest getLocationPermissionRequest() {
		return locationHelper.getLocationPermissionRequest();
	}

	public void setPermissionsResult(PermissionsRequest.PermissionsResult result) {
		locationHelper.setPermissionsResult(result);
	}

	public void onDestroy() {
		locationHelper.disconnectLocationClient();
	}

	/**
	 * A non-empty result posts its first address with the flag true, and a null result posts
	 * LocationUnavailableEvent. An empty non-null list posts nothing.
	 */
	public void lookupAddressFromLocation(Location location) {
		List<Address> addresses = locationHelper.lookupAddressFromLocation(location);
		if (addresses != null && addresses.size() > 0) {
			EventBus.getDefault().post(new LocationHelper.AddressAvailableFromLatLng(addresses.get(0), true));
		} else if (addresses == null) {
			EventBus.getDefault().post(new LocationHelper.LocationUnavailableEvent());
		}
	}

	public void setLocation(LatLon latLng) {
		MarketLocationManager.INSTANCE.setMarketLocation(SharedToolkit.getApplicationContext(), latLng);
	}

	/**
	 * Uses the locality as the city and falls back to the sub-locality when the locality is empty.
	 */
	public void saveUserAddress(Address address) {
		String city;
		if (!TextUtils.isEmpty(address.getLocality())) {
			city = address.getLocality();
		} else {
			city = address.getSubLocality();
		}
		UserLocationPreferenceManager.getInstance()
				.changeMarketAndNotify(city, address.getAdminArea(), "", address.getCountryName());
	}

	public String getUserCityState() {
		return MarketLocationManager.INSTANCE.getLocationAbbrevString(SharedToolkit.getApplicationContext());
	}

	/**
	 * Mirrors lookupAddressFromLocation with the flag false, but a null result posts
	 * GoogleApiUnavailableEvent carrying the query. An empty list again posts nothing.
	 */
	public void lookupAddressFromLocationName(String searchString) {
		List<Address> addresses = locationHelper.lookupAddressFromLocationName(searchString);
		if (addresses == null) {
			EventBus.getDefault().post(
					new LocationHelper.GoogleApiUnavailableEvent(1, searchString));
		} else if (!addresses.isEmpty()) {
			EventBus.getDefault().post(new LocationHelper.AddressAvailableFromLatLng(addresses.get(0), false));
		}
	}

	/**
	 * "Bos" qualifies with 3 characters, while "Bo" and null do not.
	 */
	public boolean shouldFetchLocationSuggestions(String locationSearchString) {
		return !TextUtils.isEmpty(locationSearchString)
				&& locationSearchString.length() >= MIN_CHARACTER_COUNT_FOR_LOCATION_SEARCH ? true : false;
	}
	
	/**
	 * Returns null for a null or empty list, so the caller adds no item.
	 */
	private RedesignLocationSuggestion getRedesignLocationSuggestionItem() {
		if (TmUtil.isEmpty(locationSuggestionsList)) {
			return null;
		} else {
			return new RedesignLocationSuggestion(locationSuggestionsList);
		}
	}

    public void setErrorCardVisible() {
        layoutVisible = ERROR_CARD_LAYOUT;
    }

    public void setRecyclerviewVisible() {
        layoutVisible = RECYCLERVIEW_LAYOUT;
    }

	public void clearLocationSuggestions() {
		locationSuggestionsList = null;
	}

	/**
	 * Returns null when there are no suggestions or when the index is not below the list size.
	 */
	public String getLocationSuggestion(int index) {
		if (!TmUtil.isEmpty(locationSuggestionsList) && locationSuggestionsList.size() > index) {
			return locationSuggestionsList.get(index);
		} else {
			return null;
		}
	}

	public StartActivityRequest getLocationSettingsRequest() {
		return activityFactory.getLocationSettingsRequest();
	}

	public StartActivityRequest getStartEDPRequest(SearchSuggestionsEventData event) {
        return activityFactory.getStartEDPRequest(event);
	}

	/**
	 * Logs a SearchParams tracking event with the current market id before building the request,
	 * so each request built is also counted.
	 */
	public StartActivityRequest getStartSearchResultsActivity(String search, String country, List<String> numberList) {
        SharedToolkit.getEventTracker().logEvent(new SearchParams(search,
                MarketLocationManager.INSTANCE.getCurrentMarketId(SharedToolkit.getApplicationContext()), false));
		return activityFactory.getStartSearchResultsActivity(search, country, numberList);
	}

	/**
	 * Uses the same 2-character threshold as shouldShowSearchResults; "ab" passes and "a" does
	 * not.
	 */
	public boolean shouldFetchSearchSuggestions(String searchString) {
		return (!TextUtils.isEmpty(searchString) && searchString.length() >= MIN_CHARACTER_COUNT_FOR_SEARCH) ? true
				: false;
	}

	public boolean shouldShowSearchResults(String searchString) {
		return (!TextUtils.isEmpty(searchString) && searchString.length() >= MIN_CHARACTER_COUNT_FOR_SEARCH);
	}


	public String getLocationSearchString() {
		return locationSearchString;
	}

	public String getSearchString() {
		return searchString;
	}

	public int getPlaceIcon() {
		return R.drawable.tm_icon_location;
	}

	public int getLocationLoadingIcon() {
		return R.drawable.ic_location_searching;
	}

	/**
	 * The loading icon is shown only when location is enabled and permission is granted.
	 */
	public boolean shouldShowLocationLoadingIcon() {
        return isLocationEnabled() && hasLocationPermissions();
	}

    /**
     * Returns false only when all four conditions hold: the error card is visible, the location
     * box has focus, the location query has at least 3 characters, and there are no location
     * suggestions. That keeps the error card on screen for a location query that found nothing.
     */
    protected boolean shouldSwitchToRecyclerView() {
        return !(layoutVisible == ERROR_CARD_LAYOUT && editTextFocused == LOCATION_EDITTEXT_FOCUSED
                && shouldFetchLocationSuggestions(locationSearchString) && TmUtil.isEmpty(locationSuggestionsList));
    }

	/**
	 * Unlike getSearchHistory, a non-null but empty history still produces an item.
	 */
	protected RedesignLocationSearchHistory getLocationSearchHistoryItem() {
		List<String> recentLocationsSearched = MarketLocationManager.INSTANCE.getLocationSearchHistory();
		if (recentLocationsSearched != null) {
			return new RedesignLocationSearchHistory(recentLocationsSearched);
		} else {
			return null;
		}
	}

	public void updateLocationSearchHistory(String locationString) {
		MarketLocationManager.INSTANCE.updateLocationSearchHistory(locationString);
	}

	public void updateStoredMarketLocation(LatLon latLng) {
		UserLocationPreferenceManager.getInstance().getMarketIdForNewPreferredLocation(latLng);
	}
	
	/**
	 * Builds locality, comma and space, then the abbreviation of the admin area, and compares it
	 * with getUserCityState. Any textual difference, including case, counts as changed.
	 */
	public boolean hasCityStateChanged(Address address) {
		if (!getUserCityState().equals(
				address.getLocality() + ", " + StateToAbbrevUtil.getAbbrev(address.getAdminArea()))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Null data counts as empty, as does data whose events, attractions and venues are all empty.
	 */
	private boolean isSearchSuggestionsEmpty() {
		return (redesignSearchSuggestions == null || (TmUtil.isEmpty(redesignSearchSuggestions.events())
				&& TmUtil.isEmpty(redesignSearchSuggestions.attractions()) && TmUtil.isEmpty(redesignSearchSuggestions
					.venues())));
	}

	public void enableAutoLocate(boolean enableAutolocation) {
		MarketLocationManager.INSTANCE.setAutoLocationEnabled(enableAutolocation);
	}

    public void cancelFusedLocator() {
        locationHelper.cancelFusedLocator();
    }

    public void stopBackgroundLocationResolution() {
        locationHelper.stopBackgroundLocationResolution();
    }

    public boolean isLocationBeingResolvedInBackground() {
        return locationHelper.isLocationBeingResolvedInBackground();
    }

    /**
     * Carries no data and is posted by getSearchSuggestItems when the suggestion list should be
     * shown.
     */
    public static final class SwitchToRecyclerViewEvent {
	}

    /**
     * Carries the message to show on the error card; no code shown in this class posts it.
     */
    public static final class SwitchToErrorCardEvent {
        private String errorMessage;

        public SwitchToErrorCardEvent(String message) {
            errorMessage = message;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
