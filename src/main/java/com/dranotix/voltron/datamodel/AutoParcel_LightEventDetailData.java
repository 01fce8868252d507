/*
 * Holds an event summary (id, name, host, purchasing organization, categories, date, type, artists
 * and venue) and carries it across Android Parcels. Instances come from two places: the nested
 * Builder, which records in a BitSet which of the ten properties were set and refuses to build
 * until all are, and CREATOR, which reads the ten values back in the order writeToParcel wrote
 * them. Both paths end in the private field constructor, which rejects null for every reference
 * field. equals and hashCode cover all ten values, so an instance equals any LightEventDetailData
 * with the same values.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.CategoryData;
import com.dranotix.voltron.datamodel.common.EventDateData;
import com.dranotix.voltron.datamodel.common.VenueData;

import java.util.BitSet;
import java.util.List;

final class AutoParcel_LightEventDetailData extends LightEventDetailData {

    /**
     * The Android Parcel machinery looks up this static by name to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an empty
     * typed array of the requested size.
     */
    public static final Parcelable.Creator<AutoParcel_LightEventDetailData> CREATOR = new Parcelable.Creator<AutoParcel_LightEventDetailData>() {
        @Override
        public AutoParcel_LightEventDetailData createFromParcel(Parcel p) {
            return new AutoParcel_LightEventDetailData(p);
        }

        @Override
        public AutoParcel_LightEventDetailData[] newArray(int size) {
            return new AutoParcel_LightEventDetailData[size];
        }
    };
    /**
     * Each readValue call gets this class loader so that app classes nested in the parcel, such as
     * the category, date, artist and venue objects, can be resolved while reading.
     */
    @SuppressWarnings("all")
    private static final ClassLoader CL = AutoParcel_LightEventDetailData.class.getClassLoader();

    private final String id;
    private final String name;
    private final String host;
    private final String purchaseOrganization;
    private final List<CategoryData> categories;
    private final EventDateData eventDate;
    private final long typeId;
    private final String typeName;
    private final List<LightArtistData> artists;
    private final VenueData venue;

    /**
     * Every reference argument must be non-null. The first null found throws NullPointerException
     * naming that field, and the object is never returned. typeId is primitive, so any long, zero
     * included, is accepted. The lists are stored as the same references passed in, not copied.
     */
    private AutoParcel_LightEventDetailData(
            String id,
            String name,
            String host,
            String purchaseOrganization,
            List<CategoryData> categories,
            EventDateData eventDate,
            long typeId,
            String typeName,
            List<LightArtistData> artists,
            VenueData venue) {
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (host == null) {
            throw new NullPointerException("Null host");
        }
        this.host = host;
        if (purchaseOrganization == null) {
            throw new NullPointerException("Null purchaseOrganization");
        }
        this.purchaseOrganization = purchaseOrganization;
        if (categories == null) {
            throw new NullPointerException("Null categories");
        }
        this.categories = categories;
        if (eventDate == null) {
            throw new NullPointerException("Null eventDate");
        }
        this.eventDate = eventDate;
        this.typeId = typeId;
        if (typeName == null) {
            throw new NullPointerException("Null typeName");
        }
        this.typeName = typeName;
        if (artists == null) {
            throw new NullPointerException("Null artists");
        }
        this.artists = artists;
        if (venue == null) {
            throw new NullPointerException("Null venue");
        }
        this.venue = venue;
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
    public String host() {
        return host;
    }

    @Override
    public String purchaseOrganization() {
        return purchaseOrganization;
    }

    @Override
    public List<CategoryData> categories() {
        return categories;
    }

    @Override
    public EventDateData eventDate() {
        return eventDate;
    }

    @Override
    public long typeId() {
        return typeId;
    }

    @Override
    public String typeName() {
        return typeName;
    }

    @Override
    public List<LightArtistData> artists() {
        return artists;
    }

    @Override
    public VenueData venue() {
        return venue;
    }

    @Override
    public String toString() {
        // Concatenation prints the nested lists and objects through their own toString, in the
        // same field order as the constructor.
        return "LightEventDetailData{"
                + "id=" + id + ", "
                + "name=" + name + ", "
                + "host=" + host + ", "
                + "purchaseOrganization=" + purchaseOrganization + ", "
                + "categories=" + categories + ", "
                + "eventDate=" + eventDate + ", "
                + "typeId=" + typeId + ", "
                + "typeName=" + typeName + ", "
                + "artists=" + artists + ", "
                + "venue=" + venue
                + "}";
    }

    /**
     * Accepts any LightEventDetailData, not only this class, and compares through the other
     * object's accessors. A null argument fails the instanceof test and yields false. The fields
     * here are never null, so calling equals on them cannot throw, and typeId is compared with ==.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LightEventDetailData) {
            LightEventDetailData that = (LightEventDetailData) o;
            return this.id.equals(that.id())
                    && this.name.equals(that.name())
                    && this.host.equals(that.host())
                    && this.purchaseOrganization.equals(that.purchaseOrganization())
                    && this.categories.equals(that.categories())
                    && this.eventDate.equals(that.eventDate())
                    && this.typeId == that.typeId()
                    && this.typeName.equals(that.typeName())
                    && this.artists.equals(that.artists())
                    && this.venue.equals(that.venue());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 1000003 and XORs in one field's hash, in the
        // same field order as equals, so equal objects give equal hashes. Integer overflow simply
        // wraps around.
        int h = 1;
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= host.hashCode();
        h *= 1000003;
        h ^= purchaseOrganization.hashCode();
        h *= 1000003;
        h ^= categories.hashCode();
        h *= 1000003;
        h ^= eventDate.hashCode();
        h *= 1000003;
        // Folds the long into an int by XORing its high and low halves. For example, typeId
        // 4294967298 has high half 1 and low half 2, giving 1 ^ 2 = 3.
        h ^= (int) ((typeId >>> 32) ^ typeId);
        h *= 1000003;
        h ^= typeName.hashCode();
        h *= 1000003;
        h ^= artists.hashCode();
        h *= 1000003;
        h ^= venue.hashCode();
        return h;
    }

    /**
     * Reads the ten values in exactly the order writeToParcel wrote them, because each cast
     * assumes that position. Reordering only one side gives ClassCastException or swapped fields.
     * The values then pass through the field constructor, so a null for any reference field throws
     * NullPointerException there.
     */
    private AutoParcel_LightEventDetailData(Parcel in) {
        this(
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (String) in.readValue(CL),
                (List<CategoryData>) in.readValue(CL),
                (EventDateData) in.readValue(CL),
                (long) in.readValue(CL),
                (String) in.readValue(CL),
                (List<LightArtistData>) in.readValue(CL),
                (VenueData) in.readValue(CL));
    }

    /**
     * writeValue tags each value with its type so readValue can restore it without further hints.
     * The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id());
        dest.writeValue(name());
        dest.writeValue(host());
        dest.writeValue(purchaseOrganization());
        dest.writeValue(categories());
        dest.writeValue(eventDate());
        dest.writeValue(typeId());
        dest.writeValue(typeName());
        dest.writeValue(artists());
        dest.writeValue(venue());
    }

    /**
     * Returns 0, so no file descriptors are reported among the parceled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * In this mutable builder, calling the setter for property i (id is 0, venue is 9) switches on
     * bit i of set$, even when the value is null. The check in build therefore counts setter
     * calls, not non-null values.
     */
    static final class Builder extends LightEventDetailData.Builder {
        private String id;
        private String name;
        private String host;
        private String purchaseOrganization;
        private List<CategoryData> categories;
        private EventDateData eventDate;
        private long typeId;
        private String typeName;
        private List<LightArtistData> artists;
        private VenueData venue;
        private final BitSet set$ = new BitSet();

        Builder() {
        }

        /**
         * Copying an existing instance goes through every setter, so all ten bits are set and
         * build succeeds on an unchanged copy. List and object references are shared with the
         * source.
         */
        Builder(LightEventDetailData source) {
            id(source.id());
            name(source.name());
            host(source.host());
            purchaseOrganization(source.purchaseOrganization());
            categories(source.categories());
            eventDate(source.eventDate());
            typeId(source.typeId());
            typeName(source.typeName());
            artists(source.artists());
            venue(source.venue());
        }

        @Override
        public LightEventDetailData.Builder id(String id) {
            this.id = id;
            set$.set(0);
            return this;
        }

        @Override
        public LightEventDetailData.Builder name(String name) {
            this.name = name;
            set$.set(1);
            return this;
        }

        @Override
        public LightEventDetailData.Builder host(String host) {
            this.host = host;
            set$.set(2);
            return this;
        }

        @Override
        public LightEventDetailData.Builder purchaseOrganization(String purchaseOrganization) {
            this.purchaseOrganization = purchaseOrganization;
            set$.set(3);
            return this;
        }

        @Override
        public LightEventDetailData.Builder categories(List<CategoryData> categories) {
            this.categories = categories;
            set$.set(4);
            return this;
        }

        @Override
        public LightEventDetailData.Builder eventDate(EventDateData eventDate) {
            this.eventDate = eventDate;
            set$.set(5);
            return this;
        }

        @Override
        public LightEventDetailData.Builder typeId(long typeId) {
            this.typeId = typeId;
            set$.set(6);
            return this;
        }

        @Override
        public LightEventDetailData.Builder typeName(String typeName) {
            this.typeName = typeName;
            set$.set(7);
            return this;
        }

        @Override
        public LightEventDetailData.Builder artists(List<LightArtistData> artists) {
            this.artists = artists;
            set$.set(8);
            return this;
        }

        @Override
        public LightEventDetailData.Builder venue(VenueData venue) {
            this.venue = venue;
            set$.set(9);
            return this;
        }

        /**
         * If fewer than ten bits are set, the unset names are collected in index order and an
         * IllegalStateException is thrown. For example, with only id and name set the message is
         * "Missing required properties: host purchaseOrganization categories eventDate typeId
         * typeName artists venue". A property set to null passes this check but then fails the
         * constructor's null check.
         */
        @Override
        public LightEventDetailData build() {
            if (set$.cardinality() < 10) {
                // Index i of this array must match the bit number that the corresponding setter
                // sets.
                String[] propertyNames = {
                        "id",
                        "name",
                        "host",
                        "purchaseOrganization",
                        "categories",
                        "eventDate",
                        "typeId",
                        "typeName",
                        "artists",
                        "venue"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 10; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_LightEventDetailData(
                    this.id,
                    this.name,
                    this.host,
                    this.purchaseOrganization,
                    this.categories,
                    this.eventDate,
                    this.typeId,
                    this.typeName,
                    this.artists,
                    this.venue);
        }
    }
}
