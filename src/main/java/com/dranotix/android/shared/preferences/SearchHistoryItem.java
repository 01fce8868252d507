/*
 * Holds one saved search, either free text or a picked venue, event or attraction with an optional
 * filter, and writes it out as JSON through Jackson. Reading JSON back goes to
 * SearchHistoryItemDeserializer through the class annotation. Outside this class, instances come
 * from Builder, because the constructor is private. equals and hashCode use the same seven fields,
 * with the attraction reduced to its name and id, so two items built from the same search compare
 * and hash alike.
 */
package com.dranotix.android.shared.preferences;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dranotix.android.shared.util.SearchHistoryItemDeserializer;
import com.dranotix.common.TmUtil;
import com.dranotix.voltron.datamodel.SearchSuggestionsAttractionData;
import com.dranotix.voltron.datamodel.SearchSuggestionsEventData;
import com.dranotix.voltron.datamodel.SearchSuggestionsVenueData;

import java.io.IOException;
import java.util.List;

@JsonDeserialize(using = SearchHistoryItemDeserializer.class)
public class SearchHistoryItem {

    /**
     * Codes for the type field. A new instance's type is 0, which is VENUE, until setType runs,
     * while Builder starts from QUERY_SEARCH.
     */
    public static final int VENUE = 0;
    public static final int EVENT = 1;
    public static final int ATTRACTION = 2;
    public static final int QUERY_SEARCH = 3;

    private String searchQuery;
    private int type;
    private String filterName;
    private List<String> filterValue;
    private SearchSuggestionsAttractionData attraction;
    private SearchSuggestionsVenueData venue;
    private SearchSuggestionsEventData event;

    private SearchHistoryItem(){

    }

