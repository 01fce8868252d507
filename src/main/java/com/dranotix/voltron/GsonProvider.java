/*
 * Builds one Gson lazily, with the AutoValue adapter factory registered, and returns that same
 * instance to every caller.
 */
package com.dranotix.voltron;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson instance shared by the library.
 */
final class GsonProvider {

    private static Gson gson;

    private GsonProvider() {
        // no instance
    }

    /**
     * The lock stops concurrent first calls from building two instances.
     */
    static synchronized Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapterFactory(GenericTypeAdapterFactory.create())
                    .create();
        }
        return gson;
    }
}
