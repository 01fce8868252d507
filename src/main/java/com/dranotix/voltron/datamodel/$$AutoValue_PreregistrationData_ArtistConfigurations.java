/*
 * Value type of an artist's preregistration setup: a map of feature flags, localized markup, lists
 * of legal items and enabled events, and a mobile flag. The constructor rejects null for each
 * reference field, so equals, hashCode and toString dereference them freely. The map and lists are
 * kept as passed, not copied, so a caller changing them later changes this value and its hash. The
 * Builder takes the fields in any order, and build() reports all unset ones at once before calling
 * the $AutoValue_PreregistrationData_ArtistConfigurations constructor.
 */
package com.dranotix.voltron.datamodel;

import java.util.List;
import java.util.Map;

abstract class $$AutoValue_PreregistrationData_ArtistConfigurations extends PreregistrationData.ArtistConfigurations {

    private final Map<String, Boolean> features;
    private final PreregistrationData.LocalizedMarkup localizedMarkup;
    private final List<PreregistrationData.LegalItem> legalItems;
    private final List<PreregistrationData.EventInfo> enabledEvents;
    private final boolean mobileEnabled;

    $$AutoValue_PreregistrationData_ArtistConfigurations(Map<String, Boolean> features, PreregistrationData.LocalizedMarkup localizedMarkup, List<PreregistrationData.LegalItem> legalItems, List<PreregistrationData.EventInfo> enabledEvents, boolean mobileEnabled) {
        // Checks run in field order and stop at the first null, so with several nulls only the
        // first name is reported; empty maps and lists are accepted.
        if (features == null) {
            throw new NullPointerException("Null features");
        }
        this.features = features;
        if (localizedMarkup == null) {
            throw new NullPointerException("Null localizedMarkup");
        }
        this.localizedMarkup = localizedMarkup;
        if (legalItems == null) {
            throw new NullPointerException("Null legalItems");
        }
        this.legalItems = legalItems;
        if (enabledEvents == null) {
            throw new NullPointerException("Null enabledEvents");
        }
        this.enabledEvents = enabledEvents;
        // A primitive boolean cannot be null, so it needs no check.
        this.mobileEnabled = mobileEnabled;
    }

    @Override
    public Map<String, Boolean> features() {
        return features;
    }

    @Override
    public PreregistrationData.LocalizedMarkup localizedMarkup() {
        return localizedMarkup;
    }

    @Override
    public List<PreregistrationData.LegalItem> legalItems() {
        return legalItems;
    }

    @Override
    public List<PreregistrationData.EventInfo> enabledEvents() {
        return enabledEvents;
    }

    @Override
    public boolean mobileEnabled() {
        return mobileEnabled;
    }

    @Override
    public String toString() {
        return "ArtistConfigurations{"
            + "features=" + features
            + ", localizedMarkup=" + localizedMarkup
            + ", legalItems=" + legalItems
            + ", enabledEvents=" + enabledEvents
            + ", mobileEnabled=" + mobileEnabled
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PreregistrationData.ArtistConfigurations) {
            PreregistrationData.ArtistConfigurations that = (PreregistrationData.ArtistConfigurations) o;
            // Compares through the accessors of any ArtistConfigurations; lists are equal only
            // with the same elements in the same order, while maps are equal on the same key/value
            // pairs in any order.
            return this.features.equals(that.features())
                && this.localizedMarkup.equals(that.localizedMarkup())
                && this.legalItems.equals(that.legalItems())
                && this.enabledEvents.equals(that.enabledEvents())
                && (this.mobileEnabled == that.mobileEnabled());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 with int wrapping and XORs in the next field's hash, so
        // field order matters and equal contents give equal hashes.
        int h = 1;
        h *= 1000003;
        h ^= features.hashCode();
        h *= 1000003;
        h ^= localizedMarkup.hashCode();
        h *= 1000003;
        h ^= legalItems.hashCode();
        h *= 1000003;
        h ^= enabledEvents.hashCode();
        h *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        h ^= mobileEnabled ? 1231 : 1237;
        return h;
    }

    static final class Builder extends PreregistrationData.ArtistConfigurations.Builder {
        private Map<String, Boolean> features;
        private PreregistrationData.LocalizedMarkup localizedMarkup;
        private List<PreregistrationData.LegalItem> legalItems;
        private List<PreregistrationData.EventInfo> enabledEvents;
        /**
         * Boxed so that null means not set; calling mobileEnabled(false) counts as set.
         */
        private Boolean mobileEnabled;

        Builder() {
        }

        @Override
        public PreregistrationData.ArtistConfigurations.Builder features(Map<String, Boolean> features) {
            // Setters store whatever they get, null included; a null shows up only in build() as a
            // missing property.
            this.features = features;
            return this;
        }

        @Override
        public PreregistrationData.ArtistConfigurations.Builder localizedMarkup(PreregistrationData.LocalizedMarkup localizedMarkup) {
            this.localizedMarkup = localizedMarkup;
            return this;
        }

        @Override
        public PreregistrationData.ArtistConfigurations.Builder legalItems(List<PreregistrationData.LegalItem> legalItems) {
            this.legalItems = legalItems;
            return this;
        }

        @Override
        public PreregistrationData.ArtistConfigurations.Builder enabledEvents(List<PreregistrationData.EventInfo> enabledEvents) {
            this.enabledEvents = enabledEvents;
            return this;
        }

        @Override
        public PreregistrationData.ArtistConfigurations.Builder mobileEnabled(boolean mobileEnabled) {
            this.mobileEnabled = mobileEnabled;
            return this;
        }

        @Override
        public PreregistrationData.ArtistConfigurations build() {
            // With only features and mobileEnabled set, the message is "Missing required
            // properties: localizedMarkup legalItems enabledEvents".
            String missing = "";
            if (this.features == null) {
                missing += " features";
            }
            if (this.localizedMarkup == null) {
                missing += " localizedMarkup";
            }
            if (this.legalItems == null) {
                missing += " legalItems";
            }
            if (this.enabledEvents == null) {
                missing += " enabledEvents";
            }
            if (this.mobileEnabled == null) {
                missing += " mobileEnabled";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Unboxing mobileEnabled here cannot throw, since build() has already checked that it
            // is not null.
            return new $AutoValue_PreregistrationData_ArtistConfigurations(this.features, this.localizedMarkup, this.legalItems, this.enabledEvents, this.mobileEnabled);
        }
    }
}
