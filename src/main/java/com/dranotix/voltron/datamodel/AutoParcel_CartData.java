/*
 * Holds a cart snapshot as a Parcel-capable immutable value: a poll object, a hold time, a cart
 * total, a ticket group and a processing line item. Unlike the other values, no property is
 * required. The constructor accepts nulls, and the Builder can build with any subset of properties
 * assigned; properties left unset stay null or 0. equals and hashCode are written to treat null as
 * an ordinary value.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotix.voltron.Poll;

import java.util.BitSet;

final class AutoParcel_CartData extends CartData {

  private final Poll<CartData> poll;
  private final long holdTime;
  private final CartData.CartTotalData cartTotal;
  private final CartData.TicketGroupData ticketGroup;
  private final CartData.ProcessingLineItem processingLineItem;

  private AutoParcel_CartData(
     Poll<CartData> poll, 
     long holdTime, 
     CartData.CartTotalData cartTotal, 
     CartData.TicketGroupData ticketGroup, 
     CartData.ProcessingLineItem processingLineItem) {
    // No null checks are made, so every reference property may be null, and holdTime stays 0 if it
    // was never set on the builder.
    this.poll = poll;
    this.holdTime = holdTime;
    this.cartTotal = cartTotal;
    this.ticketGroup = ticketGroup;
    this.processingLineItem = processingLineItem;
  }

  @Override 
  public Poll<CartData> poll() {
    return poll;
  }

  @Override 
  public long holdTime() {
    return holdTime;
  }

  @Override 
  public CartData.CartTotalData cartTotal() {
    return cartTotal;
  }

  @Override 
  public CartData.TicketGroupData ticketGroup() {
    return ticketGroup;
  }

  @Override 
  public CartData.ProcessingLineItem processingLineItem() {
    return processingLineItem;
  }

  @Override
  public String toString() {
    return "CartData{"
        + "poll=" + poll
        + ", holdTime=" + holdTime
        + ", cartTotal=" + cartTotal
        + ", ticketGroup=" + ticketGroup
        + ", processingLineItem=" + processingLineItem
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CartData) {
      CartData that = (CartData) o;
      // Each reference property matches when both sides are null or when equals holds, so two
      // carts with the same missing parts are equal.
      return ((this.poll == null) ? (that.poll() == null) : this.poll.equals(that.poll()))
           && (this.holdTime == that.holdTime())
           && ((this.cartTotal == null) ? (that.cartTotal() == null) : this.cartTotal.equals(that.cartTotal()))
           && ((this.ticketGroup == null) ? (that.ticketGroup() == null) : this.ticketGroup.equals(that.ticketGroup()))
           && ((this.processingLineItem == null) ? (that.processingLineItem() == null) : this.processingLineItem.equals(that.processingLineItem()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // A null property contributes 0 to the hash, which matches the null-equals-null rule in
    // equals.
    h ^= ((this.poll == null) ? 0 : this.poll.hashCode());
    h *= 1000003;
    h ^= (int) (((this.holdTime >>> 32) ^ this.holdTime));
    h *= 1000003;
    h ^= ((this.cartTotal == null) ? 0 : this.cartTotal.hashCode());
    h *= 1000003;
    h ^= ((this.ticketGroup == null) ? 0 : this.ticketGroup.hashCode());
    h *= 1000003;
    h ^= ((this.processingLineItem == null) ? 0 : this.processingLineItem.hashCode());
    return h;
  }

  public static final Parcelable.Creator<AutoParcel_CartData> CREATOR = new Parcelable.Creator<AutoParcel_CartData>() {
    @Override
    public AutoParcel_CartData createFromParcel(Parcel in) {
      return new AutoParcel_CartData(in);
    }

    @Override
    public AutoParcel_CartData[] newArray(int size) {
      return new AutoParcel_CartData[size];
    }
  };

  private static final ClassLoader CL = AutoParcel_CartData.class.getClassLoader();

  private AutoParcel_CartData(Parcel in) {
    // The poll is read back as a raw Poll, so its type argument is not checked. holdTime is
    // unboxed from Long and would fail if the parcel held null there.
    this(
      (Poll) in.readValue(CL),
      (Long) in.readValue(CL),
      (CartData.CartTotalData) in.readValue(CL),
      (CartData.TicketGroupData) in.readValue(CL),
      (CartData.ProcessingLineItem) in.readValue(CL));
  }

  /**
   * writeValue only accepts types the Parcel knows how to write, so the nested cart types and Poll
   * must be writable that way for this to succeed.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(this.poll);
    dest.writeValue(this.holdTime);
    dest.writeValue(this.cartTotal);
    dest.writeValue(this.ticketGroup);
    dest.writeValue(this.processingLineItem);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  static final class Builder extends CartData.Builder {
    private Poll<CartData> poll;
    private long holdTime;
    private CartData.CartTotalData cartTotal;
    private CartData.TicketGroupData ticketGroup;
    private CartData.ProcessingLineItem processingLineItem;
    private final BitSet set$ = new BitSet();

    Builder() {}

    /**
     * Copies every property, nulls included, because none of the setters reject null.
     */
    Builder(CartData source) {
      poll(source.poll());
      holdTime(source.holdTime());
      cartTotal(source.cartTotal());
      ticketGroup(source.ticketGroup());
      processingLineItem(source.processingLineItem());
    }

    @Override
    public CartData.Builder poll(Poll<CartData> poll) {
      // The setter stores the value without marking a bit, because no property of a cart is
      // required.
      this.poll = poll;
      return this;
    }

    @Override
    public CartData.Builder holdTime(long holdTime) {
      this.holdTime = holdTime;
      return this;
    }

    @Override
    public CartData.Builder cartTotal(CartData.CartTotalData cartTotal) {
      this.cartTotal = cartTotal;
      return this;
    }

    @Override
    public CartData.Builder ticketGroup(CartData.TicketGroupData ticketGroup) {
      this.ticketGroup = ticketGroup;
      return this;
    }

    @Override
    public CartData.Builder processingLineItem(CartData.ProcessingLineItem processingLineItem) {
      this.processingLineItem = processingLineItem;
      return this;
    }

    @Override
    public CartData build() {
      // No required properties, so this check never fails.
      if (set$.cardinality() < 0) {
        StringBuilder missing = new StringBuilder();
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Properties that were never set are passed as null, and holdTime as 0.
      return new AutoParcel_CartData(poll,holdTime,cartTotal,ticketGroup,processingLineItem);
    }
  }
}
