/*
 * Immutable value holding a long id and a description string, created through the nested Builder
 * and passed between Android components as a Parcelable. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two must always change together. equals and hashCode both use every field, so
 * instances with equal values hash alike.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_CartData_TicketGroupData_CartTicketAreaData extends CartData.TicketGroupData.CartTicketAreaData {

    private final long id;
    private final String description;

    private AutoParcel_CartData_TicketGroupData_CartTicketAreaData(long id, String description) {
        this.id = id;
        this.description = description;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String description() {
        return description;
    }

    @Override
    public String toString() {
        return "CartTicketAreaData{"
            + "id=" + id
            + ", description=" + description
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any CartTicketAreaData, not only this class, and reads the other object through
        // its accessors; a null description equals only another null description.
        if (o instanceof CartData.TicketGroupData.CartTicketAreaData) {
            CartData.TicketGroupData.CartTicketAreaData that = (CartData.TicketGroupData.CartTicketAreaData) o;
            return (this.id == that.id())
                && ((this.description == null) ? (that.description() == null) : this.description.equals(that.description()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // Folds the 64-bit id into the int hash, and the compound assignment narrows the result to
        // int. For id 0x100000002, (id >>> 32) ^ id is 0x100000003, which narrows to 3, so h goes
        // from 1000003 to 1000003 ^ 3 = 1000000.
        h ^= (this.id >>> 32) ^ this.id;
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        return h;
    }

    /**
     * Android finds this static CREATOR field to rebuild the type from a Parcel; newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<AutoParcel_CartData_TicketGroupData_CartTicketAreaData> CREATOR = new Creator<AutoParcel_CartData_TicketGroupData_CartTicketAreaData>() {
        @Override
        public AutoParcel_CartData_TicketGroupData_CartTicketAreaData createFromParcel(Parcel in) {
            return new AutoParcel_CartData_TicketGroupData_CartTicketAreaData(in);
        }

        @Override
        public AutoParcel_CartData_TicketGroupData_CartTicketAreaData[] newArray(int size) {
            return new AutoParcel_CartData_TicketGroupData_CartTicketAreaData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_CartData_TicketGroupData_CartTicketAreaData.class.getClassLoader();

    /**
     * Reads id and then description, the order writeToParcel wrote them; the boxed Long is unboxed
     * into the long parameter.
     */
    private AutoParcel_CartData_TicketGroupData_CartTicketAreaData(Parcel in) {
        this((Long) in.readValue(CL),
            (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Setters store values without checks and build never fails, so an unset id becomes 0 and an
     * unset description stays null.
     */
    static final class Builder extends CartData.TicketGroupData.CartTicketAreaData.Builder {
        private long id;
        private String description;

        Builder() {
        }

        @Override
        public CartData.TicketGroupData.CartTicketAreaData.Builder id(long id) {
            this.id = id;
            return this;
        }

        @Override
        public CartData.TicketGroupData.CartTicketAreaData.Builder description(String description) {
            this.description = description;
            return this;
        }

        @Override
        public CartData.TicketGroupData.CartTicketAreaData build() {
            return new AutoParcel_CartData_TicketGroupData_CartTicketAreaData(this.id, this.description);
        }
    }
}
