/*
 * Wraps a list of OrderData and an order source name in an immutable AutoParcel Parcelable. Both
 * are @Nullable, so building without setting them yields null orders rather than an empty list.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.List;

import auto.parcel.AutoParcel;

@AutoParcel
public abstract class OrdersHistoryData implements Parcelable {

    @Nullable
    public abstract List<OrderData> orders();

    @Nullable
    public abstract String orderSourceName();

    public static Builder builder() { return new AutoParcel_OrdersHistoryData.Builder(); }

    @AutoParcel.Builder
    public static abstract class Builder {

        public abstract Builder orders(List<OrderData> orders);

        public abstract Builder orderSourceName(String orderSourceName);

        public abstract OrdersHistoryData build();
    }
}
