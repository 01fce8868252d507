/*
 * Represents one event suggestion from search as an immutable AutoValue Parcelable whose seven
 * properties are all strings, with typeAdapter exposing the generated Gson adapter. Since none is
 * @Nullable, build() throws IllegalStateException if any setter was skipped.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

@AutoValue
public abstract class SearchSuggestionsEventData implements Parcelable {

    public abstract String id();

    public abstract String discoveryId();

    public abstract String name();

    /**
     * startDate is kept as text, and no parsing or time-zone handling happens in this class, even
     * though venueTimezone sits beside it.
     */
    public abstract String startDate();

    public abstract String externalUrl();

    public abstract String venueName();

    public abstract String venueTimezone();

    public static Builder builder(){
        return new $$AutoValue_SearchSuggestionsEventData.Builder();
    }

    @AutoValue.Builder
    public static abstract class Builder{

        public abstract Builder id(String id);

        public abstract Builder discoveryId(String discoveryId);

        public abstract Builder name(String name);

        public abstract Builder startDate(String startDate);

        public abstract Builder externalUrl(String externalUrl);

        public abstract Builder venueName(String venueName);

        public abstract Builder venueTimezone(String venueTimezone);

        public abstract SearchSuggestionsEventData build();
    }

    public static TypeAdapter<SearchSuggestionsEventData>  typeAdapter(Gson gson){
        return new  $AutoValue_SearchSuggestionsEventData.GsonTypeAdapter(gson);
    }


}
