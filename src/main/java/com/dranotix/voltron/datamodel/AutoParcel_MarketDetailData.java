/*
 * Parcelable wrapper around one list of MarketData, made through the nested Builder or from a
 * Parcel via CREATOR. The whole list goes into the Parcel as a single value, and equality and
 * hashing follow the list's own equals and hashCode.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import com.dranotix.voltron.datamodel.common.MarketData;
import java.util.List;

final class AutoParcel_MarketDetailData extends MarketDetailData {

    private final List<MarketData> markets;

    private AutoParcel_MarketDetailData(List<MarketData> markets) {
        this.markets = markets;
    }

    @Override
    public List<MarketData> markets() {
        return markets;
    }

    @Override
    public String toString() {
        return "MarketDetailData{"
            + "markets=" + markets
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof MarketDetailData) {
            MarketDetailData that = (MarketDetailData) o;
            return ((this.markets == null) ? (that.markets() == null) : this.markets.equals(that.markets()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // With one field the hash is 1000003 XOR the list's hash. A null list gives 1000003, and
        // an empty list, whose hash is 1, gives 1000002.
        h ^= (markets == null) ? 0 : markets.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_MarketDetailData> CREATOR = new Creator<AutoParcel_MarketDetailData>() {
        @Override
        public AutoParcel_MarketDetailData createFromParcel(Parcel in) {
            return new AutoParcel_MarketDetailData(in);
        }

        @Override
        public AutoParcel_MarketDetailData[] newArray(int size) {
            return new AutoParcel_MarketDetailData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_MarketDetailData.class.getClassLoader();

    @SuppressWarnings("unchecked")
    private AutoParcel_MarketDetailData(Parcel in) {
        // The cast of the list read back is unchecked, so a MarketData element of the wrong class
        // is only noticed when it is used.
        this((List<MarketData>) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(markets);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Holds the list until build(). build() does not check for null, so a builder with nothing set
     * gives an instance whose markets() is null.
     */
    static final class Builder extends MarketDetailData.Builder {
        private List<MarketData> markets;

        Builder() {
        }

        @Override
        public MarketDetailData.Builder markets(List<MarketData> markets) {
            this.markets = markets;
            return this;
        }

        @Override
        public MarketDetailData build() {
            return new AutoParcel_MarketDetailData(this.markets);
        }
    }
}
