/*
 * Immutable charge record holding a type, a price, a tax and a quantity, created through the
 * nested Builder and passed between Android components as a Parcelable. writeToParcel writes the
 * fields in declaration order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. equals and hashCode use all four fields.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_CartData_TicketGroupData_CartTicketData_CartTicketChargeData extends CartData.TicketGroupData.CartTicketData.CartTicketChargeData {

    private final String type;
    /**
     * Price and tax are strings, so comparisons are textual: "1.0" and "1.00" count as different
     * values in equals and hashCode.
     */
    private final String price;
    private final String tax;
    private final int quantity;

    private AutoParcel_CartData_TicketGroupData_CartTicketData_CartTicketChargeData(String type, String price, String tax, int quantity) {
        this.type = type;
        this.price = price;
        this.tax = tax;
        this.quantity = quantity;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public String price() {
        return price;
    }

    @Override
    public String tax() {
        return tax;
    }

    @Override
    public int quantity() {
        return quantity;
    }

    @Override
    public String toString() {
        return "CartTicketChargeData{"
            + "type=" + type
            + ", price=" + price
            + ", tax=" + tax
            + ", quantity=" + quantity
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CartData.TicketGroupData.CartTicketData.CartTicketChargeData) {
            CartData.TicketGroupData.CartTicketData.CartTicketChargeData that = (CartData.TicketGroupData.CartTicketData.CartTicketChargeData) o;
            // Compares against any CartTicketChargeData through its accessors; each string field
            // matches only when both are null or both are equal text, and quantity must match
            // exactly.
            return ((this.type == null) ? (that.type() == null) : this.type.equals(that.type()))
                && ((this.price == null) ? (that.price() == null) : this.price.equals(that.price()))
                && ((this.tax == null) ? (that.tax() == null) : this.tax.equals(that.tax()))
                && (this.quantity == that.quantity());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= (type == null) ? 0 : type.hashCode();
        h *= 1000003;
        h ^= (price == null) ? 0 : price.hashCode();
        h *= 1000003;
        h ^= (tax == null) ? 0 : tax.hashCode();
        h *= 1000003;
        // The fields are mixed in the same order that equals checks them; a null string adds 0 at
        // its step, so a null price and an empty price, whose hash is also 0, give the same hash
        // while still being unequal.
        h ^= this.quantity;
        return h;
    }

    public static final Creator<AutoParcel_CartData_TicketGroupData_CartTicketData_CartTicketChargeData> CREATOR = new Creator<AutoParcel_CartData_TicketGroupData_CartTicketData_CartTicketChargeData>() {
        @Override
        public AutoParcel_CartData_TicketGroupData_CartTicketData_CartTicketChargeData createFromParcel(Parcel in) {
            return new AutoParcel_CartData_TicketGroupData_CartTicketData_CartTicketChargeData(in);
        }

        @Override
        public AutoParcel_CartData_TicketGroupData_CartTicketData_CartTicketChargeData[] newArray(int size) {
            return new AutoParcel_CartData_TicketGroupData_CartTicketData_CartTicketChargeData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_CartData_TicketGroupData_CartTicketData_CartTicketChargeData.class.getClassLoader();

    private AutoParcel_CartData_TicketGroupData_CartTicketData_CartTicketChargeData(Parcel in) {
        // Reads type, price, tax and then quantity, matching the order writeToParcel used; the
        // Integer is unboxed into the int parameter.
        this((String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (Integer) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes each value with a type tag, so null strings survive the round trip as null.
        dest.writeValue(type);
        dest.writeValue(price);
        dest.writeValue(tax);
        dest.writeValue(quantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Setters do no validation and build always succeeds, leaving unset strings null and an unset
     * quantity 0.
     */
    static final class Builder extends CartData.TicketGroupData.CartTicketData.CartTicketChargeData.Builder {
        private String type;
        private String price;
        private String tax;
        private int quantity;

        Builder() {
        }

        @Override
        public CartData.TicketGroupData.CartTicketData.CartTicketChargeData.Builder type(String type) {
            this.type = type;
            return this;
        }

        @Override
        public CartData.TicketGroupData.CartTicketData.CartTicketChargeData.Builder price(String price) {
            this.price = price;
            return this;
        }

        @Override
        public CartData.TicketGroupData.CartTicketData.CartTicketChargeData.Builder tax(String tax) {
            this.tax = tax;
            return this;
        }

        @Override
        public CartData.TicketGroupData.CartTicketData.CartTicketChargeData.Builder quantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        @Override
        public CartData.TicketGroupData.CartTicketData.CartTicketChargeData build() {
            return new AutoParcel_CartData_TicketGroupData_CartTicketData_CartTicketChargeData(this.type, this.price, this.tax, this.quantity);
        }
    }
}
