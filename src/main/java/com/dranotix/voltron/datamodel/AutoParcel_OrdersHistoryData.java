/*
 * Wraps a list of orders and an optional source name as an immutable value that can be built,
 * compared, hashed, printed and sent through an Android Parcel. The Builder requires only the
 * orders list, the constructor rejects a null list, and orderSourceName may be null. writeToParcel
 * writes the list and then the name, and the Parcel constructor reads them back in that order
 * through Parcel.readValue.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;
import java.util.List;

final class AutoParcel_OrdersHistoryData extends OrdersHistoryData {

    private final List<OrderData> orders;
    private final String orderSourceName;

    private AutoParcel_OrdersHistoryData(
            List<OrderData> orders,
            String orderSourceName) {
        if (orders == null) {
            throw new NullPointerException("Null orders");
        }
        // Only the list reference is stored. Changes made to that list through another reference
        // therefore show through orders(), equals and hashCode.
        this.orders = orders;
        this.orderSourceName = orderSourceName;
    }

    @Override
    public List<OrderData> orders() {
        return orders;
    }

    @Override
    public String orderSourceName() {
        return orderSourceName;
    }

    @Override
    public String toString() {
        return "OrdersHistoryData{"
                + "orders=" + orders
                + ", orderSourceName=" + orderSourceName
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof OrdersHistoryData) {
            OrdersHistoryData that = (OrdersHistoryData) o;
            // List.equals compares element by element in order, so the same orders in a different
            // sequence make two values unequal.
            return (this.orders.equals(that.orders()))
                    && ((this.orderSourceName == null) ? (that.orderSourceName() == null) : this.orderSourceName.equals(that.orderSourceName()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same 1000003 multiply-and-XOR scheme as the other value types. A null
        // orderSourceName adds 0.
        int h = 1;
        h *= 1000003;
        h ^= orders.hashCode();
        h *= 1000003;
        h ^= (orderSourceName == null) ? 0 : orderSourceName.hashCode();
        return h;
    }

    static final class Builder extends OrdersHistoryData.Builder {
        /**
         * Only bit 0 (orders) is tracked; orderSourceName has no bit because it is optional.
         */
        private final BitSet set$ = new BitSet();
        private List<OrderData> orders;
        private String orderSourceName;
        Builder() {
        }
        Builder(OrdersHistoryData source) {
            this.orders(source.orders());
            this.orderSourceName(source.orderSourceName());
        }
        @Override
        public OrdersHistoryData.Builder orders(List<OrderData> orders) {
            this.orders = orders;
            set$.set(0);
            return this;
        }
        @Override
        public OrdersHistoryData.Builder orderSourceName(String orderSourceName) {
            this.orderSourceName = orderSourceName;
            return this;
        }
        @Override
        public OrdersHistoryData build() {
            // If orders was never set, the message is "Missing required properties: orders". An
            // orders call with null passes this check, and the constructor then throws
            // NullPointerException.
            if ((set$.cardinality() < 1)) {
                StringBuilder builder = new StringBuilder();
                String[] __MISSING_PROPERTIES__ = {"orders"};
                for (int i = 0; (i < 1); i++) {
                    if ((!set$.get(i))) {
                        builder.append(' ');
                        builder.append(__MISSING_PROPERTIES__[i]);
                    }
                }
                throw new IllegalStateException(("Missing required properties:" + builder));
            }
            return new com.dranotix.voltron.datamodel.AutoParcel_OrdersHistoryData(
                    this.orders,
                    this.orderSourceName);
        }
    }

    /**
     * Lets readValue load the classes of the list's OrderData elements when it rebuilds the list.
     */
    private static final ClassLoader CL = AutoParcel_OrdersHistoryData.class.getClassLoader();

    public static final Parcelable.Creator<AutoParcel_OrdersHistoryData> CREATOR =
            new Parcelable.Creator<AutoParcel_OrdersHistoryData>() {
                @Override public AutoParcel_OrdersHistoryData createFromParcel(Parcel in) {
                    return new AutoParcel_OrdersHistoryData(in);
                }

                @Override public AutoParcel_OrdersHistoryData[] newArray(int size) {
                    return new AutoParcel_OrdersHistoryData[size];
                }
            };

    /**
     * readValue returns the list untyped and it is cast to a raw List here, so its elements are
     * not checked against OrderData at this point.
     */
    private AutoParcel_OrdersHistoryData(Parcel in) {
        this(
                (List) in.readValue(CL),
                (String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.orders);
        dest.writeValue(this.orderSourceName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
