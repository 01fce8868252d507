/*
 * Represents one attraction suggestion from search as an immutable AutoValue Parcelable that
 * carries match and event counts and a list of SearchSuggestionsEventData. typeAdapter lets Gson
 * read it through the generated adapter. No property is @Nullable, so a builder that skips any of
 * them, including the int counts, fails in build().
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.List;

@AutoValue
public abstract class SearchSuggestionsAttractionData implements Parcelable {

    public abstract String id();

    public abstract String name();

    public abstract String imageUrl();

    /**
     * matchCount and upcomingEventCount are independent ints, and the events list is not required
     * to hold upcomingEventCount entries.
     */
    public abstract int matchCount();

    public abstract int upcomingEventCount();

    public abstract List<SearchSuggestionsEventData> events();

    public abstract String categoryName();

    public static Builder builder(){
        return new $$AutoValue_SearchSuggestionsAttractionData.Builder();
    }

    @AutoValue.Builder
    public static abstract class Builder{
        public abstract Builder id(String id);

        public abstract Builder name(String name);

        public abstract Builder imageUrl(String imageUrl);

        public abstract Builder matchCount(int matchCount);

        public abstract Builder upcomingEventCount(int upcomingEventCount);

        public abstract Builder events(List<SearchSuggestionsEventData> events);

        public abstract Builder categoryName(String categoryName);

        public abstract SearchSuggestionsAttractionData build();
    }
    
    public static TypeAdapter<SearchSuggestionsAttractionData>  typeAdapter(Gson gson){
        return new $AutoValue_SearchSuggestionsAttractionData.GsonTypeAdapter(gson);
    }
}
