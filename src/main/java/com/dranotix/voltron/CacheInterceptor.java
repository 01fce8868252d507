/*
 * Rewrites successful responses so OkHttp's cache may keep them for two minutes, whatever caching
 * headers the server sent.
 */
package com.dranotix.voltron;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor that lets successful answers be cached for a short time.
 */
class CacheInterceptor implements Interceptor {

    private static final int MAX_AGE_MINUTES = 2;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Error responses pass through untouched, so failures are not cached.
        if (!response.isSuccessful()) {
            return response;
        }
        CacheControl cacheControl = new CacheControl.Builder()
                .maxAge(MAX_AGE_MINUTES, TimeUnit.MINUTES)
                .build();
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", cacheControl.toString())
                .build();
    }
}
