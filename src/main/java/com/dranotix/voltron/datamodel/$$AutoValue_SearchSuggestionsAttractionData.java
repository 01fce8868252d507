/*
 * Holds one attraction entry of search suggestions as an immutable value. It has an id, a name, an
 * image URL, a category name, two counts and a list of SearchSuggestionsEventData entries. The
 * constructor rejects a null for any of the five reference values. The nested Builder's build
 * lists every unset property before it constructs $AutoValue_SearchSuggestionsAttractionData.
 * equals and hashCode cover all seven values, and the event list is compared element by element
 * through List.equals and List.hashCode.
 */
package com.dranotix.voltron.datamodel;

import java.util.List;

abstract class $$AutoValue_SearchSuggestionsAttractionData extends SearchSuggestionsAttractionData {

    private final String id;
    private final String name;
    private final String imageUrl;
    private final int matchCount;
    private final int upcomingEventCount;
    private final List<SearchSuggestionsEventData> events;
    private final String categoryName;

    /**
     * Checks id, name, imageUrl, events and categoryName in that order and throws on the first
     * null. The two int counts have no range check, so negative values are stored as given. The
     * events list is kept by reference, not copied.
     */
    $$AutoValue_SearchSuggestionsAttractionData(String id, String name, String imageUrl, int matchCount, int upcomingEventCount, List<SearchSuggestionsEventData> events, String categoryName) {
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (imageUrl == null) {
            throw new NullPointerException("Null imageUrl");
        }
        this.imageUrl = imageUrl;
        this.matchCount = matchCount;
        this.upcomingEventCount = upcomingEventCount;
        if (events == null) {
            throw new NullPointerException("Null events");
        }
        this.events = events;
        if (categoryName == null) {
            throw new NullPointerException("Null categoryName");
        }
        this.categoryName = categoryName;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String imageUrl() {
        return imageUrl;
    }

    @Override
    public int matchCount() {
        return matchCount;
    }

    @Override
    public int upcomingEventCount() {
        return upcomingEventCount;
    }

    @Override
    public List<SearchSuggestionsEventData> events() {
        return events;
    }

    @Override
    public String categoryName() {
        return categoryName;
    }

    /**
     * Renders the events list through its own toString, so the output grows with the number of
     * events and their fields.
     */
    @Override
    public String toString() {
        return "SearchSuggestionsAttractionData{"
            + "id=" + id
            + ", name=" + name
            + ", imageUrl=" + imageUrl
            + ", matchCount=" + matchCount
            + ", upcomingEventCount=" + upcomingEventCount
            + ", events=" + events
            + ", categoryName=" + categoryName
            + "}";
    }

    /**
     * The counts compare with ==. The events lists must have the same size and equal elements in
     * the same order.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SearchSuggestionsAttractionData) {
            SearchSuggestionsAttractionData that = (SearchSuggestionsAttractionData) o;
            return this.id.equals(that.id())
                && this.name.equals(that.name())
                && this.imageUrl.equals(that.imageUrl())
                && (this.matchCount == that.matchCount())
                && (this.upcomingEventCount == that.upcomingEventCount())
                && this.events.equals(that.events())
                && this.categoryName.equals(that.categoryName());
        }
        return false;
    }

    /**
     * Each count is XORed in directly as its own hash. A count of 0 leaves h unchanged at its XOR,
     * but the following multiply by 1000003 still runs, so later fields still land in different
     * positions.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= imageUrl.hashCode();
        h *= 1000003;
        h ^= matchCount;
        h *= 1000003;
        h ^= upcomingEventCount;
        h *= 1000003;
        h ^= events.hashCode();
        h *= 1000003;
        h ^= categoryName.hashCode();
        return h;
    }

    /**
     * The counts are boxed Integer fields so that build can tell an explicit 0 apart from a setter
     * that was never called.
     */
    static final class Builder extends SearchSuggestionsAttractionData.Builder {
        private String id;
        private String name;
        private String imageUrl;
        private Integer matchCount;
        private Integer upcomingEventCount;
        private List<SearchSuggestionsEventData> events;
        private String categoryName;

        Builder() {
        }

        @Override
        public SearchSuggestionsAttractionData.Builder id(String id) {
            this.id = id;
            return this;
        }

        @Override
        public SearchSuggestionsAttractionData.Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public SearchSuggestionsAttractionData.Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        @Override
        public SearchSuggestionsAttractionData.Builder matchCount(int matchCount) {
            this.matchCount = matchCount;
            return this;
        }

        @Override
        public SearchSuggestionsAttractionData.Builder upcomingEventCount(int upcomingEventCount) {
            this.upcomingEventCount = upcomingEventCount;
            return this;
        }

        @Override
        public SearchSuggestionsAttractionData.Builder events(List<SearchSuggestionsEventData> events) {
            this.events = events;
            return this;
        }

        @Override
        public SearchSuggestionsAttractionData.Builder categoryName(String categoryName) {
            this.categoryName = categoryName;
            return this;
        }

        /**
         * Reports all unset properties together. For example, a builder given everything except
         * events and categoryName fails with "Missing required properties: events categoryName".
         * Passing null to a setter counts the same as not calling it, and the counts are unboxed
         * only after their null checks.
         */
        @Override
        public SearchSuggestionsAttractionData build() {
            String missing = "";
            if (this.id == null) {
                missing += " id";
            }
            if (this.name == null) {
                missing += " name";
            }
            if (this.imageUrl == null) {
                missing += " imageUrl";
            }
            if (this.matchCount == null) {
                missing += " matchCount";
            }
            if (this.upcomingEventCount == null) {
                missing += " upcomingEventCount";
            }
            if (this.events == null) {
                missing += " events";
            }
            if (this.categoryName == null) {
                missing += " categoryName";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new $AutoValue_SearchSuggestionsAttractionData(this.id, this.name, this.imageUrl, this.matchCount, this.upcomingEventCount, this.events, this.categoryName);
        }
    }
}
