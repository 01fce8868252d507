/*
 * Keeps one Volley request queue for the whole process, created on the first getInstance call, and
 * hands requests to it.
 */
package com.dranotix.presencesdk.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The single Volley request queue of the SDK.
 */
public class TmxNetworkRequestQueue {
    private static TmxNetworkRequestQueue sInstance;
    private RequestQueue mRequestQueue;

    /**
     * Volley.newRequestQueue also starts the dispatcher threads, so added requests run at once.
     */
    private TmxNetworkRequestQueue(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Later calls return the first instance whatever context they pass.
     */
    public static synchronized TmxNetworkRequestQueue getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TmxNetworkRequestQueue(context);
        }
        return sInstance;
    }

    public <T> void addNewRequest(Request<T> request) {
        mRequestQueue.add(request);
    }
}
