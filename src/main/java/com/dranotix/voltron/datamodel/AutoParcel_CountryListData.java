/*
 * Immutable wrapper around a list of country records, created through the nested Builder and
 * passed between Android components as a Parcelable. Its single list field is what equality,
 * hashing and parceling all work on.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import java.util.List;

final class AutoParcel_CountryListData extends CountryListData {

    private final List<CountryListData.CountryData> countries;

    private AutoParcel_CountryListData(List<CountryListData.CountryData> countries) {
        this.countries = countries;
    }

    @Override
    public List<CountryListData.CountryData> countries() {
        return countries;
    }

    @Override
    public String toString() {
        return "CountryListData{"
            + "countries=" + countries
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CountryListData) {
            CountryListData that = (CountryListData) o;
            // A null list equals only a null list; otherwise List.equals compares the elements in
            // order.
            return ((this.countries == null) ? (that.countries() == null) : this.countries.equals(that.countries()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // A null list adds 0 and an empty list adds its hashCode of 1, so the results differ:
        // 1000003 for null and 1000003 ^ 1 = 1000002 for empty.
        h ^= (countries == null) ? 0 : countries.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_CountryListData> CREATOR = new Creator<AutoParcel_CountryListData>() {
        @Override
        public AutoParcel_CountryListData createFromParcel(Parcel in) {
            return new AutoParcel_CountryListData(in);
        }

        @Override
        public AutoParcel_CountryListData[] newArray(int size) {
            return new AutoParcel_CountryListData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_CountryListData.class.getClassLoader();

    @SuppressWarnings("unchecked")
    private AutoParcel_CountryListData(Parcel in) {
        // readValue rebuilds the list written by writeToParcel; the cast to the element type is
        // unchecked.
        this((List<CountryListData.CountryData>) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(countries);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * build wraps whatever list was set, or null if countries was never called.
     */
    static final class Builder extends CountryListData.Builder {
        private List<CountryListData.CountryData> countries;

        Builder() {
        }

        @Override
        public CountryListData.Builder countries(List<CountryListData.CountryData> countries) {
            this.countries = countries;
            return this;
        }

        @Override
        public CountryListData build() {
            return new AutoParcel_CountryListData(this.countries);
        }
    }
}
