/*
 * Immutable value class for a Poll with four properties: the time the poll is ready, the poll URL,
 * and the mapper and response class qualifiers. Its constructor rejects null strings. equals and
 * hashCode cover all four properties. It is Parcelable and writes and reads the properties in one
 * fixed order. The nested Builder records which properties were set in a BitSet, and build throws,
 * naming the ones still missing, until all four are present.
 */
package com.dranotix.voltron;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

final class AutoParcel_Poll<D extends Parcelable> extends Poll<D> {

  private final long timeThatPollIsReady;

  private final String pollUrl;

  private final String fullMapperClassQualifier;

  private final String fullResponseClassQualifier;

  /**
   * timeThatPollIsReady is a primitive and needs no null check. Each string is checked before it
   * is assigned and throws NullPointerException naming the field.
   */
  private AutoParcel_Poll(
      long timeThatPollIsReady,
      String pollUrl,
      String fullMapperClassQualifier,
      String fullResponseClassQualifier) {
    this.timeThatPollIsReady = timeThatPollIsReady;
    if (pollUrl == null) {
      throw new NullPointerException("Null pollUrl");
    }
    this.pollUrl = pollUrl;
    if (fullMapperClassQualifier == null) {
      throw new NullPointerException("Null fullMapperClassQualifier");
    }
    this.fullMapperClassQualifier = fullMapperClassQualifier;
    if (fullResponseClassQualifier == null) {
      throw new NullPointerException("Null fullResponseClassQualifier");
    }
    this.fullResponseClassQualifier = fullResponseClassQualifier;
  }

  @Override
  public long timeThatPollIsReady() {
    return timeThatPollIsReady;
  }

  @Override
  String pollUrl() {
    return pollUrl;
  }

  @Override
  protected String fullMapperClassQualifier() {
    return fullMapperClassQualifier;
  }

  @Override
  protected String fullResponseClassQualifier() {
    return fullResponseClassQualifier;
  }

  @Override
  public String toString() {
    return "Poll{"
        + "timeThatPollIsReady=" + timeThatPollIsReady + ", "
        + "pollUrl=" + pollUrl + ", "
        + "fullMapperClassQualifier=" + fullMapperClassQualifier + ", "
        + "fullResponseClassQualifier=" + fullResponseClassQualifier
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Poll and compares it through its accessors, so another Poll implementation with
    // the same four values is equal.
    if (o instanceof Poll) {
      Poll<?> that = (Poll<?>) o;
      return (this.timeThatPollIsReady == that.timeThatPollIsReady())
          && (this.pollUrl.equals(that.pollUrl()))
          && (this.fullMapperClassQualifier.equals(that.fullMapperClassQualifier()))
          && (this.fullResponseClassQualifier.equals(that.fullResponseClassQualifier()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 and XORs in each property in turn. The long is folded by XORing its
    // high and low halves, then narrowed to int. Example: with time 3, h = 1 * 1000003 = 1000003,
    // and 1000003 ^ 3 = 1000000 before the next multiply.
    int h = 1;
    h *= 1000003;
    h ^= (this.timeThatPollIsReady >>> 32) ^ this.timeThatPollIsReady;
    h *= 1000003;
    h ^= this.pollUrl.hashCode();
    h *= 1000003;
    h ^= this.fullMapperClassQualifier.hashCode();
    h *= 1000003;
    h ^= this.fullResponseClassQualifier.hashCode();
    return h;
  }

  private AutoParcel_Poll(android.os.Parcel in) {
    // Reads the values in the same order writeToParcel writes them. The Long is unboxed, so a null
    // in that slot would throw.
    this(
        (Long) in.readValue(CL),
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (String) in.readValue(CL));
  }

  @Override
  public void writeToParcel(android.os.Parcel dest, int flags) {
    // writeValue stores a type tag with each value. The order here must match the parcel
    // constructor's reads exactly.
    dest.writeValue(timeThatPollIsReady);
    dest.writeValue(pollUrl);
    dest.writeValue(fullMapperClassQualifier);
    dest.writeValue(fullResponseClassQualifier);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Static, so it is set when the class is initialized, before any parcel can be read through
   * CREATOR.
   */
  private static final ClassLoader CL = AutoParcel_Poll.class.getClassLoader();

  /**
   * Android looks up this field by the name CREATOR to rebuild instances from a Parcel.
   */
  public static final android.os.Parcelable.Creator<AutoParcel_Poll> CREATOR = new android.os.Parcelable.Creator<AutoParcel_Poll>() {
     @Override
     public AutoParcel_Poll createFromParcel(android.os.Parcel in) {
       return new AutoParcel_Poll(in);
     }

     @Override
     public AutoParcel_Poll[] newArray(int size) {
       return new AutoParcel_Poll[size];
     }
  };

  static final class Builder<D extends Parcelable> extends Poll.Builder<D> {
    /**
     * Bits 0 to 3 mark which setter has been called. They follow the order of propertyNames in
     * build.
     */
    private final java.util.BitSet set$ = new java.util.BitSet();
    private long timeThatPollIsReady;
    private String pollUrl;
    private String fullMapperClassQualifier;
    private String fullResponseClassQualifier;

    Builder() {
    }

    /**
     * Copy constructor: it calls each setter, so all four bits are set and build succeeds unless a
     * value is null.
     */
    Builder(Poll<D> source) {
      timeThatPollIsReady(source.timeThatPollIsReady());
      pollUrl(source.pollUrl());
      fullMapperClassQualifier(source.fullMapperClassQualifier());
      fullResponseClassQualifier(source.fullResponseClassQualifier());
    }

    @Override
    public Poll.Builder<D> timeThatPollIsReady(long timeThatPollIsReady) {
      this.timeThatPollIsReady = timeThatPollIsReady;
      set$.set(0);
      return this;
    }

    @Override
    public Poll.Builder<D> pollUrl(String pollUrl) {
      // A null URL still marks bit 1 as set. It then fails in the constructor with
      // NullPointerException rather than in build's missing-property check.
      this.pollUrl = pollUrl;
      set$.set(1);
      return this;
    }

    @Override
    public Poll.Builder<D> fullMapperClassQualifier(String fullMapperClassQualifier) {
      this.fullMapperClassQualifier = fullMapperClassQualifier;
      set$.set(2);
      return this;
    }

    @Override
    public Poll.Builder<D> fullResponseClassQualifier(String fullResponseClassQualifier) {
      this.fullResponseClassQualifier = fullResponseClassQualifier;
      set$.set(3);
      return this;
    }

    @Override
    public Poll<D> build() {
      // Example: if only timeThatPollIsReady and pollUrl were set, bits 2 and 3 are clear and the
      // message is "Missing required properties: fullMapperClassQualifier
      // fullResponseClassQualifier".
      if (set$.cardinality() < 4) {
        String[] propertyNames = {"timeThatPollIsReady", "pollUrl", "fullMapperClassQualifier", "fullResponseClassQualifier"};
        StringBuilder missing = new StringBuilder();
        for (int i = 0; i < 4; i++) {
          if (!set$.get(i)) {
            missing.append(' ').append(propertyNames[i]);
          }
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoParcel_Poll<D>(
          this.timeThatPollIsReady,
          this.pollUrl,
          this.fullMapperClassQualifier,
          this.fullResponseClassQualifier);
    }
  }

}
