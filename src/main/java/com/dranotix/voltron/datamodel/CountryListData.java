/*
 * Abstract Parcelable holding a list of countries, each a nested CountryData with a numeric id, a
 * name and an abbrev string. Both types are obtained through their static builder() methods, which
 * hand out the AutoParcel_ builders.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import java.util.List;

public abstract class CountryListData implements Parcelable {

    public static Builder builder() {
        return new AutoParcel_CountryListData.Builder();
    }

    public abstract List<CountryData> countries();

    public abstract static class Builder {
        public abstract Builder countries(List<CountryData> countries);

        public abstract CountryListData build();
    }

    public abstract static class CountryData implements Parcelable {

        public static Builder builder() {
            return new AutoParcel_CountryListData_CountryData.Builder();
        }

        /**
         * A primitive long, so unlike name and abbrev it has no null state.
         */
        public abstract long id();

        public abstract String name();

        public abstract String abbrev();

        public abstract static class Builder {
            public abstract Builder id(long id);

            public abstract Builder name(String name);

            public abstract Builder abbrev(String abbrev);

            public abstract CountryData build();
        }
    }
}
