/*
 * Holds one legal item as an immutable value made of an id, a link URL and two flags, where both
 * strings must be non-null. Instances come from the nested Builder. Its build step reports every
 * unset value at once and then constructs $AutoValue_PreregistrationData_LegalItem, which extends
 * this abstract class. equals and hashCode use all four values, so items with the same values
 * behave alike as map keys or set members.
 */
package com.dranotix.voltron.datamodel;


abstract class $$AutoValue_PreregistrationData_LegalItem extends PreregistrationData.LegalItem {

    private final String id;
    private final String linkURL;
    private final boolean isMandatory;
    private final boolean isPreselected;

    /**
     * Rejects a null id or linkURL with a NullPointerException that names the field. The two
     * booleans cannot be null, so they are stored without checks.
     */
    $$AutoValue_PreregistrationData_LegalItem(String id, String linkURL, boolean isMandatory, boolean isPreselected) {
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (linkURL == null) {
            throw new NullPointerException("Null linkURL");
        }
        this.linkURL = linkURL;
        this.isMandatory = isMandatory;
        this.isPreselected = isPreselected;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String linkURL() {
        return linkURL;
    }

    @Override
    public boolean isMandatory() {
        return isMandatory;
    }

    @Override
    public boolean isPreselected() {
        return isPreselected;
    }

    @Override
    public String toString() {
        return "LegalItem{"
            + "id=" + id
            + ", linkURL=" + linkURL
            + ", isMandatory=" + isMandatory
            + ", isPreselected=" + isPreselected
            + "}";
    }

    /**
     * Accepts any PreregistrationData.LegalItem and reads the other side through its accessors, so
     * items of any implementation with equal values compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof PreregistrationData.LegalItem) {
            PreregistrationData.LegalItem that = (PreregistrationData.LegalItem) o;
            return this.id.equals(that.id())
                && this.linkURL.equals(that.linkURL())
                && (this.isMandatory == that.isMandatory())
                && (this.isPreselected == that.isPreselected());
        }
        return false;
    }

    /**
     * Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash,
     * letting int overflow wrap. A boolean contributes 1231 when true and 1237 when false. After
     * the first multiply h is 1000003, and then id's hash is mixed in.
     */
    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= linkURL.hashCode();
        h *= 1000003;
        h ^= isMandatory ? 1231 : 1237;
        h *= 1000003;
        h ^= isPreselected ? 1231 : 1237;
        return h;
    }

    /**
     * The Boolean fields are boxed so that null means a flag was never set. The setters accept
     * null and leave all checking to build.
     */
    static final class Builder extends PreregistrationData.LegalItem.Builder {
        private String id;
        private String linkURL;
        private Boolean isMandatory;
        private Boolean isPreselected;

        Builder() {
        }

        @Override
        public PreregistrationData.LegalItem.Builder id(String id) {
            this.id = id;
            return this;
        }

        @Override
        public PreregistrationData.LegalItem.Builder linkURL(String linkURL) {
            this.linkURL = linkURL;
            return this;
        }

        @Override
        public PreregistrationData.LegalItem.Builder isMandatory(boolean isMandatory) {
            this.isMandatory = isMandatory;
            return this;
        }

        @Override
        public PreregistrationData.LegalItem.Builder isPreselected(boolean isPreselected) {
            this.isPreselected = isPreselected;
            return this;
        }

        /**
         * Appends the name of each unset property in field order. For example, a builder given
         * only linkURL and isPreselected fails with "Missing required properties: id isMandatory".
         * The booleans are unboxed on the return line only after these checks, so that unboxing
         * cannot meet a null.
         */
        @Override
        public PreregistrationData.LegalItem build() {
            String missing = "";
            if (this.id == null) {
                missing += " id";
            }
            if (this.linkURL == null) {
                missing += " linkURL";
            }
            if (this.isMandatory == null) {
                missing += " isMandatory";
            }
            if (this.isPreselected == null) {
                missing += " isPreselected";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new $AutoValue_PreregistrationData_LegalItem(this.id, this.linkURL, this.isMandatory, this.isPreselected);
        }
    }
}
