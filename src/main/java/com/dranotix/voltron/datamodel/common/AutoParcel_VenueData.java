/*
 * Holds an immutable venue record behind the VenueData abstraction: name, id, optional url, time
 * zone, coordinates, city, country and region labels, and an optional list of MarketData. It is
 * built either through the nested Builder or through CREATOR from a Parcel. Both routes end in the
 * field constructor, which throws NullPointerException for a null name, timeZone, city,
 * countryAbbrev or regionAbbrev. writeToParcel and the Parcel constructor share one fixed field
 * order that must stay in step.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcel;

import java.util.BitSet;
import java.util.List;

final class AutoParcel_VenueData extends VenueData {

    private final String name;
    private final long id;
    private final String url;
    private final String timeZone;
    private final float latitude;
    private final float longitude;
    private final String city;
    private final String countryAbbrev;
    private final String regionName;
    private final String regionAbbrev;
    /**
     * Stored as the reference the caller passed, with no copy made. Later changes to that list
     * show through markets() and change the results of equals and hashCode.
     */
    private final List<MarketData> markets;

    private AutoParcel_VenueData(
            String name,
            long id,
            String url,
            String timeZone,
            float latitude,
            float longitude,
            String city,
            String countryAbbrev,
            String regionName,
            String regionAbbrev,
            List<MarketData> markets) {
        // Null checks cover only five strings. url, regionName and markets may be null, and the
        // long and float fields are stored as given.
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        this.id = id;
        this.url = url;
        if (timeZone == null) {
            throw new NullPointerException("Null timeZone");
        }
        this.timeZone = timeZone;
        this.latitude = latitude;
        this.longitude = longitude;
        if (city == null) {
            throw new NullPointerException("Null city");
        }
        this.city = city;
        if (countryAbbrev == null) {
            throw new NullPointerException("Null countryAbbrev");
        }
        this.countryAbbrev = countryAbbrev;
        this.regionName = regionName;
        if (regionAbbrev == null) {
            throw new NullPointerException("Null regionAbbrev");
        }
        this.regionAbbrev = regionAbbrev;
        this.markets = markets;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public String timeZone() {
        return timeZone;
    }

    @Override
    public float latitude() {
        return latitude;
    }

    @Override
    public float longitude() {
        return longitude;
    }

    @Override
    public String city() {
        return city;
    }

    @Override
    public String countryAbbrev() {
        return countryAbbrev;
    }

    @Override
    public String regionName() {
        return regionName;
    }

    @Override
    public String regionAbbrev() {
        return regionAbbrev;
    }

    @Override
    public List<MarketData> markets() {
        return markets;
    }

    @Override
    public String toString() {
        return "VenueData{"
            + "name=" + name
            + ", id=" + id
            + ", url=" + url
            + ", timeZone=" + timeZone
            + ", latitude=" + latitude
            + ", longitude=" + longitude
            + ", city=" + city
            + ", countryAbbrev=" + countryAbbrev
            + ", regionName=" + regionName
            + ", regionAbbrev=" + regionAbbrev
            + ", markets=" + markets
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof VenueData) {
            VenueData that = (VenueData) o;
            // Required strings are compared with equals directly because the constructor forbids
            // null. Nullable fields use a both-null-or-equal test, and the other object is read
            // through its accessors so any VenueData implementation can match.
            return (this.name.equals(that.name()))
                 && (this.id == that.id())
                 && ((this.url == null) ? (that.url() == null) : this.url.equals(that.url()))
                 && (this.timeZone.equals(that.timeZone()))
                 && (Float.floatToIntBits(this.latitude) == Float.floatToIntBits(that.latitude()))
                 && (Float.floatToIntBits(this.longitude) == Float.floatToIntBits(that.longitude()))
                 && (this.city.equals(that.city()))
                 && (this.countryAbbrev.equals(that.countryAbbrev()))
                 && ((this.regionName == null) ? (that.regionName() == null) : this.regionName.equals(that.regionName()))
                 && (this.regionAbbrev.equals(that.regionAbbrev()))
                 && ((this.markets == null) ? (that.markets() == null) : this.markets.equals(that.markets()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.name.hashCode();
        h *= 1000003;
        // The compound ^= keeps the low 32 bits of the high-half-xor-low-half fold of id.
        h ^= (this.id >>> 32) ^ this.id;
        h *= 1000003;
        h ^= (url == null) ? 0 : this.url.hashCode();
        h *= 1000003;
        h ^= this.timeZone.hashCode();
        h *= 1000003;
        h ^= Float.floatToIntBits(this.latitude);
        h *= 1000003;
        h ^= Float.floatToIntBits(this.longitude);
        h *= 1000003;
        h ^= this.city.hashCode();
        h *= 1000003;
        h ^= this.countryAbbrev.hashCode();
        h *= 1000003;
        h ^= (regionName == null) ? 0 : this.regionName.hashCode();
        h *= 1000003;
        h ^= this.regionAbbrev.hashCode();
        h *= 1000003;
        // A null markets hashes as 0 while an empty list hashes as 1 under the List contract. This
        // matches equals, which treats the two as unequal.
        h ^= (markets == null) ? 0 : this.markets.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_VenueData> CREATOR = new Creator<AutoParcel_VenueData>() {
        @Override
        public AutoParcel_VenueData createFromParcel(Parcel in) {
            return new AutoParcel_VenueData(in);
        }

        @Override
        public AutoParcel_VenueData[] newArray(int size) {
            return new AutoParcel_VenueData[size];
        }
    };

    /**
     * Passed to every readValue so that Parcelable values nested in the stream, such as the
     * MarketData elements of markets, can be resolved to their classes.
     */
    private static final ClassLoader CL = AutoParcel_VenueData.class.getClassLoader();

    /**
     * Reads the eleven values in writeToParcel's order. latitude and longitude come back as boxed
     * Float and are unboxed, and markets comes back as whatever list Parcel.readValue builds, cast
     * without a check.
     */
    private AutoParcel_VenueData(Parcel in) {
        this(
            (String) in.readValue(CL),
            (Long) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (Float) in.readValue(CL),
            (Float) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (List<MarketData>) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(id);
        dest.writeValue(url);
        dest.writeValue(timeZone);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(city);
        dest.writeValue(countryAbbrev);
        dest.writeValue(regionName);
        dest.writeValue(regionAbbrev);
        // Written last. writeValue writes the list and then each MarketData element as a
        // Parcelable, which the Parcel constructor's final read must mirror.
        dest.writeValue(markets);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends VenueData.Builder {
        private String name;
        private long id;
        private String url;
        private String timeZone;
        private float latitude;
        private float longitude;
        private String city;
        private String countryAbbrev;
        private String regionName;
        private String regionAbbrev;
        private List<MarketData> markets;
        /**
         * Bits 0 to 5 mark name, id, timeZone, city, countryAbbrev and regionAbbrev. The optional
         * setters never touch it.
         */
        private final BitSet set$ = new BitSet();

        Builder() {
        }

        /**
         * Routes through every setter, so all six required bits are set and a builder copied from
         * a built instance can build again at once.
         */
        Builder(VenueData source) {
            name(source.name());
            id(source.id());
            url(source.url());
            timeZone(source.timeZone());
            latitude(source.latitude());
            longitude(source.longitude());
            city(source.city());
            countryAbbrev(source.countryAbbrev());
            regionName(source.regionName());
            regionAbbrev(source.regionAbbrev());
            markets(source.markets());
        }

        @Override
        public VenueData.Builder name(String name) {
            this.name = name;
            set$.set(0);
            return this;
        }

        @Override
        public VenueData.Builder id(long id) {
            this.id = id;
            set$.set(1);
            return this;
        }

        /**
         * Optional, so no bit is set, and a url that is never set stays null.
         */
        @Override
        public VenueData.Builder url(String url) {
            this.url = url;
            return this;
        }

        @Override
        public VenueData.Builder timeZone(String timeZone) {
            this.timeZone = timeZone;
            set$.set(2);
            return this;
        }

        /**
         * Optional, like longitude: if never set, it stays 0.0f.
         */
        @Override
        public VenueData.Builder latitude(float latitude) {
            this.latitude = latitude;
            return this;
        }

        @Override
        public VenueData.Builder longitude(float longitude) {
            this.longitude = longitude;
            return this;
        }

        @Override
        public VenueData.Builder city(String city) {
            this.city = city;
            set$.set(3);
            return this;
        }

        @Override
        public VenueData.Builder countryAbbrev(String countryAbbrev) {
            this.countryAbbrev = countryAbbrev;
            set$.set(4);
            return this;
        }

        @Override
        public VenueData.Builder regionName(String regionName) {
            this.regionName = regionName;
            return this;
        }

        @Override
        public VenueData.Builder regionAbbrev(String regionAbbrev) {
            this.regionAbbrev = regionAbbrev;
            set$.set(5);
            return this;
        }

        @Override
        public VenueData.Builder markets(List<MarketData> markets) {
            this.markets = markets;
            return this;
        }

        @Override
        public VenueData build() {
            // Example: with only name and id set, cardinality is 2 and the message reads "Missing
            // required properties: timeZone city countryAbbrev regionAbbrev". A required setter
            // called with null still sets its bit, so that case fails later, in the constructor.
            if (set$.cardinality() < 6) {
                String[] propertyNames = {"name", "id", "timeZone", "city", "countryAbbrev", "regionAbbrev"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 6; ++i) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_VenueData(
                this.name,
                this.id,
                this.url,
                this.timeZone,
                this.latitude,
                this.longitude,
                this.city,
                this.countryAbbrev,
                this.regionName,
                this.regionAbbrev,
                this.markets);
        }

    }

}
