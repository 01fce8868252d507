package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

/**
 * The answer to a registration: the event registered to and the registration status.
 */
public abstract class RegisterData implements Parcelable {

    public static Builder builder() {
        return new AutoParcel_RegisterData.Builder();
    }

    public abstract String eventId();

    public abstract String status();

    public abstract static class Builder {
        public abstract Builder eventId(String eventId);

        public abstract Builder status(String status);

        public abstract RegisterData build();
    }
}
