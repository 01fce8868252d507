/*
 * Immutable ticket entry holding an id, a quantity, a description and a list of charge records,
 * created through the nested Builder and passed between Android components as a Parcelable.
 * writeToParcel writes the four fields in declaration order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that order. equals and hashCode cover all four fields,
 * including the contents of the charges list.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import java.util.List;

final class AutoParcel_CartData_TicketGroupData_CartTicketData extends CartData.TicketGroupData.CartTicketData {

    private final long id;
    private final int quantity;
    private final String description;
    /**
     * Stores the list reference it was given, so later changes to that list through another
     * reference show through charges().
     */
    private final List<CartData.TicketGroupData.CartTicketData.CartTicketChargeData> charges;

    private AutoParcel_CartData_TicketGroupData_CartTicketData(long id, int quantity, String description, List<CartData.TicketGroupData.CartTicketData.CartTicketChargeData> charges) {
        this.id = id;
        this.quantity = quantity;
        this.description = description;
        this.charges = charges;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public int quantity() {
        return quantity;
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public List<CartData.TicketGroupData.CartTicketData.CartTicketChargeData> charges() {
        return charges;
    }

    @Override
    public String toString() {
        return "CartTicketData{"
            + "id=" + id
            + ", quantity=" + quantity
            + ", description=" + description
            + ", charges=" + charges
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CartData.TicketGroupData.CartTicketData) {
            CartData.TicketGroupData.CartTicketData that = (CartData.TicketGroupData.CartTicketData) o;
            // Compares against any CartTicketData through its accessors; the charges comparison
            // uses List.equals, which is element by element and order sensitive, so the same
            // charges in a different order are not equal.
            return (this.id == that.id())
                && (this.quantity == that.quantity())
                && ((this.description == null) ? (that.description() == null) : this.description.equals(that.description()))
                && ((this.charges == null) ? (that.charges() == null) : this.charges.equals(that.charges()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= (this.id >>> 32) ^ this.id;
        h *= 1000003;
        // Each field is mixed in after multiplying by 1000003, so the same values in different
        // fields give different hashes; for example, quantity 2 changes the hash differently from
        // id 2.
        h ^= this.quantity;
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        // The list's own hashCode depends on every charge's hashCode, so changing a charge inside
        // the list changes this hash.
        h ^= (charges == null) ? 0 : charges.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_CartData_TicketGroupData_CartTicketData> CREATOR = new Creator<AutoParcel_CartData_TicketGroupData_CartTicketData>() {
        @Override
        public AutoParcel_CartData_TicketGroupData_CartTicketData createFromParcel(Parcel in) {
            return new AutoParcel_CartData_TicketGroupData_CartTicketData(in);
        }

        @Override
        public AutoParcel_CartData_TicketGroupData_CartTicketData[] newArray(int size) {
            return new AutoParcel_CartData_TicketGroupData_CartTicketData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_CartData_TicketGroupData_CartTicketData.class.getClassLoader();

    @SuppressWarnings("unchecked")
    private AutoParcel_CartData_TicketGroupData_CartTicketData(Parcel in) {
        // Reads in the same order as writeToParcel: id, quantity, description, charges. readValue
        // returns a raw List, so the cast to the element type is unchecked, which is why the
        // warning is suppressed.
        this((Long) in.readValue(CL),
            (Integer) in.readValue(CL),
            (String) in.readValue(CL),
            (List<CartData.TicketGroupData.CartTicketData.CartTicketChargeData>) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(quantity);
        dest.writeValue(description);
        // writeValue writes a List element by element with writeValue, so every charge in it must
        // itself be writable to a Parcel.
        dest.writeValue(charges);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Holds the values until build; nothing is checked, so an unset quantity becomes 0 and an
     * unset charges list stays null.
     */
    static final class Builder extends CartData.TicketGroupData.CartTicketData.Builder {
        private long id;
        private int quantity;
        private String description;
        private List<CartData.TicketGroupData.CartTicketData.CartTicketChargeData> charges;

        Builder() {
        }

        @Override
        public CartData.TicketGroupData.CartTicketData.Builder id(long id) {
            this.id = id;
            return this;
        }

        @Override
        public CartData.TicketGroupData.CartTicketData.Builder quantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        @Override
        public CartData.TicketGroupData.CartTicketData.Builder description(String description) {
            this.description = description;
            return this;
        }

        @Override
        public CartData.TicketGroupData.CartTicketData.Builder charges(List<CartData.TicketGroupData.CartTicketData.CartTicketChargeData> charges) {
            this.charges = charges;
            return this;
        }

        @Override
        public CartData.TicketGroupData.CartTicketData build() {
            return new AutoParcel_CartData_TicketGroupData_CartTicketData(this.id, this.quantity, this.description, this.charges);
        }
    }
}
