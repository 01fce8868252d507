/*
 * Value type of an event offered in preregistration: id, event date, venue name and venue
 * location, all kept as non-null Strings. Equality and hashing cover all four strings, so two
 * events with the same id but another venue name are different values. The Builder takes the
 * fields in any order, and build() lists every unset one in a single IllegalStateException before
 * calling the $AutoValue_PreregistrationData_EventInfo constructor.
 */
package com.dranotix.voltron.datamodel;


abstract class $$AutoValue_PreregistrationData_EventInfo extends PreregistrationData.EventInfo {

    private final String id;
    private final String eventDate;
    private final String venueName;
    private final String venueLocation;

    $$AutoValue_PreregistrationData_EventInfo(String id, String eventDate, String venueName, String venueLocation) {
        // Checks run in field order and stop at the first null; empty strings are accepted.
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (eventDate == null) {
            throw new NullPointerException("Null eventDate");
        }
        // The date is neither parsed nor checked, so two spellings of the same date are compared
        // as different text.
        this.eventDate = eventDate;
        if (venueName == null) {
            throw new NullPointerException("Null venueName");
        }
        this.venueName = venueName;
        if (venueLocation == null) {
            throw new NullPointerException("Null venueLocation");
        }
        this.venueLocation = venueLocation;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String eventDate() {
        return eventDate;
    }

    @Override
    public String venueName() {
        return venueName;
    }

    @Override
    public String venueLocation() {
        return venueLocation;
    }

    @Override
    public String toString() {
        // With id "e1", the text starts "EventInfo{id=e1, eventDate=" and lists the fields in
        // declaration order.
        return "EventInfo{"
            + "id=" + id
            + ", eventDate=" + eventDate
            + ", venueName=" + venueName
            + ", venueLocation=" + venueLocation
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PreregistrationData.EventInfo) {
            PreregistrationData.EventInfo that = (PreregistrationData.EventInfo) o;
            // Compares through the accessors of any EventInfo, using case-sensitive String
            // equality on each field.
            return this.id.equals(that.id())
                && this.eventDate.equals(that.eventDate())
                && this.venueName.equals(that.venueName())
                && this.venueLocation.equals(that.venueLocation());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Field order matters: swapping the venue name and location changes the hash in general,
        // even though the same four strings are used.
        int h = 1;
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= eventDate.hashCode();
        h *= 1000003;
        h ^= venueName.hashCode();
        h *= 1000003;
        h ^= venueLocation.hashCode();
        return h;
    }

    static final class Builder extends PreregistrationData.EventInfo.Builder {
        private String id;
        private String eventDate;
        private String venueName;
        private String venueLocation;

        Builder() {
        }

        @Override
        public PreregistrationData.EventInfo.Builder id(String id) {
            // The value is stored as given, even null; a null is caught only by build() as a
            // missing property.
            this.id = id;
            return this;
        }

        @Override
        public PreregistrationData.EventInfo.Builder eventDate(String eventDate) {
            this.eventDate = eventDate;
            return this;
        }

        @Override
        public PreregistrationData.EventInfo.Builder venueName(String venueName) {
            this.venueName = venueName;
            return this;
        }

        @Override
        public PreregistrationData.EventInfo.Builder venueLocation(String venueLocation) {
            this.venueLocation = venueLocation;
            return this;
        }

        @Override
        public PreregistrationData.EventInfo build() {
            // With only id set, the message is "Missing required properties: eventDate venueName
            // venueLocation".
            String missing = "";
            if (this.id == null) {
                missing += " id";
            }
            if (this.eventDate == null) {
                missing += " eventDate";
            }
            if (this.venueName == null) {
                missing += " venueName";
            }
            if (this.venueLocation == null) {
                missing += " venueLocation";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Every value is known to be non-null here, so the constructor's null checks cannot
            // fail.
            return new $AutoValue_PreregistrationData_EventInfo(this.id, this.eventDate, this.venueName, this.venueLocation);
        }
    }
}
