/*
 * Holds one event entry of search suggestions as an immutable value of seven strings: id,
 * discoveryId, name, startDate, externalUrl, venueName and venueTimezone. Every string is
 * required. The constructor throws NullPointerException on the first null it meets. The nested
 * Builder's build collects all unset names into one IllegalStateException before it constructs
 * $AutoValue_SearchSuggestionsEventData. startDate and venueTimezone are plain strings with no
 * parsing or format check here, so the same instant written in two forms gives unequal events.
 */
package com.dranotix.voltron.datamodel;


abstract class $$AutoValue_SearchSuggestionsEventData extends SearchSuggestionsEventData {

    private final String id;
    private final String discoveryId;
    private final String name;
    private final String startDate;
    private final String externalUrl;
    private final String venueName;
    private final String venueTimezone;

    /**
     * Null checks run in parameter order, so if both name and venueName are null the message is
     * "Null name". An empty string passes the checks.
     */
    $$AutoValue_SearchSuggestionsEventData(String id, String discoveryId, String name, String startDate, String externalUrl, String venueName, String venueTimezone) {
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (discoveryId == null) {
            throw new NullPointerException("Null discoveryId");
        }
        this.discoveryId = discoveryId;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (startDate == null) {
            throw new NullPointerException("Null startDate");
        }
        this.startDate = startDate;
        if (externalUrl == null) {
            throw new NullPointerException("Null externalUrl");
        }
        this.externalUrl = externalUrl;
        if (venueName == null) {
            throw new NullPointerException("Null venueName");
        }
        this.venueName = venueName;
        if (venueTimezone == null) {
            throw new NullPointerException("Null venueTimezone");
        }
        this.venueTimezone = venueTimezone;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String discoveryId() {
        return discoveryId;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String startDate() {
        return startDate;
    }

    @Override
    public String externalUrl() {
        return externalUrl;
    }

    @Override
    public String venueName() {
        return venueName;
    }

    @Override
    public String venueTimezone() {
        return venueTimezone;
    }

    @Override
    public String toString() {
        return "SearchSuggestionsEventData{"
            + "id=" + id
            + ", discoveryId=" + discoveryId
            + ", name=" + name
            + ", startDate=" + startDate
            + ", externalUrl=" + externalUrl
            + ", venueName=" + venueName
            + ", venueTimezone=" + venueTimezone
            + "}";
    }

    /**
     * All seven fields compare with String.equals, which is case-sensitive, so ids that differ
     * only in letter case make different events.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SearchSuggestionsEventData) {
            SearchSuggestionsEventData that = (SearchSuggestionsEventData) o;
            return this.id.equals(that.id())
                && this.discoveryId.equals(that.discoveryId())
                && this.name.equals(that.name())
                && this.startDate.equals(that.startDate())
                && this.externalUrl.equals(that.externalUrl())
                && this.venueName.equals(that.venueName())
                && this.venueTimezone.equals(that.venueTimezone());
        }
        return false;
    }

    /**
     * Each step multiplies by 1000003 and XORs in String.hashCode of the next field. An empty
     * string contributes 0 at its step.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= discoveryId.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= startDate.hashCode();
        h *= 1000003;
        h ^= externalUrl.hashCode();
        h *= 1000003;
        h ^= venueName.hashCode();
        h *= 1000003;
        h ^= venueTimezone.hashCode();
        return h;
    }

    /**
     * Holds each value as it arrives, possibly null, until build checks them all. Calling a setter
     * again replaces the earlier value. Because build does not reset the fields, calling it twice
     * yields two equal instances.
     */
    static final class Builder extends SearchSuggestionsEventData.Builder {
        private String id;
        private String discoveryId;
        private String name;
        private String startDate;
        private String externalUrl;
        private String venueName;
        private String venueTimezone;

        Builder() {
        }

        @Override
        public SearchSuggestionsEventData.Builder id(String id) {
            this.id = id;
            return this;
        }

        @Override
        public SearchSuggestionsEventData.Builder discoveryId(String discoveryId) {
            this.discoveryId = discoveryId;
            return this;
        }

        @Override
        public SearchSuggestionsEventData.Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public SearchSuggestionsEventData.Builder startDate(String startDate) {
            this.startDate = startDate;
            return this;
        }

        @Override
        public SearchSuggestionsEventData.Builder externalUrl(String externalUrl) {
            this.externalUrl = externalUrl;
            return this;
        }

        @Override
        public SearchSuggestionsEventData.Builder venueName(String venueName) {
            this.venueName = venueName;
            return this;
        }

        @Override
        public SearchSuggestionsEventData.Builder venueTimezone(String venueTimezone) {
            this.venueTimezone = venueTimezone;
            return this;
        }

        /**
         * Names the missing fields in field order, whatever order the setters were called in. For
         * example, missing id and venueTimezone gives "Missing required properties: id
         * venueTimezone".
         */
        @Override
        public SearchSuggestionsEventData build() {
            String missing = "";
            if (this.id == null) {
                missing += " id";
            }
            if (this.discoveryId == null) {
                missing += " discoveryId";
            }
            if (this.name == null) {
                missing += " name";
            }
            if (this.startDate == null) {
                missing += " startDate";
            }
            if (this.externalUrl == null) {
                missing += " externalUrl";
            }
            if (this.venueName == null) {
                missing += " venueName";
            }
            if (this.venueTimezone == null) {
                missing += " venueTimezone";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new $AutoValue_SearchSuggestionsEventData(this.id, this.discoveryId, this.name, this.startDate, this.externalUrl, this.venueName, this.venueTimezone);
        }
    }
}
