/*
 * Holds one event's id, name, date, venue and optional image as an immutable value that can be
 * built, compared, hashed, printed and sent through an Android Parcel. The nested Builder collects
 * values, checks that the four required ones were set, and then calls the private constructor.
 * That constructor rejects null for every field except eventImage. writeToParcel writes the five
 * fields in one order and the Parcel constructor reads them back in that same order through the
 * checking constructor, so the two must change together.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import com.dranotix.voltron.datamodel.common.ImageData;

import java.util.BitSet;

final class AutoParcel_OrderData_EventData extends OrderData.EventData {

    /**
     * Once constructed, id, name, eventDate and venue are never null; eventImage is the only field
     * that may be null.
     */
    private final String id;
    private final String name;
    private final OrderData.EventDate eventDate;
    private final OrderData.VenueData venue;
    private final ImageData eventImage;

    private AutoParcel_OrderData_EventData(
            String id,
            String name,
            OrderData.EventDate eventDate,
            OrderData.VenueData venue,
            ImageData eventImage) {
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (eventDate == null) {
            throw new NullPointerException("Null eventDate");
        }
        this.eventDate = eventDate;
        if (venue == null) {
            throw new NullPointerException("Null venue");
        }
        this.venue = venue;
        this.eventImage = eventImage;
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
    public OrderData.EventDate eventDate() {
        return eventDate;
    }

    @Override
    public OrderData.VenueData venue() {
        return venue;
    }

    @Override
    public ImageData eventImage() {
        return eventImage;
    }

    @Override
    public String toString() {
        return "EventData{"
                + "id=" + id
                + ", name=" + name
                + ", eventDate=" + eventDate
                + ", venue=" + venue
                + ", eventImage=" + eventImage
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepting any OrderData.EventData, not just this class, lets another implementation
        // compare equal when all five accessors match. eventImage is compared null-safely because
        // it is the only nullable field.
        if (o instanceof OrderData.EventData) {
            OrderData.EventData that = (OrderData.EventData) o;
            return (this.id.equals(that.id()))
                    && (this.name.equals(that.name()))
                    && (this.eventDate.equals(that.eventDate()))
                    && (this.venue.equals(that.venue()))
                    && ((this.eventImage == null) ? (that.eventImage() == null) : this.eventImage.equals(that.eventImage()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 and XORs in the next field, so field order matters and
        // int overflow just wraps. For example, with id "a" (hashCode 97) the value after the
        // first XOR is 1000003 ^ 97 = 999970. A null eventImage contributes 0.
        int h = 1;
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= eventDate.hashCode();
        h *= 1000003;
        h ^= venue.hashCode();
        h *= 1000003;
        h ^= (eventImage == null) ? 0 : eventImage.hashCode();
        return h;
    }

    /**
     * Android's Parcelable mechanism looks up this public static CREATOR field to rebuild
     * instances and typed arrays.
     */
    public static final Creator<AutoParcel_OrderData_EventData> CREATOR = new Creator<AutoParcel_OrderData_EventData>() {
        @Override
        public AutoParcel_OrderData_EventData createFromParcel(Parcel in) {
            return new AutoParcel_OrderData_EventData(in);
        }

        @Override
        public AutoParcel_OrderData_EventData[] newArray(int size) {
            return new AutoParcel_OrderData_EventData[size];
        }
    };

    /**
     * Passed to readValue so it can load the classes of the nested values stored in the parcel.
     */
    private static final ClassLoader CL = AutoParcel_OrderData_EventData.class.getClassLoader();

    /**
     * Reads the fields in exactly the order writeToParcel writes them and reuses the checking
     * constructor, so a parcel carrying a null required field fails with NullPointerException.
     */
    private AutoParcel_OrderData_EventData(Parcel in) {
        this((String) in.readValue(CL),
            (String) in.readValue(CL),
            (OrderData.EventDate) in.readValue(CL),
            (OrderData.VenueData) in.readValue(CL),
            (ImageData) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(eventDate);
        dest.writeValue(venue);
        dest.writeValue(eventImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends OrderData.EventData.Builder {
        /**
         * Bit i records that the setter for required property i was called, indexed as in build's
         * name array (0 id, 1 name, 2 eventDate, 3 venue). eventImage has no bit because it is
         * optional.
         */
        private final BitSet set$ = new BitSet();
        private String id;
        private String name;
        private OrderData.EventDate eventDate;
        private OrderData.VenueData venue;
        private ImageData eventImage;
        Builder() {
        }
        /**
         * Copies through the setters so that every required bit gets set, and a builder made from
         * an existing value can be built at once or partly changed first.
         */
        Builder(OrderData.EventData source) {
            this.id(source.id());
            this.name(source.name());
            this.eventDate(source.eventDate());
            this.venue(source.venue());
            this.eventImage(source.eventImage());
        }
        @Override
        public OrderData.EventData.Builder id(String id) {
            this.id = id;
            set$.set(0);
            return this;
        }
        @Override
        public OrderData.EventData.Builder name(String name) {
            this.name = name;
            set$.set(1);
            return this;
        }
        @Override
        public OrderData.EventData.Builder eventDate(OrderData.EventDate eventDate) {
            this.eventDate = eventDate;
            set$.set(2);
            return this;
        }
        @Override
        public OrderData.EventData.Builder venue(OrderData.VenueData venue) {
            this.venue = venue;
            set$.set(3);
            return this;
        }
        @Override
        public OrderData.EventData.Builder eventImage(ImageData eventImage) {
            this.eventImage = eventImage;
            return this;
        }
        @Override
        public OrderData.EventData build() {
            // Fewer than four bits means some required setter was never called. For example, with
            // only id and name set the loop yields "Missing required properties: eventDate venue".
            // A setter called with null still sets its bit, so that case passes here and the
            // constructor throws NullPointerException instead.
            if ((set$.cardinality() < 4)) {
                StringBuilder builder = new StringBuilder();
                String[] __MISSING_PROPERTIES__ = {"id", "name", "eventDate", "venue"};
                for (int i = 0; (i < 4); i++) {
                    if ((!set$.get(i))) {
                        builder.append(' ');
                        builder.append(__MISSING_PROPERTIES__[i]);
                    }
                }
                throw new IllegalStateException(("Missing required properties:" + builder));
            }
            return new com.dranotix.voltron.datamodel.AutoParcel_OrderData_EventData(
                    this.id,
                    this.name,
                    this.eventDate,
                    this.venue,
                    this.eventImage);
        }
    }

}
