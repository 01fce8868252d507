/*
 * Sends search-suggestion requests through a Retrofit client built lazily on first use from the
 * shared Gson and the base OkHttp client, and that client serves other units too. Each
 * getSearchSuggestions call creates a fresh Retrofit call and wraps it in a NetworkCall that maps
 * the response body to SearchSuggestionsData. The unit must be registered with Voltron before
 * getInstance can return it.
 */
package com.dranotix.voltron;

import com.dranotix.voltron.datamodel.SearchSuggestionsData;
import com.dranotix.voltron.exception.InitializationException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The search service: suggestions for what the user types.
 */
public class Mas implements VoltronUnit {

    /**
     * With source retention the annotation only marks the int values meant for the constructor and
     * getEndpoint; nothing here rejects another int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Endpoint {
        int ENDPOINT_PRODUCTION = 0;
        int ENDPOINT_INTQA = 1;
        int ENDPOINT_PRE_PROD = 2;
    }

    /**
     * Fixed at construction and read by the package through getEndpoint.
     */
    private final int endpoint;
    private Retrofit retrofit;
    private MasApi masApi;

    public Mas(@Endpoint int endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * @throws InitializationException if no Mas unit was registered with Voltron
     */
    public static Mas getInstance() throws InitializationException {
        return Voltron.getUnit(Mas.class);
    }

    @Endpoint
    int getEndpoint() {
        return endpoint;
    }

    /**
     * The Retrofit of the search host, also used by the Discovery, LightEventSearch and
     * Recommendation units.
     */
    synchronized Retrofit getRetrofit() {
        // Built once and then reused; the instance lock keeps concurrent first callers from
        // creating two clients.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(MasEndpointHelper.getMasEndpoint())
                    .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
                    .client(OkHttpProvider.getInstance().getDefaultOkhttpClient())
                    .build();
        }
        return retrofit;
    }

    /**
     * This takes the same instance lock as getRetrofit; calling getRetrofit while holding it works
     * because Java monitors are reentrant.
     */
    private synchronized MasApi getMasApi() {
        if (masApi == null) {
            masApi = getRetrofit().create(MasApi.class);
        }
        return masApi;
    }

    public NetworkCall<SearchSuggestionsData> getSearchSuggestions(String userAgent, String query, String domain) {
        // Latitude and longitude go in as null, and Retrofit leaves null query parameters out of
        // the URL, so this request carries only q, domain and apikey.
        Call<SearchSuggestionsData> call = getMasApi().getSearchSuggestions(userAgent, query, domain,
                null, null, MasEndpointHelper.getApiKey());
        return new NetworkCall<>(new RetrofitExecutor<>(new RetrofitExecutor.BodyMapper<SearchSuggestionsData>(), call));
    }

    /**
     * Suggestions ranked by distance from the given point.
     */
    public NetworkCall<SearchSuggestionsData> getSearchSuggestions(String userAgent, String query, String domain,
                                                                   double latitude, double longitude) {
        // The doubles are boxed to Double, so lat and long are always sent; 51.5 and -0.12 become
        // lat=51.5 and long=-0.12.
        Call<SearchSuggestionsData> call = getMasApi().getSearchSuggestions(userAgent, query, domain,
                latitude, longitude, MasEndpointHelper.getApiKey());
        return new NetworkCall<>(new RetrofitExecutor<>(new RetrofitExecutor.BodyMapper<SearchSuggestionsData>(), call));
    }

    interface MasApi {
        /**
         * The path is resolved against the base URL given to getRetrofit, and User-Agent comes
         * from each caller rather than from the client.
         */
        @GET("search/suggest")
        Call<SearchSuggestionsData> getSearchSuggestions(@Header("User-Agent") String userAgent,
                                                         @Query("q") String query,
                                                         @Query("domain") String domain,
                                                         @Query("lat") Double latitude,
                                                         @Query("long") Double longitude,
                                                         @Query("apikey") String apiKey);
    }
}
