/*
 * Immutable pair of an amount string and a currency string, built through the nested Builder and
 * written to or read from a Parcel for transfer between components. build requires both strings,
 * equals compares them together, and hashCode combines them in order. The Parcel constructor reads
 * the two strings back in the order writeToParcel wrote them, so changing the order on one side
 * alone would silently swap amount and currency.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_EventTicketData_TicketPriceData_PriceDetailData_PriceAmountData extends EventTicketData.TicketPriceData.PriceDetailData.PriceAmountData {

    /**
     * The amount is kept as text; no arithmetic or parsing happens in this class.
     */
    private final String amount;
    private final String currency;

    private AutoParcel_EventTicketData_TicketPriceData_PriceDetailData_PriceAmountData(String amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    @Override
    public String amount() {
        return amount;
    }

    @Override
    public String currency() {
        return currency;
    }

    @Override
    public String toString() {
        return "PriceAmountData{"
            + "amount=" + amount
            + ", currency=" + currency
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventTicketData.TicketPriceData.PriceDetailData.PriceAmountData) {
            EventTicketData.TicketPriceData.PriceDetailData.PriceAmountData that = (EventTicketData.TicketPriceData.PriceDetailData.PriceAmountData) o;
            // Compared null-safely via the other object's accessors, so an equal instance of
            // another implementation of the abstract type matches too.
            return ((this.amount == null) ? (that.amount() == null) : this.amount.equals(that.amount()))
                && ((this.currency == null) ? (that.currency() == null) : this.currency.equals(that.currency()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // Field order matters: amount is mixed in before currency, and because of the multiply
        // between them, swapping the two strings generally changes the hash.
        h ^= (amount == null) ? 0 : amount.hashCode();
        h *= 1000003;
        h ^= (currency == null) ? 0 : currency.hashCode();
        return h;
    }

    /**
     * Android looks up this exact field name to rebuild instances from a Parcel; newArray supports
     * arrays of them.
     */
    public static final Creator<AutoParcel_EventTicketData_TicketPriceData_PriceDetailData_PriceAmountData> CREATOR = new Creator<AutoParcel_EventTicketData_TicketPriceData_PriceDetailData_PriceAmountData>() {
        @Override
        public AutoParcel_EventTicketData_TicketPriceData_PriceDetailData_PriceAmountData createFromParcel(Parcel in) {
            return new AutoParcel_EventTicketData_TicketPriceData_PriceDetailData_PriceAmountData(in);
        }

        @Override
        public AutoParcel_EventTicketData_TicketPriceData_PriceDetailData_PriceAmountData[] newArray(int size) {
            return new AutoParcel_EventTicketData_TicketPriceData_PriceDetailData_PriceAmountData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_EventTicketData_TicketPriceData_PriceDetailData_PriceAmountData.class.getClassLoader();

    private AutoParcel_EventTicketData_TicketPriceData_PriceDetailData_PriceAmountData(Parcel in) {
        // Both reads are plain String casts; since the two fields share a type, only the read
        // order keeps amount and currency apart.
        this((String) in.readValue(CL),
            (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(amount);
        dest.writeValue(currency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends EventTicketData.TicketPriceData.PriceDetailData.PriceAmountData.Builder {
        private String amount;
        private String currency;

        Builder() {
        }

        @Override
        public EventTicketData.TicketPriceData.PriceDetailData.PriceAmountData.Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        @Override
        public EventTicketData.TicketPriceData.PriceDetailData.PriceAmountData.Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        @Override
        public EventTicketData.TicketPriceData.PriceDetailData.PriceAmountData build() {
            // Missing names are joined with leading spaces; a builder with neither set throws
            // "Missing required properties: amount currency".
            String missing = "";
            if (amount == null) {
                missing += " amount";
            }
            if (currency == null) {
                missing += " currency";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_EventTicketData_TicketPriceData_PriceDetailData_PriceAmountData(this.amount, this.currency);
        }
    }
}
