package com.dranotix.voltron.datamodel.common;

import android.os.Parcelable;

/**
 * A date as the server sends it: the value and the format it is written in.
 */
public abstract class EventDateData implements Parcelable {

    public static Builder builder() {
        return new AutoParcel_EventDateData.Builder();
    }

    public abstract String value();

    public abstract String format();

    public abstract static class Builder {
        public abstract Builder value(String value);

        public abstract Builder format(String format);

        public abstract EventDateData build();
    }
}
