/*
 * Collects a disclosure through a fluent builder and reports it as one info line in the Timber
 * log. disclosure() hands a fresh Disclosure to the caller's builder, whose setters all return the
 * same object so they chain.
 */
package com.dranotix.android.shared.tracking;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Records which personal data was disclosed to which analytics target, and why.
 */
public final class DisclosureUtil {

    private DisclosureUtil() {
    }

    /**
     * Fills in the given Disclosure and returns it; whatever this returns is what disclosure()
     * returns.
     */
    public interface DisclosureBuilder {
        Disclosure build(Disclosure disclosure);
    }

    public static Disclosure disclosure(DisclosureBuilder builder) {
        return builder.build(new Disclosure());
    }

    /**
     * Only logs the disclosure's text form through toString().
     */
    public static void sendDisclosure(Disclosure disclosure) {
        Timber.i("disclosure %s", disclosure);
    }

    public static class Disclosure {

        private int mVersion;
        private String mTarget;
        private String mJustificationType;
        private String mType;
        /**
         * Appended to on each addDisclosedPII call, so it keeps insertion order and can hold
         * duplicates.
         */
        private final List<String> mDisclosedPII = new ArrayList<>();

        public Disclosure version(int version) {
            mVersion = version;
            return this;
        }

        public Disclosure target(String target) {
            mTarget = target;
            return this;
        }

        public Disclosure justificationType(String justificationType) {
            mJustificationType = justificationType;
            return this;
        }

        public Disclosure type(String type) {
            mType = type;
            return this;
        }

        public Disclosure addDisclosedPII(String pii) {
            mDisclosedPII.add(pii);
            return this;
        }

        @Override
        public String toString() {
            // Unset fields print as null and the version as 0; an empty disclosure gives "v0 null
            // null null []".
            return "v" + mVersion + " " + mTarget + " " + mJustificationType + " " + mType + " " + mDisclosedPII;
        }
    }
}
