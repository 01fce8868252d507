/*
 * Implements ImageData as an immutable record of an image's location, height, width, rank, type
 * and name, where the three ints default to 0 and the strings may be null. The Builder fills
 * mutable fields, and build() copies them into a new instance. CREATOR rebuilds one from a Parcel
 * in writeToParcel's order. equals and hashCode cover all six values.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

final class AutoParcel_ImageData extends ImageData {
  private final String location;
  private final int height;
  private final int width;
  private final int rank;
  private final String type;
  private final String name;

  /**
   * No argument is checked, so location, type and name may be null.
   */
  private AutoParcel_ImageData(
      String location,
      int height,
      int width,
      int rank,
      String type,
      String name) {
    this.location = location;
    this.height = height;
    this.width = width;
    this.rank = rank;
    this.type = type;
    this.name = name;
  }

  @Override
  public String location() {
    return location;
  }

  @Override
  public int height() {
    return height;
  }

  @Override
  public int width() {
    return width;
  }

  @Override
  public int rank() {
    return rank;
  }

  @Override
  public String type() {
    return type;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String toString() {
    return "ImageData{"
        + "location=" + location + ", "
        + "height=" + height + ", "
        + "width=" + width + ", "
        + "rank=" + rank + ", "
        + "type=" + type + ", "
        + "name=" + name
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ImageData) {
      ImageData that = (ImageData) o;
      // Compares strings null-safely through the other object's accessors and ints with ==, so any
      // ImageData with the same six values is equal.
      return ((this.location == null) ? (that.location() == null) : this.location.equals(that.location()))
           && (this.height == that.height())
           && (this.width == that.width())
           && (this.rank == that.rank())
           && ((this.type == null) ? (that.type() == null) : this.type.equals(that.type()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1000003;
    h ^= (location == null) ? 0 : this.location.hashCode();
    h *= 1000003;
    // Ints are XORed in directly, without hashing; a height of 0 leaves h as it was before the
    // multiply that follows.
    h ^= this.height;
    h *= 1000003;
    h ^= this.width;
    h *= 1000003;
    h ^= this.rank;
    h *= 1000003;
    h ^= (type == null) ? 0 : this.type.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    return h;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(this.location);
    // height, width and rank are boxed to Integer here, then cast back to Integer and unboxed in
    // the Parcel constructor, so the write order and read order must match exactly.
    dest.writeValue(this.height);
    dest.writeValue(this.width);
    dest.writeValue(this.rank);
    dest.writeValue(this.type);
    dest.writeValue(this.name);
  }

  /**
   * Reads the six values in writeToParcel's order; the Integer casts must line up with the three
   * int writes.
   */
  private AutoParcel_ImageData(Parcel in) {
    this(
        (String) in.readValue(classLoader),
        (Integer) in.readValue(classLoader),
        (Integer) in.readValue(classLoader),
        (Integer) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<AutoParcel_ImageData> CREATOR = new Parcelable.Creator<AutoParcel_ImageData>() {
    @Override
    public AutoParcel_ImageData createFromParcel(Parcel in) {
      return new AutoParcel_ImageData(in);
    }
    @Override
    public AutoParcel_ImageData[] newArray(int size) {
      return new AutoParcel_ImageData[size];
    }
  };

  private static final ClassLoader classLoader = AutoParcel_ImageData.class.getClassLoader();

  /**
   * Every setter only stores its value and returns this; an int never set stays 0 and a string
   * never set stays null.
   */
  static final class Builder extends ImageData.Builder {
    private String location;
    private int height;
    private int width;
    private int rank;
    private String type;
    private String name;
    private final BitSet setFlags = new BitSet();

    Builder() {
    }

    /**
     * Copies all six values from an existing ImageData through the setters.
     */
    Builder(ImageData source) {
      location(source.location());
      height(source.height());
      width(source.width());
      rank(source.rank());
      type(source.type());
      name(source.name());
    }

    @Override
    public ImageData.Builder location(String location) {
      this.location = location;
      return this;
    }

    @Override
    public ImageData.Builder height(int height) {
      this.height = height;
      return this;
    }

    @Override
    public ImageData.Builder width(int width) {
      this.width = width;
      return this;
    }

    @Override
    public ImageData.Builder rank(int rank) {
      this.rank = rank;
      return this;
    }

    @Override
    public ImageData.Builder type(String type) {
      this.type = type;
      return this;
    }

    @Override
    public ImageData.Builder name(String name) {
      this.name = name;
      return this;
    }

    @Override
    public ImageData build() {
      // cardinality() is never below 0, so build() always returns a new instance and no property
      // is required.
      if (setFlags.cardinality() >= 0) {
        return new AutoParcel_ImageData(
            location,
            height,
            width,
            rank,
            type,
            name);
      }
      StringBuilder missing = new StringBuilder();
      throw new IllegalStateException("Missing required properties:" + missing);
    }
  }
}
