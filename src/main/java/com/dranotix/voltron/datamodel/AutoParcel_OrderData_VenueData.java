/*
 * Holds a venue's id, name, time zone, address parts, and numeric and abbreviated region and
 * country as an immutable value that can be built, compared, hashed, printed and sent through an
 * Android Parcel. The nested Builder gathers values, tracks which of the seven required properties
 * were set, and passes everything to the private constructor. That constructor rejects null for
 * id, name, timeZone, regionAbbrev and countryAbbrev. line1, line2, city and postalCode are
 * optional and may be null. writeToParcel and the Parcel constructor move all eleven fields in one
 * fixed order, so adding or moving a field means changing both in step.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import java.util.BitSet;

final class AutoParcel_OrderData_VenueData extends OrderData.VenueData {

    private final String id;
    private final String name;
    private final String timeZone;
    private final String line1;
    private final String line2;
    private final String city;
    private final String postalCode;
    /**
     * Primitive, so it can never be null. The builder still requires its setter to be called
     * before build, so an unset value is never silently taken as 0.
     */
    private final int regionId;
    private final String regionAbbrev;
    private final int countryId;
    private final String countryAbbrev;

    private AutoParcel_OrderData_VenueData(
            String id,
            String name,
            String timeZone,
            String line1,
            String line2,
            String city,
            String postalCode,
            int regionId,
            String regionAbbrev,
            int countryId,
            String countryAbbrev) {
        // Required references are checked in field order, so the first null among id, name,
        // timeZone, regionAbbrev and countryAbbrev decides the exception message. The optional
        // address fields and the two ints are stored without checks.
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (timeZone == null) {
            throw new NullPointerException("Null timeZone");
        }
        this.timeZone = timeZone;
        this.line1 = line1;
        this.line2 = line2;
        this.city = city;
        this.postalCode = postalCode;
        this.regionId = regionId;
        if (regionAbbrev == null) {
            throw new NullPointerException("Null regionAbbrev");
        }
        this.regionAbbrev = regionAbbrev;
        this.countryId = countryId;
        if (countryAbbrev == null) {
            throw new NullPointerException("Null countryAbbrev");
        }
        this.countryAbbrev = countryAbbrev;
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
    public String timeZone() {
        return timeZone;
    }

    @Override
    public String line1() {
        return line1;
    }

    @Override
    public String line2() {
        return line2;
    }

    @Override
    public String city() {
        return city;
    }

    @Override
    public String postalCode() {
        return postalCode;
    }

    @Override
    public int regionId() {
        return regionId;
    }

    @Override
    public String regionAbbrev() {
        return regionAbbrev;
    }

    @Override
    public int countryId() {
        return countryId;
    }

    @Override
    public String countryAbbrev() {
        return countryAbbrev;
    }

    @Override
    public String toString() {
        return "VenueData{"
                + "id=" + id
                + ", name=" + name
                + ", timeZone=" + timeZone
                + ", line1=" + line1
                + ", line2=" + line2
                + ", city=" + city
                + ", postalCode=" + postalCode
                + ", regionId=" + regionId
                + ", regionAbbrev=" + regionAbbrev
                + ", countryId=" + countryId
                + ", countryAbbrev=" + countryAbbrev
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares with any OrderData.VenueData through its accessors. The optional address
        // strings use null-safe comparison, the two ints use ==, and the other strings can be
        // called directly because the constructor guarantees they are non-null.
        if (o instanceof OrderData.VenueData) {
            OrderData.VenueData that = (OrderData.VenueData) o;
            return (this.id.equals(that.id()))
                    && (this.name.equals(that.name()))
                    && (this.timeZone.equals(that.timeZone()))
                    && ((this.line1 == null) ? (that.line1() == null) : this.line1.equals(that.line1()))
                    && ((this.line2 == null) ? (that.line2() == null) : this.line2.equals(that.line2()))
                    && ((this.city == null) ? (that.city() == null) : this.city.equals(that.city()))
                    && ((this.postalCode == null) ? (that.postalCode() == null) : this.postalCode.equals(that.postalCode()))
                    && (this.regionId == that.regionId())
                    && (this.regionAbbrev.equals(that.regionAbbrev()))
                    && (this.countryId == that.countryId())
                    && (this.countryAbbrev.equals(that.countryAbbrev()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same multiply-by-1000003-and-XOR scheme over all eleven fields in declaration
        // order. The int fields are XORed in directly and null address fields contribute 0, so two
        // values equal by equals always hash alike.
        int h = 1;
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= timeZone.hashCode();
        h *= 1000003;
        h ^= (line1 == null) ? 0 : line1.hashCode();
        h *= 1000003;
        h ^= (line2 == null) ? 0 : line2.hashCode();
        h *= 1000003;
        h ^= (city == null) ? 0 : city.hashCode();
        h *= 1000003;
        h ^= (postalCode == null) ? 0 : postalCode.hashCode();
        h *= 1000003;
        h ^= regionId;
        h *= 1000003;
        h ^= regionAbbrev.hashCode();
        h *= 1000003;
        h ^= countryId;
        h *= 1000003;
        h ^= countryAbbrev.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_OrderData_VenueData> CREATOR = new Creator<AutoParcel_OrderData_VenueData>() {
        @Override
        public AutoParcel_OrderData_VenueData createFromParcel(Parcel in) {
            return new AutoParcel_OrderData_VenueData(in);
        }

        @Override
        public AutoParcel_OrderData_VenueData[] newArray(int size) {
            return new AutoParcel_OrderData_VenueData[size];
        }
    };

    /**
     * Passed to every readValue call in the Parcel constructor below.
     */
    private static final ClassLoader CL = AutoParcel_OrderData_VenueData.class.getClassLoader();

    /**
     * Performs eleven reads in writeToParcel's order. The two int slots come back as Integer and
     * are unboxed to int when passed to the constructor.
     */
    private AutoParcel_OrderData_VenueData(Parcel in) {
        this((String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (Integer) in.readValue(CL),
            (String) in.readValue(CL),
            (Integer) in.readValue(CL),
            (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(timeZone);
        dest.writeValue(line1);
        dest.writeValue(line2);
        dest.writeValue(city);
        dest.writeValue(postalCode);
        // writeValue boxes the int to an Integer, which is why the Parcel constructor casts this
        // slot, and the countryId slot, to Integer.
        dest.writeValue(regionId);
        dest.writeValue(regionAbbrev);
        dest.writeValue(countryId);
        dest.writeValue(countryAbbrev);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends OrderData.VenueData.Builder {
        /**
         * Bits 0 to 6 map to id, name, timeZone, regionId, regionAbbrev, countryId and
         * countryAbbrev, matching build's name array. The optional address setters take no bit, so
         * regionId is bit 3 even though four fields sit between timeZone and it.
         */
        private final BitSet set$ = new BitSet();
        private String id;
        private String name;
        private String timeZone;
        private String line1;
        private String line2;
        private String city;
        private String postalCode;
        private int regionId;
        private String regionAbbrev;
        private int countryId;
        private String countryAbbrev;
        Builder() {
        }
        /**
         * Copying through the setters sets all seven bits, so a builder started from an existing
         * value can be built at once.
         */
        Builder(OrderData.VenueData source) {
            this.id(source.id());
            this.name(source.name());
            this.timeZone(source.timeZone());
            this.line1(source.line1());
            this.line2(source.line2());
            this.city(source.city());
            this.postalCode(source.postalCode());
            this.regionId(source.regionId());
            this.regionAbbrev(source.regionAbbrev());
            this.countryId(source.countryId());
            this.countryAbbrev(source.countryAbbrev());
        }
        @Override
        public OrderData.VenueData.Builder id(String id) {
            this.id = id;
            set$.set(0);
            return this;
        }
        @Override
        public OrderData.VenueData.Builder name(String name) {
            this.name = name;
            set$.set(1);
            return this;
        }
        @Override
        public OrderData.VenueData.Builder timeZone(String timeZone) {
            this.timeZone = timeZone;
            set$.set(2);
            return this;
        }
        /**
         * This setter and the next three (line2, city, postalCode) leave set$ untouched, so they
         * never affect build's required-property check.
         */
        @Override
        public OrderData.VenueData.Builder line1(String line1) {
            this.line1 = line1;
            return this;
        }
        @Override
        public OrderData.VenueData.Builder line2(String line2) {
            this.line2 = line2;
            return this;
        }
        @Override
        public OrderData.VenueData.Builder city(String city) {
            this.city = city;
            return this;
        }
        @Override
        public OrderData.VenueData.Builder postalCode(String postalCode) {
            this.postalCode = postalCode;
            return this;
        }
        /**
         * Sets bit 3 whatever the value, so calling it with 0 still counts as supplying the
         * region.
         */
        @Override
        public OrderData.VenueData.Builder regionId(int regionId) {
            this.regionId = regionId;
            set$.set(3);
            return this;
        }
        @Override
        public OrderData.VenueData.Builder regionAbbrev(String regionAbbrev) {
            this.regionAbbrev = regionAbbrev;
            set$.set(4);
            return this;
        }
        @Override
        public OrderData.VenueData.Builder countryId(int countryId) {
            this.countryId = countryId;
            set$.set(5);
            return this;
        }
        @Override
        public OrderData.VenueData.Builder countryAbbrev(String countryAbbrev) {
            this.countryAbbrev = countryAbbrev;
            set$.set(6);
            return this;
        }
        @Override
        public OrderData.VenueData build() {
            // For example, a builder given everything except regionId and countryId has
            // cardinality 5. The loop then finds indexes 3 and 5 clear and throws "Missing
            // required properties: regionId countryId".
            if ((set$.cardinality() < 7)) {
                StringBuilder builder = new StringBuilder();
                String[] __MISSING_PROPERTIES__ = {"id", "name", "timeZone", "regionId", "regionAbbrev", "countryId", "countryAbbrev"};
                for (int i = 0; (i < 7); i++) {
                    if ((!set$.get(i))) {
                        builder.append(' ');
                        builder.append(__MISSING_PROPERTIES__[i]);
                    }
                }
                throw new IllegalStateException(("Missing required properties:" + builder));
            }
            return new com.dranotix.voltron.datamodel.AutoParcel_OrderData_VenueData(
                    this.id,
                    this.name,
                    this.timeZone,
                    this.line1,
                    this.line2,
                    this.city,
                    this.postalCode,
                    this.regionId,
                    this.regionAbbrev,
                    this.countryId,
                    this.countryAbbrev);
        }
    }

}
