/*
 * Abstract Parcelable name-and-id pair. builder() returns a new AutoParcel_MarketData.Builder,
 * whose build() produces an AutoParcel_MarketData.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcelable;

public abstract class MarketData implements Parcelable {

    public abstract static class Builder {
        public abstract Builder name(String name);

        public abstract Builder id(long id);

        public abstract MarketData build();
    }

    public abstract String name();

    public abstract long id();

    public static Builder builder() {
        return new AutoParcel_MarketData.Builder();
    }
}
