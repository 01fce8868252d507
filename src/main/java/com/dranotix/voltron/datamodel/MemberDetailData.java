/*
 * Holds a member's profile as an immutable Parcelable built through the generated AutoParcel
 * builder. The @NonNull marks on most string getters are Android support annotations that let lint
 * warn callers. countryId is a primitive long, while middleName, postalCode, countryStandard and
 * market carry no nullness mark.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import auto.parcel.AutoParcel;

@AutoParcel
public abstract class MemberDetailData implements Parcelable {

    @NonNull
    public abstract String memberId();

    @NonNull
    public abstract String title();

    @NonNull
    public abstract String firstName();

    public abstract String middleName();

    @NonNull
    public abstract String lastName();

    @NonNull
    public abstract String birthday();

    @NonNull
    public abstract String email();

    @NonNull
    public abstract String preferredLang();

    @NonNull
    public abstract String gender();

    public abstract long countryId();

    public abstract String postalCode();

    public abstract String countryStandard();

    public abstract String market();

    public static Builder builder() {return new AutoParcel_MemberDetailData.Builder();}

    @AutoParcel.Builder
    public static abstract class Builder {
        public abstract Builder memberId(String memberId);
        public abstract Builder title(String title);
        public abstract Builder firstName(String firstName);
        public abstract Builder middleName(String middleName);
        public abstract Builder lastName(String lastName);
        public abstract Builder birthday(String birthday);
        public abstract Builder email(String email);
        public abstract Builder preferredLang(String preferredLang);
        /**
         * countryId is a primitive long, so a built member always holds a number there. The
         * setters may be called in any order because they are matched to getters by name.
         */
        public abstract Builder countryId(long countryId);
        public abstract Builder gender(String gender);
        public abstract Builder postalCode(String postalCode);
        public abstract Builder countryStandard(String countryStandard);
        public abstract Builder market(String market);
        public abstract MemberDetailData build();
    }

}
