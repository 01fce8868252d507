/*
 * Lazily builds one ReggieApi for each provider instance and then reuses it, set up with the
 * Reggie endpoint as base URL, the shared Gson and the default OkHttp client.
 */
package com.dranotix.voltron;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides the Reggie api service.
 */
final class ReggieApiProvider {

    private ReggieApi reggieApi;

    synchronized ReggieApi getReggieApi() {
        // Being synchronized, concurrent first callers create only one service; the endpoint is
        // read only here, so later changes to what getEndpoint returns do not reach this provider.
        if (reggieApi == null) {
            reggieApi = new Retrofit.Builder().baseUrl(ReggieEndpointHelper.getEndpoint())
                    .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
                    .client(OkHttpProvider.getInstance().getDefaultOkhttpClient())
                    .build()
                    .create(ReggieApi.class);
        }
        return reggieApi;
    }
}
