package com.dranotix.voltron;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the base OkHttp client; every unit derives its own client from it, sharing its
 * connection pool and threads.
 */
final class OkHttpProvider {

    private static final int TIMEOUT_SECONDS = 30;
    private static OkHttpProvider instance;

    private OkHttpClient defaultOkhttpClient;

    private OkHttpProvider() {
    }

    static synchronized OkHttpProvider getInstance() {
        if (instance == null) {
            instance = new OkHttpProvider();
        }
        return instance;
    }

    synchronized OkHttpClient getDefaultOkhttpClient() {
        if (defaultOkhttpClient == null) {
            defaultOkhttpClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return defaultOkhttpClient;
    }
}
