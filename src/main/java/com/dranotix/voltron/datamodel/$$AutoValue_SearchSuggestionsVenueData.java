/*
 * Holds one venue entry of search suggestions as an immutable value made of an id, a name, a
 * cityState string and an upcoming event count. The constructor rejects null strings. The nested
 * Builder's build rejects any unset property, listing all of them, before it constructs
 * $AutoValue_SearchSuggestionsVenueData. equals and hashCode cover all four values.
 */
package com.dranotix.voltron.datamodel;


abstract class $$AutoValue_SearchSuggestionsVenueData extends SearchSuggestionsVenueData {

    private final String id;
    private final String name;
    private final String cityState;
    private final int upcomingEventCount;

    /**
     * upcomingEventCount has no range check, so a negative count is stored as given.
     */
    $$AutoValue_SearchSuggestionsVenueData(String id, String name, String cityState, int upcomingEventCount) {
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (cityState == null) {
            throw new NullPointerException("Null cityState");
        }
        this.cityState = cityState;
        this.upcomingEventCount = upcomingEventCount;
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
    public String cityState() {
        return cityState;
    }

    @Override
    public int upcomingEventCount() {
        return upcomingEventCount;
    }

    @Override
    public String toString() {
        return "SearchSuggestionsVenueData{"
            + "id=" + id
            + ", name=" + name
            + ", cityState=" + cityState
            + ", upcomingEventCount=" + upcomingEventCount
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any SearchSuggestionsVenueData implementation equals this one when its three strings
        // match and its count is the same.
        if (o instanceof SearchSuggestionsVenueData) {
            SearchSuggestionsVenueData that = (SearchSuggestionsVenueData) o;
            return this.id.equals(that.id())
                && this.name.equals(that.name())
                && this.cityState.equals(that.cityState())
                && (this.upcomingEventCount == that.upcomingEventCount());
        }
        return false;
    }

    /**
     * The count goes in as its own value. For example, with upcomingEventCount 5 the last step is
     * h ^ 5, which flips bits 0 and 2 of the product.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= cityState.hashCode();
        h *= 1000003;
        h ^= upcomingEventCount;
        return h;
    }

    /**
     * upcomingEventCount is boxed so that build can tell an unset count from an explicit 0.
     */
    static final class Builder extends SearchSuggestionsVenueData.Builder {
        private String id;
        private String name;
        private String cityState;
        private Integer upcomingEventCount;

        Builder() {
        }

        @Override
        public SearchSuggestionsVenueData.Builder id(String id) {
            this.id = id;
            return this;
        }

        @Override
        public SearchSuggestionsVenueData.Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public SearchSuggestionsVenueData.Builder cityState(String cityState) {
            this.cityState = cityState;
            return this;
        }

        @Override
        public SearchSuggestionsVenueData.Builder upcomingEventCount(int upcomingEventCount) {
            this.upcomingEventCount = upcomingEventCount;
            return this;
        }

        /**
         * The count is unboxed on the return line only after its null check, so a builder with
         * every property set does not throw NullPointerException there.
         */
        @Override
        public SearchSuggestionsVenueData build() {
            String missing = "";
            if (this.id == null) {
                missing += " id";
            }
            if (this.name == null) {
                missing += " name";
            }
            if (this.cityState == null) {
                missing += " cityState";
            }
            if (this.upcomingEventCount == null) {
                missing += " upcomingEventCount";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new $AutoValue_SearchSuggestionsVenueData(this.id, this.name, this.cityState, this.upcomingEventCount);
        }
    }
}
