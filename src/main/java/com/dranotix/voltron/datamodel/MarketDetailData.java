/*
 * Abstract Parcelable holding a list of MarketData. Get one by calling builder(), setting markets
 * and calling build(), which returns an AutoParcel_MarketDetailData.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.MarketData;

import java.util.List;

public abstract class MarketDetailData implements Parcelable {

    public static Builder builder() {
        return new AutoParcel_MarketDetailData.Builder();
    }

    public abstract List<MarketData> markets();

    public abstract static class Builder {
        public abstract Builder markets(List<MarketData> markets);

        public abstract MarketDetailData build();
    }
}
