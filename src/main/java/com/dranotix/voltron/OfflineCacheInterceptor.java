/*
 * When the device reports no connected network, rewrites the request so OkHttp serves it only from
 * its cache, accepting entries up to seven days stale; online requests pass through unchanged.
 */
package com.dranotix.voltron;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Without a network connection, answers a request from the cache, even from stale entries.
 */
class OfflineCacheInterceptor implements Interceptor {

    private static final int MAX_STALE_DAYS = 7;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Offline, with no usable cached entry, OkHttp answers an only-if-cached request with a
        // 504 response instead of using the network.
        if (!isConnected()) {
            CacheControl cacheControl = new CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(MAX_STALE_DAYS, TimeUnit.DAYS)
                    .build();
            request = request.newBuilder().cacheControl(cacheControl).build();
        }
        return chain.proceed(request);
    }

    /**
     * A missing ConnectivityManager or no active network counts as offline; Voltron.getAppContext
     * must already return a context when a request runs.
     */
    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) Voltron.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
