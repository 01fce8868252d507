/*
 * Holds the attractions, events and venues that match a search query, read from JSON through a
 * Gson adapter and Parcelable so it can be passed between Android components.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.List;

/**
 * Search suggestions for a query: matching attractions, events and venues.
 */
@AutoValue
public abstract class SearchSuggestionsData implements Parcelable {

    public abstract List<SearchSuggestionsAttractionData> attractions();

    public abstract List<SearchSuggestionsEventData> events();

    public abstract List<SearchSuggestionsVenueData> venues();

    /**
     * Gson cannot construct this abstract class itself, so reading goes through the
     * GsonTypeAdapter nested in $AutoValue_SearchSuggestionsData, which is built from the given
     * Gson.
     */
    public static TypeAdapter<SearchSuggestionsData> typeAdapter(Gson gson) {
        return new $AutoValue_SearchSuggestionsData.GsonTypeAdapter(gson);
    }
}
