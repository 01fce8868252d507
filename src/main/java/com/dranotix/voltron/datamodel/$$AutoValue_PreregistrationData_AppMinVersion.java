/*
 * Value type holding minimum app versions: an int for android and a non-null String for ios, with
 * equality and hashing over both. The nested Builder collects the two values in any order, and
 * build() checks that each was set before passing them to the
 * $AutoValue_PreregistrationData_AppMinVersion constructor.
 */
package com.dranotix.voltron.datamodel;


abstract class $$AutoValue_PreregistrationData_AppMinVersion extends PreregistrationData.AppMinVersion {

    private final int android;
    private final String ios;

    $$AutoValue_PreregistrationData_AppMinVersion(int android, String ios) {
        this.android = android;
        // Rejecting null here lets equals and hashCode call ios methods without null checks.
        if (ios == null) {
            throw new NullPointerException("Null ios");
        }
        this.ios = ios;
    }

    @Override
    public int android() {
        return android;
    }

    @Override
    public String ios() {
        return ios;
    }

    @Override
    public String toString() {
        return "AppMinVersion{"
            + "android=" + android
            + ", ios=" + ios
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PreregistrationData.AppMinVersion) {
            PreregistrationData.AppMinVersion that = (PreregistrationData.AppMinVersion) o;
            // Works against any AppMinVersion through its accessors, so another implementation
            // with the same values is equal.
            return (this.android == that.android())
                && this.ios.equals(that.ios());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For android 5, h goes 1 to 1000003, then 1000003 ^ 5 = 1000006, then is multiplied again
        // with int overflow wrapping before ios.hashCode() is XORed in.
        int h = 1;
        h *= 1000003;
        h ^= android;
        h *= 1000003;
        h ^= ios.hashCode();
        return h;
    }

    static final class Builder extends PreregistrationData.AppMinVersion.Builder {
        /**
         * Boxed so that null means not set; a primitive int would default to 0 and hide a missing
         * value.
         */
        private Integer android;
        private String ios;

        Builder() {
        }

        @Override
        public PreregistrationData.AppMinVersion.Builder android(int android) {
            this.android = android;
            return this;
        }

        @Override
        public PreregistrationData.AppMinVersion.Builder ios(String ios) {
            this.ios = ios;
            return this;
        }

        @Override
        public PreregistrationData.AppMinVersion build() {
            // Every unset name is appended, so with neither set the message is "Missing required
            // properties: android ios".
            String missing = "";
            if (this.android == null) {
                missing += " android";
            }
            if (this.ios == null) {
                missing += " ios";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new $AutoValue_PreregistrationData_AppMinVersion(this.android, this.ios);
        }
    }
}
