package com.dranotix.voltron.datamodel;

final class AutoParcel_OrderData_EventDate extends OrderData.EventDate {

    private final String value;
    private final String format;

    private AutoParcel_OrderData_EventDate(String value, String format) {
        this.value = value;
        this.format = format;
    }

    @Override
    public String value() {
        return value;
    }

    @Override
    public String format() {
        return format;
    }

    @Override
    public String toString() {
        return "EventDate{"
            + "value=" + value
            + ", format=" + format
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof OrderData.EventDate) {
            OrderData.EventDate that = (OrderData.EventDate) o;
            return ((this.value == null) ? (that.value() == null) : this.value.equals(that.value()))
                && ((this.format == null) ? (that.format() == null) : this.format.equals(that.format()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= (value == null) ? 0 : value.hashCode();
        h *= 1000003;
        h ^= (format == null) ? 0 : format.hashCode();
        return h;
    }

    static final class Builder extends OrderData.EventDate.Builder {
        private String value;
        private String format;

        Builder() {
        }

        @Override
        public OrderData.EventDate.Builder value(String value) {
            this.value = value;
            return this;
        }

        @Override
        public OrderData.EventDate.Builder format(String format) {
            this.format = format;
            return this;
        }

        @Override
        public OrderData.EventDate build() {
            return new AutoParcel_OrderData_EventDate(this.value, this.format);
        }
    }
}
