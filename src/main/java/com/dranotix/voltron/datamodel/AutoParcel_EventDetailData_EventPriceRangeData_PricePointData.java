/*
 * Holds one price point as an immutable value that crosses Android Parcels: a display amount, a
 * face value and fees, all kept as strings. It serves as the min and max inside a price range,
 * whose equals and hashCode rely on the ones defined here. The Builder requires none of the three
 * properties. CREATOR reads them back in the order writeToParcel writes them.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_EventDetailData_EventPriceRangeData_PricePointData extends EventDetailData.EventPriceRangeData.PricePointData {

    /**
     * Amounts are kept as text. Nothing here parses them or checks how they relate, for example
     * whether fees and face value add up to the display amount.
     */
    private final String displayAmount;
    private final String faceValue;
    private final String fees;

    private AutoParcel_EventDetailData_EventPriceRangeData_PricePointData(String displayAmount, String faceValue, String fees) {
        this.displayAmount = displayAmount;
        this.faceValue = faceValue;
        this.fees = fees;
    }

    @Override
    public String displayAmount() {
        return displayAmount;
    }

    @Override
    public String faceValue() {
        return faceValue;
    }

    @Override
    public String fees() {
        return fees;
    }

    @Override
    public String toString() {
        return "PricePointData{"
            + "displayAmount=" + displayAmount
            + ", faceValue=" + faceValue
            + ", fees=" + fees
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any PricePointData implementation and compares through its accessors. Text is
        // compared, not numbers, so "10.00" and "10" count as different; two nulls count as equal.
        if (o instanceof EventDetailData.EventPriceRangeData.PricePointData) {
            EventDetailData.EventPriceRangeData.PricePointData that = (EventDetailData.EventPriceRangeData.PricePointData) o;
            return ((this.displayAmount == null) ? (that.displayAmount() == null) : this.displayAmount.equals(that.displayAmount()))
                && ((this.faceValue == null) ? (that.faceValue() == null) : this.faceValue.equals(that.faceValue()))
                && ((this.fees == null) ? (that.fees() == null) : this.fees.equals(that.fees()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Applies multiply-then-XOR over the three strings in declaration order. Because each
        // multiply shifts what came before, swapping the faceValue and fees strings generally
        // changes the hash.
        int h = 1;
        h *= 1000003;
        h ^= (displayAmount == null) ? 0 : displayAmount.hashCode();
        h *= 1000003;
        h ^= (faceValue == null) ? 0 : faceValue.hashCode();
        h *= 1000003;
        h ^= (fees == null) ? 0 : fees.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_EventDetailData_EventPriceRangeData_PricePointData> CREATOR = new Creator<AutoParcel_EventDetailData_EventPriceRangeData_PricePointData>() {
        @Override
        public AutoParcel_EventDetailData_EventPriceRangeData_PricePointData createFromParcel(Parcel in) {
            return new AutoParcel_EventDetailData_EventPriceRangeData_PricePointData(in);
        }

        @Override
        public AutoParcel_EventDetailData_EventPriceRangeData_PricePointData[] newArray(int size) {
            return new AutoParcel_EventDetailData_EventPriceRangeData_PricePointData[size];
        }
    };

    /**
     * Class loader handed to readValue when an instance is read back from a Parcel.
     */
    private static final ClassLoader CL = AutoParcel_EventDetailData_EventPriceRangeData_PricePointData.class.getClassLoader();

    /**
     * Reads three strings in write order; a null written by writeToParcel comes back as null.
     */
    private AutoParcel_EventDetailData_EventPriceRangeData_PricePointData(Parcel in) {
        this((String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(displayAmount);
        dest.writeValue(faceValue);
        dest.writeValue(fees);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Setters chain by returning this, and any property left unset stays null.
     */
    static final class Builder extends EventDetailData.EventPriceRangeData.PricePointData.Builder {
        private String displayAmount;
        private String faceValue;
        private String fees;

        Builder() {
        }

        @Override
        public EventDetailData.EventPriceRangeData.PricePointData.Builder displayAmount(String displayAmount) {
            this.displayAmount = displayAmount;
            return this;
        }

        @Override
        public EventDetailData.EventPriceRangeData.PricePointData.Builder faceValue(String faceValue) {
            this.faceValue = faceValue;
            return this;
        }

        @Override
        public EventDetailData.EventPriceRangeData.PricePointData.Builder fees(String fees) {
            this.fees = fees;
            return this;
        }

        /**
         * Builds without any checks, so all three properties may be null.
         */
        @Override
        public EventDetailData.EventPriceRangeData.PricePointData build() {
            return new AutoParcel_EventDetailData_EventPriceRangeData_PricePointData(this.displayAmount, this.faceValue, this.fees);
        }
    }
}
