package com.dranotix.voltron;

import android.text.TextUtils;

import com.dranotix.voltron.datamodel.DiscoveryAttractionsContainerData;
import com.dranotix.voltron.datamodel.DiscoveryMultiAttractionImagesData;
import com.dranotix.voltron.datamodel.DiscoveryMultiEventImagesData;
import com.dranotix.voltron.datamodel.event.DiscoveryEventsContainerData;
import com.dranotix.voltron.exception.InitializationException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The Discovery service: events, attractions and their images by Discovery id. It is reached on
 * the search host of the {@link Mas} unit, which must be registered too.
 */
public class Discovery implements VoltronUnit {

    private DiscoveryApi discoveryApi;

    /**
     * @throws InitializationException if no Discovery unit was registered with Voltron
     */
    public static Discovery getInstance() throws InitializationException {
        return Voltron.getUnit(Discovery.class);
    }

    private synchronized DiscoveryApi getDiscoveryApi() {
        if (discoveryApi == null) {
            discoveryApi = Mas.getInstance().getRetrofit().create(DiscoveryApi.class);
        }
        return discoveryApi;
    }

    /**
     * @param queryMap the search parameters, see {@link com.dranotix.voltron.query.EventSearchQuery}
     */
    public NetworkCall<DiscoveryEventsContainerData> getEventsList(Map<String, String> queryMap) {
        Call<DiscoveryEventsContainerData> call = getDiscoveryApi().getEventsList(queryMap, MasEndpointHelper.getApiKey());
        return new NetworkCall<>(new RetrofitExecutor<>(new RetrofitExecutor.BodyMapper<DiscoveryEventsContainerData>(), call));
    }

    /**
     * The events with the given Discovery ids.
     */
    public NetworkCall<DiscoveryEventsContainerData> getEventsList(List<String> eventIds) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("id", TextUtils.join(",", eventIds));
        return getEventsList(queryMap);
    }

    /**
     * The attractions known under the given TAP (legacy) artist id.
     */
    public NetworkCall<DiscoveryAttractionsContainerData> getAttractionDetails(String legacyId) {
        Call<DiscoveryAttractionsContainerData> call = getDiscoveryApi().getAttractionDetails(legacyId, MasEndpointHelper.getApiKey());
        return new NetworkCall<>(new RetrofitExecutor<>(new RetrofitExecutor.BodyMapper<DiscoveryAttractionsContainerData>(), call));
    }

    /**
     * The images of the given attractions, at most {@code size} attractions.
     */
    public NetworkCall<DiscoveryMultiAttractionImagesData> getDiscoveryMultiArtistImges(List<String> attractionIds, int size) {
        Call<DiscoveryMultiAttractionImagesData> call = getDiscoveryApi().getMultiAttractionImages(
                TextUtils.join(",", attractionIds), size, MasEndpointHelper.getApiKey());
        return new NetworkCall<>(new RetrofitExecutor<>(new RetrofitExecutor.BodyMapper<DiscoveryMultiAttractionImagesData>(), call));
    }

    /**
     * The images of the events with the given Discovery ids.
     */
    public NetworkCall<DiscoveryMultiEventImagesData> getDiscoveryMultiEventImages(List<String> eventIds) {
        Call<DiscoveryMultiEventImagesData> call = getDiscoveryApi().getMultiEventImages(
                TextUtils.join(",", eventIds), MasEndpointHelper.getApiKey());
        return new NetworkCall<>(new RetrofitExecutor<>(new RetrofitExecutor.BodyMapper<DiscoveryMultiEventImagesData>(), call));
    }

    /**
     * The Discovery ids of the events with the given TAP (legacy) ids.
     */
    public Call<List<String>> getDiscoveryIds(List<String> legacyIds) {
        return getDiscoveryApi().getDiscoveryIds(TextUtils.join(",", legacyIds), MasEndpointHelper.getApiKey());
    }

    interface DiscoveryApi {
        @GET("discovery/v2/events")
        Call<DiscoveryEventsContainerData> getEventsList(@QueryMap Map<String, String> queryMap,
                                                         @Query("apikey") String apiKey);

        @GET("discovery/v2/events")
        Call<DiscoveryMultiEventImagesData> getMultiEventImages(@Query("id") String eventIds,
                                                                @Query("apikey") String apiKey);

        @GET("discovery/v2/attractions")
        Call<DiscoveryAttractionsContainerData> getAttractionDetails(@Query("legacyId") String legacyId,
                                                                     @Query("apikey") String apiKey);

        @GET("discovery/v2/attractions/images")
        Call<DiscoveryMultiAttractionImagesData> getMultiAttractionImages(@Query("id") String attractionIds,
                                                                          @Query("size") int size,
                                                                          @Query("apikey") String apiKey);

        @GET("discovery/v2/events/ids")
        Call<List<String>> getDiscoveryIds(@Query("legacyId") String legacyIds,
                                           @Query("apikey") String apiKey);
    }
}
