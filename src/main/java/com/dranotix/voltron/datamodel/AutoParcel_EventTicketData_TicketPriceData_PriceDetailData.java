/*
 * Immutable detail entry pairing an amount object with a type string, built through the nested
 * Builder and passed between components as a Parcelable. type is optional: build only insists on
 * amount, so a built instance may hold a null type. equals, hashCode, toString and the Parcel
 * round trip all handle that null.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_EventTicketData_TicketPriceData_PriceDetailData extends EventTicketData.TicketPriceData.PriceDetailData {

    private final EventTicketData.TicketPriceData.PriceDetailData.PriceAmountData amount;
    private final String type;

    private AutoParcel_EventTicketData_TicketPriceData_PriceDetailData(EventTicketData.TicketPriceData.PriceDetailData.PriceAmountData amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    @Override
    public EventTicketData.TicketPriceData.PriceDetailData.PriceAmountData amount() {
        return amount;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public String toString() {
        return "PriceDetailData{"
            + "amount=" + amount
            + ", type=" + type
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventTicketData.TicketPriceData.PriceDetailData) {
            EventTicketData.TicketPriceData.PriceDetailData that = (EventTicketData.TicketPriceData.PriceDetailData) o;
            // Both fields are compared null-safely through the other object's accessors; the null
            // check on type matters because build allows it to be absent.
            return ((this.amount == null) ? (that.amount() == null) : this.amount.equals(that.amount()))
                && ((this.type == null) ? (that.type() == null) : this.type.equals(that.type()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= (amount == null) ? 0 : amount.hashCode();
        h *= 1000003;
        // A null type contributes 0 after the multiply, so two entries with equal amounts and null
        // types hash alike.
        h ^= (type == null) ? 0 : type.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_EventTicketData_TicketPriceData_PriceDetailData> CREATOR = new Creator<AutoParcel_EventTicketData_TicketPriceData_PriceDetailData>() {
        @Override
        public AutoParcel_EventTicketData_TicketPriceData_PriceDetailData createFromParcel(Parcel in) {
            return new AutoParcel_EventTicketData_TicketPriceData_PriceDetailData(in);
        }

        @Override
        public AutoParcel_EventTicketData_TicketPriceData_PriceDetailData[] newArray(int size) {
            return new AutoParcel_EventTicketData_TicketPriceData_PriceDetailData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_EventTicketData_TicketPriceData_PriceDetailData.class.getClassLoader();

    private AutoParcel_EventTicketData_TicketPriceData_PriceDetailData(Parcel in) {
        // The amount is read first as a nested value, using CL so its class can be found, then the
        // type string, matching the write order.
        this((EventTicketData.TicketPriceData.PriceDetailData.PriceAmountData) in.readValue(CL),
            (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(amount);
        // writeValue accepts null, so a missing type is written and comes back as null from
        // readValue.
        dest.writeValue(type);
    }

    @Override
    public int describeContents() {
        // Returns 0: nothing here needs the file-descriptor flag.
        return 0;
    }

    static final class Builder extends EventTicketData.TicketPriceData.PriceDetailData.Builder {
        private EventTicketData.TicketPriceData.PriceDetailData.PriceAmountData amount;
        private String type;

        Builder() {
        }

        @Override
        public EventTicketData.TicketPriceData.PriceDetailData.Builder amount(EventTicketData.TicketPriceData.PriceDetailData.PriceAmountData amount) {
            this.amount = amount;
            return this;
        }

        @Override
        public EventTicketData.TicketPriceData.PriceDetailData.Builder type(String type) {
            this.type = type;
            return this;
        }

        @Override
        public EventTicketData.TicketPriceData.PriceDetailData build() {
            String missing = "";
            // Only amount is checked, and an unset type passes through to the constructor as null.
            // A builder with nothing set fails with "Missing required properties: amount".
            if (amount == null) {
                missing += " amount";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_EventTicketData_TicketPriceData_PriceDetailData(this.amount, this.type);
        }
    }
}
