/*
 * Holds preregistration settings as an immutable, parcelable value made of an artistEnabled flag,
 * an AppMinVersion and ArtistConfigurations. Instances come either from the nested Builder, which
 * requires all three values, or from CREATOR, which rebuilds one from a Parcel written by
 * writeToParcel. equals and hashCode cover all three values and delegate to the nested objects'
 * own equals and hashCode.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class $AutoValue_PreregistrationData extends PreregistrationData {

    private final boolean artistEnabled;
    private final PreregistrationData.AppMinVersion appMinVersion;
    private final PreregistrationData.ArtistConfigurations artistConfigurations;

    /**
     * artistEnabled is primitive and needs no check. The two nested objects must be non-null.
     */
    $AutoValue_PreregistrationData(boolean artistEnabled, PreregistrationData.AppMinVersion appMinVersion, PreregistrationData.ArtistConfigurations artistConfigurations) {
        this.artistEnabled = artistEnabled;
        if (appMinVersion == null) {
            throw new NullPointerException("Null appMinVersion");
        }
        this.appMinVersion = appMinVersion;
        if (artistConfigurations == null) {
            throw new NullPointerException("Null artistConfigurations");
        }
        this.artistConfigurations = artistConfigurations;
    }

    @Override
    public boolean artistEnabled() {
        return artistEnabled;
    }

    @Override
    public PreregistrationData.AppMinVersion appMinVersion() {
        return appMinVersion;
    }

    @Override
    public PreregistrationData.ArtistConfigurations artistConfigurations() {
        return artistConfigurations;
    }

    @Override
    public String toString() {
        return "PreregistrationData{"
            + "artistEnabled=" + artistEnabled
            + ", appMinVersion=" + appMinVersion
            + ", artistConfigurations=" + artistConfigurations
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PreregistrationData) {
            PreregistrationData that = (PreregistrationData) o;
            return (this.artistEnabled == that.artistEnabled())
                && this.appMinVersion.equals(that.appMinVersion())
                && this.artistConfigurations.equals(that.artistConfigurations());
        }
        return false;
    }

    /**
     * artistEnabled contributes 1231 when true and 1237 when false, the same values
     * Boolean.hashCode gives, before the nested objects' hashes are mixed in.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= artistEnabled ? 1231 : 1237;
        h *= 1000003;
        h ^= appMinVersion.hashCode();
        h *= 1000003;
        h ^= artistConfigurations.hashCode();
        return h;
    }

    /**
     * artistEnabled is held as a Boolean so that an unset flag, which is null, can be told apart
     * from false.
     */
    static final class Builder extends PreregistrationData.Builder {
        private Boolean artistEnabled;
        private PreregistrationData.AppMinVersion appMinVersion;
        private PreregistrationData.ArtistConfigurations artistConfigurations;

        Builder() {
        }

        @Override
        public PreregistrationData.Builder artistEnabled(boolean artistEnabled) {
            this.artistEnabled = artistEnabled;
            return this;
        }

        @Override
        public PreregistrationData.Builder appMinVersion(PreregistrationData.AppMinVersion appMinVersion) {
            this.appMinVersion = appMinVersion;
            return this;
        }

        @Override
        public PreregistrationData.Builder artistConfigurations(PreregistrationData.ArtistConfigurations artistConfigurations) {
            this.artistConfigurations = artistConfigurations;
            return this;
        }

        /**
         * For example, a builder that set only artistEnabled fails with "Missing required
         * properties: appMinVersion artistConfigurations".
         */
        @Override
        public PreregistrationData build() {
            String missing = "";
            if (this.artistEnabled == null) {
                missing += " artistEnabled";
            }
            if (this.appMinVersion == null) {
                missing += " appMinVersion";
            }
            if (this.artistConfigurations == null) {
                missing += " artistConfigurations";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new $AutoValue_PreregistrationData(this.artistEnabled, this.appMinVersion, this.artistConfigurations);
        }
    }

    /**
     * Reads three values in the same order that writeToParcel writes them. Reordering either side
     * would hand a value to the wrong parameter and fail the cast. The first value is unboxed for
     * the constructor, so a null there throws NullPointerException. The next two values must be
     * AppMinVersion and ArtistConfigurations objects, or the casts throw ClassCastException.
     */
    public static final Creator<$AutoValue_PreregistrationData> CREATOR = new Creator<$AutoValue_PreregistrationData>() {
        @Override
        @SuppressWarnings("unchecked")
        public $AutoValue_PreregistrationData createFromParcel(Parcel in) {
            ClassLoader cl = $AutoValue_PreregistrationData.class.getClassLoader();
            return new $AutoValue_PreregistrationData((Boolean) in.readValue(cl),
                (PreregistrationData.AppMinVersion) in.readValue(cl),
                (PreregistrationData.ArtistConfigurations) in.readValue(cl));
        }

        @Override
        public $AutoValue_PreregistrationData[] newArray(int size) {
            return new $AutoValue_PreregistrationData[size];
        }
    };

    /**
     * artistEnabled passes through writeValue as a boxed Boolean, which is why createFromParcel
     * casts the first value to Boolean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(artistEnabled());
        dest.writeValue(appMinVersion());
        dest.writeValue(artistConfigurations());
    }

    /**
     * Returns 0 to signal that the parcel content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
