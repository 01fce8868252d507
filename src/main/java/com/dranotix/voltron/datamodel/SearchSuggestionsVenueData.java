/*
 * Represents one venue suggestion from search as an immutable AutoValue Parcelable with an id, a
 * name, a city-and-state string and an upcoming event count. Gson can read it through typeAdapter,
 * and all four properties are required when building.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class SearchSuggestionsVenueData implements Parcelable {

    public abstract String id();

    public abstract String name();

    public abstract String cityState();

    public abstract int upcomingEventCount();

    public static Builder builder(){
        return new $$AutoValue_SearchSuggestionsVenueData.Builder();
    }

    @AutoValue.Builder
    public static abstract class Builder{

        public abstract Builder id(String id);

        public abstract Builder name(String name);

        public abstract Builder cityState(String cityState);

        public abstract Builder upcomingEventCount(int upcomingEventCount);

        /**
         * Throws IllegalStateException when any of the four setters was not called, including the
         * primitive upcomingEventCount.
         */
        public abstract SearchSuggestionsVenueData build();

    }

    public static TypeAdapter<SearchSuggestionsVenueData> typeAdapter(Gson gson){
        return new $AutoValue_SearchSuggestionsVenueData.GsonTypeAdapter(gson);
    }


}
