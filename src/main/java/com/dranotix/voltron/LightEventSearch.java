package com.dranotix.voltron;

import com.dranotix.voltron.datamodel.SearchResultsData;
import com.dranotix.voltron.exception.InitializationException;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The light event search: event lists by market, artist, venue, date or category. It is reached
 * on the search host of the {@link Mas} unit, which must be registered too.
 */
public class LightEventSearch implements VoltronUnit {

    private LightEventSearchApi lightEventSearchApi;

    /**
     * @throws InitializationException if no LightEventSearch unit was registered with Voltron
     */
    public static LightEventSearch getInstance() throws InitializationException {
        return Voltron.getUnit(LightEventSearch.class);
    }

    private synchronized LightEventSearchApi getLightEventSearchApi() {
        if (lightEventSearchApi == null) {
            lightEventSearchApi = Mas.getInstance().getRetrofit().create(LightEventSearchApi.class);
        }
        return lightEventSearchApi;
    }

    public NetworkCall<SearchResultsData> getSearchResults(Map<String, String> searchConfig) {
        Call<SearchResultsData> call = getLightEventSearchApi().getSearchResults(searchConfig, MasEndpointHelper.getApiKey());
        return new NetworkCall<>(new RetrofitExecutor<>(new RetrofitExecutor.BodyMapper<SearchResultsData>(), call));
    }

    /**
     * The search centred on the given point.
     */
    public NetworkCall<SearchResultsData> getSearchResults(Map<String, String> searchConfig, double latitude, double longitude) {
        Map<String, String> queryMap = new HashMap<>(searchConfig);
        queryMap.put("lat", String.valueOf(latitude));
        queryMap.put("long", String.valueOf(longitude));
        return getSearchResults(queryMap);
    }

    interface LightEventSearchApi {
        @GET("search/events")
        Call<SearchResultsData> getSearchResults(@QueryMap Map<String, String> queryMap,
                                                 @Query("apikey") String apiKey);
    }
}