    @Override
    public String toString() {
        // Each call makes a new ObjectMapper, which writes the values of the public getters. A
        // serialization failure leaves null, so callers that store this text must handle a null
        // string.
        String jsonString = null;
        try {
            jsonString = new ObjectMapper().writeValueAsString(this);
        } catch (IOException e) {
            // serialization failure yields null
        }
        return jsonString;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    @Override
    public boolean equals(Object searchHistoryItem) {
        if (searchHistoryItem == this) {
            return true;
        }
        // Null and objects of any other class fall through to false, because instanceof is false
        // for null.
        if (searchHistoryItem instanceof SearchHistoryItem) {
            SearchHistoryItem compareItem = (SearchHistoryItem) searchHistoryItem;
            // Fields are checked in turn and the first mismatch returns false. The attraction is
            // checked by name and id only, so attractions that share both but differ in other data
            // still count as equal.
            if (!TmUtil.equalsWithNulls(this.searchQuery, compareItem.searchQuery)
                    || !TmUtil.equalsWithNulls(this.type, compareItem.getType())
                    || !TmUtil.equalsWithNulls(this.filterName, compareItem.filterName)
                    || !TmUtil.equalsWithNulls(this.filterValue, compareItem.filterValue)
                    || !areAttractionsEqual(compareItem)
                    || !TmUtil.equalsWithNulls(this.event, compareItem.event)
                    || !TmUtil.equalsWithNulls(this.venue, compareItem.venue)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Both null, or the same object, is a match, and exactly one null is not. Otherwise name() and
     * id() decide: for example, name "X" and id "7" on both sides match even when the two objects
     * differ.
     */
    private boolean areAttractionsEqual(SearchHistoryItem compareItem){
        if(this.attraction == compareItem.attraction){
            return true;
        }
        if(this.attraction == null || compareItem.attraction == null){
            return false;
        }
        if(!TmUtil.equalsWithNulls(this.attraction.name(), compareItem.attraction.name())
                || !TmUtil.equalsWithNulls(this.attraction.id(), compareItem.attraction.id())){
            return false;
        }
        return true;
    }

    /**
     * Seed 17 and factor 31 over the same seven fields that equals compares, the attraction by name and id.
     */
    @Override public int hashCode() {
        int hash = 17;
        hash = TmUtil.addToHashResultIfNotNull(hash, 31, searchQuery);
        hash = TmUtil.addToHashResultIfNotNull(hash, 31, type);
        hash = TmUtil.addToHashResultIfNotNull(hash, 31, filterName);
        hash = TmUtil.addToHashResultIfNotNull(hash, 31, filterValue);
        // The whole attraction is not hashed, only its name and id, which keeps hashCode in step
        // with areAttractionsEqual so that equal items get equal hashes.
        hash = TmUtil.addToHashResultIfNotNull(hash, 31, attraction == null ? null : attraction.name());
        hash = TmUtil.addToHashResultIfNotNull(hash, 31, attraction == null ? null : attraction.id());
        hash = TmUtil.addToHashResultIfNotNull(hash, 31, event);
        hash = TmUtil.addToHashResultIfNotNull(hash, 31, venue);
        return hash;
    }

    public int getType() {
        return type;
    }

    public List<String> getFilterValue() {
        return filterValue;
    }

    public SearchSuggestionsAttractionData getAttraction() {
        return attraction;
    }

    public SearchSuggestionsEventData getEvent() {
        return event;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public SearchSuggestionsVenueData getVenue() {
        return venue;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFilterValue(List<String> filterValue) {
        this.filterValue = filterValue;
    }

    public void setAttraction(SearchSuggestionsAttractionData attraction) {
        this.attraction = attraction;
    }

    public void setEvent(SearchSuggestionsEventData event) {
        this.event = event;
    }

    public void setVenue(SearchSuggestionsVenueData venue) {
        this.venue = venue;
    }

    /**
     * Lint-checked set of allowed type values. Only Builder.setType carries it, so the item's own
     * setType accepts any int.
     */
    @IntDef({VENUE, EVENT, ATTRACTION, QUERY_SEARCH}) public @interface SearchHistoryItemType{}

    /**
     * Gathers values and copies them into a new item on each create call. Items share the same
     * list and data objects as the builder, not copies of them.
     */
    public static class Builder{

        private String searchQuery;
        private int type;
        private String filterName;
        private List<String> filterValue;
        private SearchSuggestionsAttractionData attraction;
        private SearchSuggestionsVenueData venue;
        private SearchSuggestionsEventData event;

        /**
         * The query is the one required value. Type defaults to QUERY_SEARCH, so a plain text
         * search needs no setType call, although setSearchQuery can still set the query to null
         * later.
         */
        public Builder(@NonNull String searchQuery) {
            this.searchQuery = searchQuery;
            type = QUERY_SEARCH;
        }

        public Builder setFilterName(@Nullable String filterName) {
            this.filterName = filterName;
            return this;
        }

        public Builder setSearchQuery(@Nullable String searchQuery) {
            this.searchQuery = searchQuery;
            return this;
        }

        public Builder setType(@SearchHistoryItemType int type) {
            this.type = type;
            return this;
        }

        public Builder setFilterValue(@Nullable List<String> filterValue) {
            this.filterValue = filterValue;
            return this;
        }

        public Builder setAttraction(@Nullable SearchSuggestionsAttractionData attraction) {
            this.attraction = attraction;
            return this;
        }

        public Builder setEvent(@Nullable SearchSuggestionsEventData event) {
            this.event = event;
            return this;
        }

        public Builder setVenue(@Nullable SearchSuggestionsVenueData venue) {
            this.venue = venue;
            return this;
        }

        /**
         * Every field is copied, nulls included, so unset fields stay null and type stays
         * QUERY_SEARCH unless it was changed.
         */
        public SearchHistoryItem create(){
            SearchHistoryItem searchHistoryItem = new SearchHistoryItem();
            searchHistoryItem.setSearchQuery(searchQuery);
            searchHistoryItem.setType(type);
            searchHistoryItem.setFilterName(filterName);
            searchHistoryItem.setFilterValue(filterValue);
            searchHistoryItem.setAttraction(attraction);
            searchHistoryItem.setEvent(event);
            searchHistoryItem.setVenue(venue);
            return searchHistoryItem;
        }
    }
}
