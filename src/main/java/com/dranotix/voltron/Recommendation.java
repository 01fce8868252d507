package com.dranotix.voltron;

import com.dranotix.voltron.datamodel.Recommendations;
import com.dranotix.voltron.exception.InitializationException;
import com.dranotix.voltron.internal.DataMapper;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The recommendation service: artists recommended to a member (or top sellers for member "0"),
 * and the tracking of clicks on them. It is reached on the search host of the {@link Mas} unit,
 * which must be registered too.
 */
public class Recommendation implements VoltronUnit {

    private RecommendationApi recommendationApi;

    /**
     * @throws InitializationException if no Recommendation unit was registered with Voltron
     */
    public static Recommendation getInstance() throws InitializationException {
        return Voltron.getUnit(Recommendation.class);
    }

    private synchronized RecommendationApi getRecommendationApi() {
        if (recommendationApi == null) {
            recommendationApi = Mas.getInstance().getRetrofit().create(RecommendationApi.class);
        }
        return recommendationApi;
    }

    public NetworkCall<Recommendations> getRecommendations(String memberId, int marketId, Map<String, String> queryMap) {
        Call<Recommendations> call = getRecommendationApi().getRecommendations(memberId, marketId, queryMap,
                MasEndpointHelper.getApiKey());
        return new NetworkCall<>(new RetrofitExecutor<>(new RetrofitExecutor.BodyMapper<Recommendations>(), call));
    }

    /**
     * Reports a click on a recommendation.
     *
     * @param trackingPath the tracking path that came with the recommendation
     * @return the call, whose result is the server's answer as text
     */
    public NetworkCall<String> trackRecommendationsClick(String trackingPath) {
        Call<ResponseBody> call = getRecommendationApi().trackClick(trackingPath);
        return new NetworkCall<>(new RetrofitExecutor<>(new DataMapper<Response<ResponseBody>, String>() {
            @Override
            public String mapResponse(Response<ResponseBody> serializeResponse) {
                try {
                    return serializeResponse.body() == null ? "" : serializeResponse.body().string();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }, call));
    }

    interface RecommendationApi {
        @GET("recommendations/v1/members/{memberId}")
        Call<Recommendations> getRecommendations(@Path("memberId") String memberId,
                                                 @Query("marketId") int marketId,
                                                 @QueryMap Map<String, String> queryMap,
                                                 @Query("apikey") String apiKey);

        @GET
        Call<ResponseBody> trackClick(@Url String trackingPath);
    }
}
