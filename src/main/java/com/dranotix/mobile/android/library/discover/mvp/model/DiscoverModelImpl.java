/*
 * Both event requests start from getFilterConfig, built fresh on each call from the shared
 * DiscoverSearchFilterUtils singleton, so a filter changed between calls applies to the next
 * request. Upcoming events add paging, sort, market and domain keys, plus a default date window
 * when no date filter is set. The Discovery id lookup adapts a Retrofit callback to
 * NetworkCallback; the image lookup hands the callback to the Voltron call directly.
 */
package com.dranotix.mobile.android.library.discover.mvp.model;

import androidx.annotation.NonNull;

import com.obrenor.app.DataCallback;
import com.obrenor.app.model.Event;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.util.AppDomainUtils;
import com.dranotix.mobile.android.library.util.DiscoverSearchFilterUtils;
import com.dranotix.voltron.Discovery;
import com.dranotix.voltron.LightEventSearch;
import com.dranotix.voltron.NetworkCall;
import com.dranotix.voltron.NetworkCallback;
import com.dranotix.voltron.NetworkFailure;
import com.dranotix.voltron.datamodel.DiscoveryMultiEventImagesData;
import com.dranotix.voltron.datamodel.SearchResultsData;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Popular events come from the market's event list, upcoming events page by page from the event
 * search, both with the applied filter; images from Discovery.
 */
public class DiscoverModelImpl implements DiscoverModel {

    /**
     * Sent as "rows" for each upcoming-events page.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Read on every request, so the latest applied filter is always used.
     */
    private final DiscoverSearchFilterUtils searchFilterUtils = DiscoverSearchFilterUtils.getSingletonInstance();

    @Override
    public DataActionHandler<List<Event>> fetchPopularEvents(int marketId, DataCallback<List<Event>> callback) {
        return DataServices.getMarketEvents(marketId, getFilterConfig(), callback);
    }

    @Override
    public NetworkCall<SearchResultsData> fetchUpcomingEvents(int marketId, int start, NetworkCallback<SearchResultsData> callback) {
        // The call is executed and also returned, so the caller keeps a handle on it while the
        // result goes to the callback.
        NetworkCall<SearchResultsData> call = LightEventSearch.getInstance().getSearchResults(getSearchConfig(marketId, start));
        call.execute(callback);
        return call;
    }

    @Override
    public void fetchDiscoveryIds(List<String> tapIds, final NetworkCallback<List<String>> callback) {
        Discovery.getInstance().getDiscoveryIds(tapIds).enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(@NonNull Call<List<String>> call, @NonNull Response<List<String>> response) {
                // A successful status with no body is still reported as a failure.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    // Reached on a non-success status or a missing body, carrying the HTTP status
                    // message.
                    callback.onFail(new NetworkFailure(true, response.message()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<String>> call, @NonNull Throwable t) {
                // Transport errors and response conversion errors arrive here.
                callback.onFail(new NetworkFailure(t));
            }
        });
    }

    @Override
    public void fetchEventImages(List<String> discoveryIds, NetworkCallback<DiscoveryMultiEventImagesData> callback) {
        Discovery.getInstance().getDiscoveryMultiEventImages(discoveryIds).execute(callback);
    }

    /**
     * One page of the market's events, earliest first, within the filter dates (else the next 364
     * days) and categories.
     */
    private Map<String, String> getSearchConfig(int marketId, int start) {
        // A new HashMap on each call, so the keys added below stay local to this request.
        Map<String, String> searchConfig = getFilterConfig();
        searchConfig.put("start", Integer.toString(start));
        searchConfig.put("rows", Integer.toString(PAGE_SIZE));
        searchConfig.put("sort", "event_date asc");
        searchConfig.put("marketId", Integer.toString(marketId));
        searchConfig.put("domain", AppDomainUtils.getDomainString());
        // The default window is used only without a date filter; otherwise the filter's dates from
        // getFilterConfig stay in place.
        if (!searchFilterUtils.isFilteredByDate()) {
            // A new formatter on each call, since SimpleDateFormat instances are not thread-safe.
            // The GMT zone matches the literal 'Z' suffix.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            long now = System.currentTimeMillis();
            searchConfig.put("startDate", dateFormat.format(now));
            // The same instant 364 days later, so the window spans just under a year.
            searchConfig.put("endDate", dateFormat.format(now + TimeUnit.DAYS.toMillis(364)));
        }
        return searchConfig;
    }

    /**
     * The applied filter's dates and categories, as the event searches take them.
     */
    private Map<String, String> getFilterConfig() {
        // Keys are present only for active filters; with no filter the map is empty and the
        // request carries only the other parameters.
        Map<String, String> filterConfig = new HashMap<>();
        if (searchFilterUtils.isFilteredByDate()) {
            filterConfig.put("startDate", searchFilterUtils.getFilterStartDate());
            filterConfig.put("endDate", searchFilterUtils.getFilterEndDate());
        }
        if (searchFilterUtils.isFilteredByCategory()) {
            filterConfig.put("major_genre_id", searchFilterUtils.getFilterCategories());
            filterConfig.put("minor_genre_id", searchFilterUtils.getFilterSubCategories());
        }
        return filterConfig;
    }
}
