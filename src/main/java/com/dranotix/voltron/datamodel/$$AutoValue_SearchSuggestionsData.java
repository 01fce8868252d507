/*
 * Groups search suggestion results into three lists, for attractions, events and venues, as an
 * immutable value that is compared and hashed over all three. There is no builder; the constructor
 * rejects null for any list, so a category with no results must be passed as an empty list.
 */
package com.dranotix.voltron.datamodel;

import java.util.List;

abstract class $$AutoValue_SearchSuggestionsData extends SearchSuggestionsData {

    private final List<SearchSuggestionsAttractionData> attractions;
    private final List<SearchSuggestionsEventData> events;
    private final List<SearchSuggestionsVenueData> venues;

    /**
     * Checks attractions, events and venues in that order. The lists are stored by reference.
     */
    $$AutoValue_SearchSuggestionsData(List<SearchSuggestionsAttractionData> attractions, List<SearchSuggestionsEventData> events, List<SearchSuggestionsVenueData> venues) {
        if (attractions == null) {
            throw new NullPointerException("Null attractions");
        }
        this.attractions = attractions;
        if (events == null) {
            throw new NullPointerException("Null events");
        }
        this.events = events;
        if (venues == null) {
            throw new NullPointerException("Null venues");
        }
        this.venues = venues;
    }

    @Override
    public List<SearchSuggestionsAttractionData> attractions() {
        return attractions;
    }

    @Override
    public List<SearchSuggestionsEventData> events() {
        return events;
    }

    @Override
    public List<SearchSuggestionsVenueData> venues() {
        return venues;
    }

    @Override
    public String toString() {
        return "SearchSuggestionsData{"
            + "attractions=" + attractions
            + ", events=" + events
            + ", venues=" + venues
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SearchSuggestionsData) {
            SearchSuggestionsData that = (SearchSuggestionsData) o;
            return this.attractions.equals(that.attractions())
                && this.events.equals(that.events())
                && this.venues.equals(that.venues());
        }
        return false;
    }

    /**
     * An empty list has hash 1, so three empty lists give ((1000003 ^ 1) * 1000003 ^ 1) * 1000003
     * ^ 1 under int wraparound.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= attractions.hashCode();
        h *= 1000003;
        h ^= events.hashCode();
        h *= 1000003;
        h ^= venues.hashCode();
        return h;
    }

}
