/*
 * Implements CartData.CartTotalData as an immutable value of seven strings, grand, merchandise,
 * tax, fee, unpaid, upsell and delivery, with value equality, hashing, toString and Parcel
 * support. Here merchandise comes before tax, unlike CartItemTotalData; the constructor, the
 * Builder, the parcel reads and the parcel writes all follow this order. The nested Builder
 * collects values for build(), and CREATOR rebuilds an instance by reading the fields in the
 * sequence writeToParcel wrote them.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_CartData_CartTotalData extends CartData.CartTotalData {

    private final String grand;
    private final String merchandise;
    private final String tax;
    private final String fee;
    private final String unpaid;
    private final String upsell;
    private final String delivery;

    /**
     * Private and positional, so instances come from Builder.build() or the Parcel constructor,
     * both of which pass arguments in the merchandise-before-tax order.
     */
    private AutoParcel_CartData_CartTotalData(String grand, String merchandise, String tax, String fee, String unpaid, String upsell, String delivery) {
        this.grand = grand;
        this.merchandise = merchandise;
        this.tax = tax;
        this.fee = fee;
        this.unpaid = unpaid;
        this.upsell = upsell;
        this.delivery = delivery;
    }

    @Override
    public String grand() {
        return grand;
    }

    @Override
    public String merchandise() {
        return merchandise;
    }

    @Override
    public String tax() {
        return tax;
    }

    @Override
    public String fee() {
        return fee;
    }

    @Override
    public String unpaid() {
        return unpaid;
    }

    @Override
    public String upsell() {
        return upsell;
    }

    @Override
    public String delivery() {
        return delivery;
    }

    @Override
    public String toString() {
        // Concatenation prints a null field as the text null, so an unset total is visible in
        // logs.
        return "CartTotalData{"
            + "grand=" + grand
            + ", merchandise=" + merchandise
            + ", tax=" + tax
            + ", fee=" + fee
            + ", unpaid=" + unpaid
            + ", upsell=" + upsell
            + ", delivery=" + delivery
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any CartData.CartTotalData is compared through its accessors, so equality does not
        // depend on the concrete class; two null fields match, while null against a value does
        // not.
        if (o instanceof CartData.CartTotalData) {
            CartData.CartTotalData that = (CartData.CartTotalData) o;
            return ((this.grand == null) ? (that.grand() == null) : this.grand.equals(that.grand()))
                && ((this.merchandise == null) ? (that.merchandise() == null) : this.merchandise.equals(that.merchandise()))
                && ((this.tax == null) ? (that.tax() == null) : this.tax.equals(that.tax()))
                && ((this.fee == null) ? (that.fee() == null) : this.fee.equals(that.fee()))
                && ((this.unpaid == null) ? (that.unpaid() == null) : this.unpaid.equals(that.unpaid()))
                && ((this.upsell == null) ? (that.upsell() == null) : this.upsell.equals(that.upsell()))
                && ((this.delivery == null) ? (that.delivery() == null) : this.delivery.equals(that.delivery()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For each of the seven fields in order, h is multiplied by 1000003 and XORed with that
        // field's hash, null as 0. With only grand set to "a" (hash 97), the first step gives
        // 999970; the remaining six null fields contribute only multiplications. Field order
        // therefore changes the result.
        int h = 1;
        h *= 1000003;
        h ^= (grand == null) ? 0 : grand.hashCode();
        h *= 1000003;
        h ^= (merchandise == null) ? 0 : merchandise.hashCode();
        h *= 1000003;
        h ^= (tax == null) ? 0 : tax.hashCode();
        h *= 1000003;
        h ^= (fee == null) ? 0 : fee.hashCode();
        h *= 1000003;
        h ^= (unpaid == null) ? 0 : unpaid.hashCode();
        h *= 1000003;
        h ^= (upsell == null) ? 0 : upsell.hashCode();
        h *= 1000003;
        h ^= (delivery == null) ? 0 : delivery.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_CartData_CartTotalData> CREATOR = new Creator<AutoParcel_CartData_CartTotalData>() {
        @Override
        public AutoParcel_CartData_CartTotalData createFromParcel(Parcel in) {
            return new AutoParcel_CartData_CartTotalData(in);
        }

        @Override
        public AutoParcel_CartData_CartTotalData[] newArray(int size) {
            return new AutoParcel_CartData_CartTotalData[size];
        }
    };

    /**
     * readValue resolves classes in the Parcel with this loader.
     */
    private static final ClassLoader CL = AutoParcel_CartData_CartTotalData.class.getClassLoader();

    private AutoParcel_CartData_CartTotalData(Parcel in) {
        // Seven reads in the order grand, merchandise, tax, fee, unpaid, upsell, delivery; each
        // must line up with the matching writeValue below.
        this((String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout; adding a field means adding it at the same position
        // in the Parcel constructor.
        dest.writeValue(grand);
        dest.writeValue(merchandise);
        dest.writeValue(tax);
        dest.writeValue(fee);
        dest.writeValue(unpaid);
        dest.writeValue(upsell);
        dest.writeValue(delivery);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unset fields stay null; build() runs no checks and can be called repeatedly, giving a new
     * instance from the values set so far.
     */
    static final class Builder extends CartData.CartTotalData.Builder {
        private String grand;
        private String merchandise;
        private String tax;
        private String fee;
        private String unpaid;
        private String upsell;
        private String delivery;

        Builder() {
        }

        @Override
        public CartData.CartTotalData.Builder grand(String grand) {
            this.grand = grand;
            return this;
        }

        @Override
        public CartData.CartTotalData.Builder merchandise(String merchandise) {
            this.merchandise = merchandise;
            return this;
        }

        @Override
        public CartData.CartTotalData.Builder tax(String tax) {
            this.tax = tax;
            return this;
        }

        @Override
        public CartData.CartTotalData.Builder fee(String fee) {
            this.fee = fee;
            return this;
        }

        @Override
        public CartData.CartTotalData.Builder unpaid(String unpaid) {
            this.unpaid = unpaid;
            return this;
        }

        @Override
        public CartData.CartTotalData.Builder upsell(String upsell) {
            this.upsell = upsell;
            return this;
        }

        @Override
        public CartData.CartTotalData.Builder delivery(String delivery) {
            this.delivery = delivery;
            return this;
        }

        @Override
        public CartData.CartTotalData build() {
            return new AutoParcel_CartData_CartTotalData(this.grand, this.merchandise, this.tax, this.fee, this.unpaid, this.upsell, this.delivery);
        }
    }
}
