/*
 * Builds and keeps one Retrofit TapApi per provider instance, created lazily on first use.
 * getTapApi combines the endpoint base URL, a Gson converter and the OkHttp client from
 * getTapClient. The client is chosen by the authentication type reported by
 * Ticketmaster.getInstance(). Type 1 gets a disk cache and several interceptors. Every other value
 * gets the TrustClient version of the shared default client. Once created, the client, converter
 * and API are cached in fields and reused.
 */
package com.dranotix.voltron;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides the tap api service
 */
final class ApiProvider {

    private static final String CACHE_DIRECTORY = "lksdfi7783lhjkadf90";
    /**
     * OkHttp's maximum cache size in bytes, here 5,000,000, or about 5 MB.
     */
    private static final int CACHE_SIZE = 5000000;

    private OkHttpClient tapClient;
    private TapApi tapApi;
    private GsonConverterFactory gsonConverterFactory;

    TapApi getTapApi() {
        if (tapApi == null){
            tapApi = new Retrofit.Builder().baseUrl(EndpointHelper.getTapEndpoint())
                    .addConverterFactory(getConverter())
                    .client(getTapClient()).build()
                    .create(TapApi.class);
        }

        return tapApi;
    }

    protected OkHttpClient getTapClient() {
        if (tapClient == null) {
            OkHttpClient base = OkHttpProvider.getInstance().getDefaultOkhttpClient();

            // The choice is made once. A later change of authentication type does not rebuild an
            // already cached client.
            switch (Ticketmaster.getInstance().getAuthenticationType()) {
                case 1:
                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                    // Application interceptors run in the order they are added. CacheInterceptor
                    // is a network interceptor, so it sees only requests that actually go to the
                    // network, not answers served from the cache.
                    tapClient = base.newBuilder()
                            .cache(getCache())
                            .addInterceptor(new TapUWDInterceptor())
                            .addInterceptor(interceptor)
                            .addInterceptor(new OfflineCacheInterceptor())
                            .addNetworkInterceptor(new CacheInterceptor())
                            .build();
                    break;
                case 0:
                default:
                    // Authentication type 0, and any value other than 1, falls through to this
                    // branch.
                    tapClient = TrustClient.getInstance().overrideDefaultOkHttpClient(base);
                    break;
            }
        }

        return tapClient;
    }

    private GsonConverterFactory getConverter() {
        if (gsonConverterFactory == null) {
            gsonConverterFactory = GsonConverterFactory.create(GsonProvider.getGson());
        }
        return gsonConverterFactory;
    }

    private Cache getCache() {
        // Any failure while creating the cache leaves null. OkHttp accepts a null cache, so the
        // client is then built without disk caching.
        Cache cache = null;
        try {
            cache = new Cache(new File(Voltron.getAppContext().getCacheDir(), CACHE_DIRECTORY), CACHE_SIZE);
        } catch (Exception e) {
        }
        return cache;
    }
}
