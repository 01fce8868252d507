/*
 * Holds one processing line item of a cart, an id paired with its item totals, as an immutable
 * Parcel-capable value. The Builder marks bit 0 for the id and bit 1 for the totals, and build
 * throws an exception naming whichever is missing. The constructor then rejects null totals.
 * equals and hashCode use both properties, and the Parcel write and read orders match.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

final class AutoParcel_CartData_ProcessingLineItem extends CartData.ProcessingLineItem {

  private final long id;
  private final CartData.CartItemTotalData totals;

  private AutoParcel_CartData_ProcessingLineItem(
     long id, 
     CartData.CartItemTotalData totals) {
    this.id = id;
    // Setting totals to null on the builder still marks bit 1, so that case is caught here
    // instead.
    if (totals == null) {
      throw new NullPointerException("Null totals");
    }
    this.totals = totals;
  }

  @Override 
  public long id() {
    return id;
  }

  @Override 
  public CartData.CartItemTotalData totals() {
    return totals;
  }

  @Override
  public String toString() {
    return "ProcessingLineItem{"
        + "id=" + id
        + ", totals=" + totals
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against the abstract ProcessingLineItem type through its accessors, so any
    // implementation with the same id and equal totals is equal.
    if (o instanceof CartData.ProcessingLineItem) {
      CartData.ProcessingLineItem that = (CartData.ProcessingLineItem) o;
      return (this.id == that.id())
           && (this.totals.equals(that.totals()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (int) (((this.id >>> 32) ^ this.id));
    h *= 1000003;
    // The totals are never null at this point because the constructor enforces it, so hashCode
    // needs no null guard.
    h ^= this.totals.hashCode();
    return h;
  }

  public static final Parcelable.Creator<AutoParcel_CartData_ProcessingLineItem> CREATOR = new Parcelable.Creator<AutoParcel_CartData_ProcessingLineItem>() {
    @Override
    public AutoParcel_CartData_ProcessingLineItem createFromParcel(Parcel in) {
      return new AutoParcel_CartData_ProcessingLineItem(in);
    }

    @Override
    public AutoParcel_CartData_ProcessingLineItem[] newArray(int size) {
      return new AutoParcel_CartData_ProcessingLineItem[size];
    }
  };

  private static final ClassLoader CL = AutoParcel_CartData_ProcessingLineItem.class.getClassLoader();

  /**
   * Reads the id first and then the totals, the same order writeToParcel writes them. A null id
   * would fail when unboxed to long.
   */
  private AutoParcel_CartData_ProcessingLineItem(Parcel in) {
    this(
      (Long) in.readValue(CL),
      (CartData.CartItemTotalData) in.readValue(CL));
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(this.id);
    dest.writeValue(this.totals);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  static final class Builder extends CartData.ProcessingLineItem.Builder {
    private long id;
    private CartData.CartItemTotalData totals;
    // Tracks which required properties have been set.
    private final BitSet set$ = new BitSet();

    Builder() {}

    /**
     * Both setters run, so a copy of a complete item passes build's check unchanged.
     */
    Builder(CartData.ProcessingLineItem source) {
      id(source.id());
      totals(source.totals());
    }

    @Override
    public CartData.ProcessingLineItem.Builder id(long id) {
      this.id = id;
      set$.set(0);
      return this;
    }

    @Override
    public CartData.ProcessingLineItem.Builder totals(CartData.CartItemTotalData totals) {
      this.totals = totals;
      set$.set(1);
      return this;
    }

    @Override
    public CartData.ProcessingLineItem build() {
      // With only the totals set, the message is "Missing required properties: id".
      if (set$.cardinality() < 2) {
        String[] propertyNames = {"id", "totals"};
        StringBuilder missing = new StringBuilder();
        for (int i = 0; i < 2; ++i) {
          if (!set$.get(i)) {
            missing.append(' ').append(propertyNames[i]);
          }
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoParcel_CartData_ProcessingLineItem(id,totals);
    }
  }
}
