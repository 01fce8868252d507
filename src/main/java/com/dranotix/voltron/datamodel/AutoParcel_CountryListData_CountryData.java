/*
 * Immutable country record holding a long id, a name and an abbreviation, created through the
 * nested Builder and passed between Android components as a Parcelable. writeToParcel writes id,
 * name and abbrev in that order, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same order. equals and hashCode use all three fields.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_CountryListData_CountryData extends CountryListData.CountryData {

    private final long id;
    private final String name;
    private final String abbrev;

    private AutoParcel_CountryListData_CountryData(long id, String name, String abbrev) {
        this.id = id;
        this.name = name;
        this.abbrev = abbrev;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String abbrev() {
        return abbrev;
    }

    @Override
    public String toString() {
        return "CountryData{"
            + "id=" + id
            + ", name=" + name
            + ", abbrev=" + abbrev
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CountryListData.CountryData) {
            CountryListData.CountryData that = (CountryListData.CountryData) o;
            // Matches any CountryData through its accessors; id must be equal, and each string
            // must be both null or equal text.
            return (this.id == that.id())
                && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
                && ((this.abbrev == null) ? (that.abbrev() == null) : this.abbrev.equals(that.abbrev()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // The id is folded as high 32 bits XOR low 32 bits and then narrowed to int, so ids 1 and
        // 0x100000000 both contribute 1 to the hash.
        h ^= (this.id >>> 32) ^ this.id;
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= (abbrev == null) ? 0 : abbrev.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_CountryListData_CountryData> CREATOR = new Creator<AutoParcel_CountryListData_CountryData>() {
        @Override
        public AutoParcel_CountryListData_CountryData createFromParcel(Parcel in) {
            return new AutoParcel_CountryListData_CountryData(in);
        }

        @Override
        public AutoParcel_CountryListData_CountryData[] newArray(int size) {
            return new AutoParcel_CountryListData_CountryData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_CountryListData_CountryData.class.getClassLoader();

    private AutoParcel_CountryListData_CountryData(Parcel in) {
        // The read order must match writeToParcel; the boxed Long is unboxed into the long id.
        this((Long) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(abbrev);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No field is required: build with nothing set gives id 0 and null name and abbrev.
     */
    static final class Builder extends CountryListData.CountryData.Builder {
        private long id;
        private String name;
        private String abbrev;

        Builder() {
        }

        @Override
        public CountryListData.CountryData.Builder id(long id) {
            this.id = id;
            return this;
        }

        @Override
        public CountryListData.CountryData.Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public CountryListData.CountryData.Builder abbrev(String abbrev) {
            this.abbrev = abbrev;
            return this;
        }

        @Override
        public CountryListData.CountryData build() {
            return new AutoParcel_CountryListData_CountryData(this.id, this.name, this.abbrev);
        }
    }
}
