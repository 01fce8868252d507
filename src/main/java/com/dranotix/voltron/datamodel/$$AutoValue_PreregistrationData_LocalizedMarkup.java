/*
 * Pairs two string-to-string maps, confirmation and splash, in an immutable value whose equality
 * and hash follow both maps. The nested Builder gathers the two maps, and build refuses to
 * continue until both are set before it constructs $AutoValue_PreregistrationData_LocalizedMarkup.
 */
package com.dranotix.voltron.datamodel;

import java.util.Map;

abstract class $$AutoValue_PreregistrationData_LocalizedMarkup extends PreregistrationData.LocalizedMarkup {

    private final Map<String, String> confirmation;
    private final Map<String, String> splash;

    /**
     * Stores each map reference as given after a null check. Later changes made through the
     * caller's map therefore show up in the accessors and shift equals and hashCode.
     */
    $$AutoValue_PreregistrationData_LocalizedMarkup(Map<String, String> confirmation, Map<String, String> splash) {
        if (confirmation == null) {
            throw new NullPointerException("Null confirmation");
        }
        this.confirmation = confirmation;
        if (splash == null) {
            throw new NullPointerException("Null splash");
        }
        this.splash = splash;
    }

    @Override
    public Map<String, String> confirmation() {
        return confirmation;
    }

    @Override
    public Map<String, String> splash() {
        return splash;
    }

    @Override
    public String toString() {
        return "LocalizedMarkup{"
            + "confirmation=" + confirmation
            + ", splash=" + splash
            + "}";
    }

    /**
     * Delegates to Map.equals for both maps, so only the key-value pairs matter, not entry order
     * or map class.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PreregistrationData.LocalizedMarkup) {
            PreregistrationData.LocalizedMarkup that = (PreregistrationData.LocalizedMarkup) o;
            return this.confirmation.equals(that.confirmation())
                && this.splash.equals(that.splash());
        }
        return false;
    }

    /**
     * With two empty maps, each map hash is 0, so the result is (1000003 ^ 0) * 1000003 ^ 0.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= confirmation.hashCode();
        h *= 1000003;
        h ^= splash.hashCode();
        return h;
    }

    static final class Builder extends PreregistrationData.LocalizedMarkup.Builder {
        private Map<String, String> confirmation;
        private Map<String, String> splash;

        Builder() {
        }

        @Override
        public PreregistrationData.LocalizedMarkup.Builder confirmation(Map<String, String> confirmation) {
            this.confirmation = confirmation;
            return this;
        }

        @Override
        public PreregistrationData.LocalizedMarkup.Builder splash(Map<String, String> splash) {
            this.splash = splash;
            return this;
        }

        /**
         * Lists each map that is still null; for example, the message ends " confirmation splash"
         * when neither setter was called. An empty map counts as set.
         */
        @Override
        public PreregistrationData.LocalizedMarkup build() {
            String missing = "";
            if (this.confirmation == null) {
                missing += " confirmation";
            }
            if (this.splash == null) {
                missing += " splash";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new $AutoValue_PreregistrationData_LocalizedMarkup(this.confirmation, this.splash);
        }
    }
}
