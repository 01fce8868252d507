/*
 * Implements CartData.CartItemTotalData as an immutable value of five strings, grand, tax,
 * merchandise, fee and currencyCode, with value equality, hashing, toString and Parcel support.
 * The nested Builder collects values, and build() passes them to the private constructor. CREATOR
 * rebuilds an instance from a Parcel by reading the fields in the exact order writeToParcel writes
 * them.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_CartData_CartItemTotalData extends CartData.CartItemTotalData {

    private final String grand;
    private final String tax;
    private final String merchandise;
    private final String fee;
    private final String currencyCode;

    private AutoParcel_CartData_CartItemTotalData(String grand, String tax, String merchandise, String fee, String currencyCode) {
        this.grand = grand;
        this.tax = tax;
        this.merchandise = merchandise;
        this.fee = fee;
        this.currencyCode = currencyCode;
    }

    @Override
    public String grand() {
        return grand;
    }

    @Override
    public String tax() {
        return tax;
    }

    @Override
    public String merchandise() {
        return merchandise;
    }

    @Override
    public String fee() {
        return fee;
    }

    @Override
    public String currencyCode() {
        return currencyCode;
    }

    @Override
    public String toString() {
        return "CartItemTotalData{"
            + "grand=" + grand
            + ", tax=" + tax
            + ", merchandise=" + merchandise
            + ", fee=" + fee
            + ", currencyCode=" + currencyCode
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality accepts any CartData.CartItemTotalData and compares through its accessors, so
        // another implementation holding the same five values counts as equal; null matches only
        // null.
        if (o instanceof CartData.CartItemTotalData) {
            CartData.CartItemTotalData that = (CartData.CartItemTotalData) o;
            return ((this.grand == null) ? (that.grand() == null) : this.grand.equals(that.grand()))
                && ((this.tax == null) ? (that.tax() == null) : this.tax.equals(that.tax()))
                && ((this.merchandise == null) ? (that.merchandise() == null) : this.merchandise.equals(that.merchandise()))
                && ((this.fee == null) ? (that.fee() == null) : this.fee.equals(that.fee()))
                && ((this.currencyCode == null) ? (that.currencyCode() == null) : this.currencyCode.equals(that.currencyCode()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in declaration order, multiplies by 1000003, wrapping on
        // int overflow, then XORs in that field's hash, with null counting as 0. For grand = "a",
        // whose hash is 97, h after the first field is 1000003 ^ 97 = 999970. Because order
        // matters, swapping the tax and fee values changes the hash.
        int h = 1;
        h *= 1000003;
        h ^= (grand == null) ? 0 : grand.hashCode();
        h *= 1000003;
        h ^= (tax == null) ? 0 : tax.hashCode();
        h *= 1000003;
        h ^= (merchandise == null) ? 0 : merchandise.hashCode();
        h *= 1000003;
        h ^= (fee == null) ? 0 : fee.hashCode();
        h *= 1000003;
        h ^= (currencyCode == null) ? 0 : currencyCode.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_CartData_CartItemTotalData> CREATOR = new Creator<AutoParcel_CartData_CartItemTotalData>() {
        @Override
        public AutoParcel_CartData_CartItemTotalData createFromParcel(Parcel in) {
            return new AutoParcel_CartData_CartItemTotalData(in);
        }

        @Override
        public AutoParcel_CartData_CartItemTotalData[] newArray(int size) {
            return new AutoParcel_CartData_CartItemTotalData[size];
        }
    };

    /**
     * readValue is given the class's own loader to resolve any class it meets in the Parcel.
     */
    private static final ClassLoader CL = AutoParcel_CartData_CartItemTotalData.class.getClassLoader();

    /**
     * Reads grand, tax, merchandise, fee, currencyCode in that order, matching writeToParcel;
     * reordering one side alone would shift every later value into the wrong field.
     */
    private AutoParcel_CartData_CartItemTotalData(Parcel in) {
        this((String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(grand);
        dest.writeValue(tax);
        dest.writeValue(merchandise);
        dest.writeValue(fee);
        dest.writeValue(currencyCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields left unset stay null; build() checks nothing and may be called again, each call
     * producing a new instance from the current values.
     */
    static final class Builder extends CartData.CartItemTotalData.Builder {
        private String grand;
        private String tax;
        private String merchandise;
        private String fee;
        private String currencyCode;

        Builder() {
        }

        @Override
        public CartData.CartItemTotalData.Builder grand(String grand) {
            this.grand = grand;
            return this;
        }

        @Override
        public CartData.CartItemTotalData.Builder tax(String tax) {
            this.tax = tax;
            return this;
        }

        @Override
        public CartData.CartItemTotalData.Builder merchandise(String merchandise) {
            this.merchandise = merchandise;
            return this;
        }

        @Override
        public CartData.CartItemTotalData.Builder fee(String fee) {
            this.fee = fee;
            return this;
        }

        @Override
        public CartData.CartItemTotalData.Builder currencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        @Override
        public CartData.CartItemTotalData build() {
            return new AutoParcel_CartData_CartItemTotalData(this.grand, this.tax, this.merchandise, this.fee, this.currencyCode);
        }
    }
}
