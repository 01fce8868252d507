/*
 * Holds a preregistration configuration: a global artist flag, the minimum app versions per
 * platform, and artist settings that include feature flags, localized markup, legal items and
 * enabled events. Each type is an AutoValue value implementing Parcelable. The nested types also
 * expose a Gson TypeAdapter factory method so Gson can read them through generated adapters; the
 * top-level class has none. AutoValue's build() throws IllegalStateException when a property
 * without @Nullable was never set, so every property in this file, primitives included, must be
 * given before building.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.List;
import java.util.Map;

@AutoValue
public abstract class PreregistrationData implements Parcelable {

    public abstract boolean artistEnabled();

    public abstract AppMinVersion appMinVersion();

    public abstract ArtistConfigurations artistConfigurations();

    /**
     * Uses the single-dollar $AutoValue_ name because only the Parcelable extension applies to
     * this class. The nested types, which also declare typeAdapter, get an extra generated layer,
     * and their builders live in $$AutoValue_. Adding or removing typeAdapter therefore changes
     * which name builder() must use.
     */
    public static PreregistrationData.Builder builder() {
        return new $AutoValue_PreregistrationData.Builder();
    }

    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder artistEnabled(boolean artistEnabled);

        public abstract Builder appMinVersion(AppMinVersion appMinVersion);

        public abstract Builder artistConfigurations(ArtistConfigurations artistConfigurations);

        public abstract PreregistrationData build();
    }

    @AutoValue
    public static abstract class AppMinVersion implements Parcelable {
        /**
         * android holds a primitive int and ios holds a String, so the two platform minimums use
         * different representations.
         */
        public abstract int android();

        @NonNull
        public abstract String ios();

        public static PreregistrationData.AppMinVersion.Builder builder() {
            return new $$AutoValue_PreregistrationData_AppMinVersion.Builder();
        }

        @AutoValue.Builder
        public static abstract class Builder {
            public abstract Builder android(int android);

            public abstract Builder ios(String ios);

            public abstract PreregistrationData.AppMinVersion build();
        }

        /**
         * Returns a new adapter bound to the given Gson, from which it obtains adapters for the
         * property types. Unlike the builder, this adapter lives in the single-dollar generated
         * layer.
         */
        public static TypeAdapter<PreregistrationData.AppMinVersion> typeAdapter(Gson gson) {
            return new $AutoValue_PreregistrationData_AppMinVersion.GsonTypeAdapter(gson);
        }
    }

    @AutoValue
    public static abstract class ArtistConfigurations implements Parcelable {
        @NonNull
        public abstract Map<String, Boolean> features();

        @NonNull
        public abstract LocalizedMarkup localizedMarkup();

        public abstract List<LegalItem> legalItems();

        public abstract List<EventInfo> enabledEvents();

        /**
         * mobileEnabled is a primitive, so it must be set explicitly on the builder; it does not
         * default to false.
         */
        public abstract boolean mobileEnabled();

        public static PreregistrationData.ArtistConfigurations.Builder builder() {
            return new $$AutoValue_PreregistrationData_ArtistConfigurations.Builder();
        }

        @AutoValue.Builder
        public static abstract class Builder {
            public abstract Builder features(Map<String, Boolean> features);

            public abstract Builder localizedMarkup(LocalizedMarkup localizedMarkup);

            public abstract Builder legalItems(List<LegalItem> legalItems);

            public abstract Builder enabledEvents(List<EventInfo> enabledEvents);

            public abstract Builder mobileEnabled(boolean mobileEnabled);

            public abstract PreregistrationData.ArtistConfigurations build();
        }

        public static TypeAdapter<PreregistrationData.ArtistConfigurations> typeAdapter(Gson gson) {
            return new $AutoValue_PreregistrationData_ArtistConfigurations.GsonTypeAdapter(gson);
        }
    }

    /**
     * Two separate string-to-string maps; nothing here requires them to share the same keys.
     */
    @AutoValue
    public static abstract class LocalizedMarkup implements Parcelable {
        @NonNull
        public abstract Map<String, String> confirmation();

        @NonNull
        public abstract Map<String, String> splash();

        public static PreregistrationData.LocalizedMarkup.Builder builder() {
            return new $$AutoValue_PreregistrationData_LocalizedMarkup.Builder();
        }

        @AutoValue.Builder
        public static abstract class Builder {
            public abstract Builder confirmation(Map<String, String> confirmation);

            /**
             * The parameter name localizedMarkup has no effect, since AutoValue fills the splash
             * property based on the method name.
             */
            public abstract Builder splash(Map<String, String> localizedMarkup);

            public abstract PreregistrationData.LocalizedMarkup build();
        }

        public static TypeAdapter<PreregistrationData.LocalizedMarkup> typeAdapter(Gson gson) {
            return new $AutoValue_PreregistrationData_LocalizedMarkup.GsonTypeAdapter(gson);
        }
    }

    /**
     * isMandatory and isPreselected are independent booleans, so the model allows a mandatory item
     * that is not preselected, and the reverse.
     */
    @AutoValue
    public static abstract class LegalItem implements Parcelable {
        public abstract String id();

        public abstract String linkURL();

        public abstract boolean isMandatory();

        public abstract boolean isPreselected();

        public static PreregistrationData.LegalItem.Builder builder() {
            return new $$AutoValue_PreregistrationData_LegalItem.Builder();
        }

        @AutoValue.Builder
        public static abstract class Builder {
            public abstract Builder id(String id);

            public abstract Builder linkURL(String linkURL);

            public abstract Builder isMandatory(boolean isMandatory);

            public abstract Builder isPreselected(boolean isPreselected);

            public abstract PreregistrationData.LegalItem build();
        }

        public static TypeAdapter<PreregistrationData.LegalItem> typeAdapter(Gson gson) {
            return new $AutoValue_PreregistrationData_LegalItem.GsonTypeAdapter(gson);
        }
    }

    /**
     * All four fields are plain strings, including eventDate, so the date travels as text and is
     * never parsed here.
     */
    @AutoValue
    public static abstract class EventInfo implements Parcelable {
        public abstract String id();
        public abstract String eventDate();
        public abstract String venueName();
        public abstract String venueLocation();

        public static PreregistrationData.EventInfo.Builder builder() {
            return new $$AutoValue_PreregistrationData_EventInfo.Builder();
        }

        @AutoValue.Builder
        public static abstract class Builder {
            public abstract Builder id(String id);
            public abstract Builder eventDate(String eventDate);
            public abstract Builder venueName(String venueName);
            public abstract Builder venueLocation(String venueLocation);

            public abstract PreregistrationData.EventInfo build();
        }

        public static TypeAdapter<PreregistrationData.EventInfo> typeAdapter(Gson gson) {
            return new $AutoValue_PreregistrationData_EventInfo.GsonTypeAdapter(gson);
        }
    }
}
