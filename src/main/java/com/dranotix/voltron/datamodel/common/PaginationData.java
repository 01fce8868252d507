package com.dranotix.voltron.datamodel.common;

import android.os.Parcelable;

/**
 * The page a list holds: its first row, its number of rows and the total number of rows.
 */
public abstract class PaginationData implements Parcelable {

    public static Builder builder() {
        return new AutoParcel_PaginationData.Builder();
    }

    public abstract int start();

    public abstract int rows();

    public abstract int total();

    public abstract static class Builder {
        public abstract Builder start(int start);

        public abstract Builder rows(int rows);

        public abstract Builder total(int total);

        public abstract PaginationData build();
    }
}
