package com.dranotix.voltron;

import com.google.gson.TypeAdapterFactory;

/**
 * Gson factory for the library's AutoValue models; {@link AutoValueGson_GenericTypeAdapterFactory}
 * is its generated implementation.
 */
public abstract class GenericTypeAdapterFactory implements TypeAdapterFactory {

    public static TypeAdapterFactory create() {
        return new AutoValueGson_GenericTypeAdapterFactory();
    }
}
