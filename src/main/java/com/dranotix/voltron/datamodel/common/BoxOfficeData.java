/*
 * Abstract Parcelable record of thirteen String properties, read through abstract accessors and
 * filled through a matching abstract Builder. builder() is the entry point and returns the
 * concrete AutoParcel_BoxOfficeData.Builder. Callers chain setters and finish with build() without
 * naming the concrete class.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcelable;

public abstract class BoxOfficeData implements Parcelable {

    /**
     * Each setter returns the builder itself so calls can chain, and build() produces the finished
     * BoxOfficeData.
     */
    public abstract static class Builder {
        public abstract Builder willCallInfo(String willCallInfo);

        public abstract Builder generalInfo(String generalInfo);

        public abstract Builder parkingInfo(String parkingInfo);

        public abstract Builder directions(String directions);

        public abstract Builder phoneInfo(String phoneInfo);

        public abstract Builder generalRules(String generalRules);

        public abstract Builder childRules(String childRules);

        public abstract Builder paymentOptions(String paymentOptions);

        public abstract Builder miscInfo(String miscInfo);

        public abstract Builder adaDesciption(String adaDesciption);

        public abstract Builder adaHours(String adaHours);

        public abstract Builder adaPhone(String adaPhone);

        public abstract Builder publicTransitInfo(String publicTransitInfo);

        public abstract BoxOfficeData build();
    }

    public abstract String willCallInfo();

    public abstract String generalInfo();

    public abstract String parkingInfo();

    public abstract String directions();

    public abstract String phoneInfo();

    public abstract String generalRules();

    public abstract String childRules();

    public abstract String paymentOptions();

    public abstract String miscInfo();

    public abstract String adaDesciption();

    public abstract String adaHours();

    public abstract String adaPhone();

    public abstract String publicTransitInfo();

    /**
     * Creates a new builder on each call, so separate callers never share builder state.
     */
    public static Builder builder() {
        return new AutoParcel_BoxOfficeData.Builder();
    }
}
