/*
 * Holds an artist's id with a short and a full biography as an immutable value that Android can
 * pass between components through a Parcel. The nested Builder collects the three properties and
 * records each one it receives in a bit set. build refuses to construct the object until all three
 * are present, and the constructor then rejects null text. Equality and hashing cover all three
 * properties. writeToParcel and the Parcel constructor must keep the same field order so that
 * CREATOR rebuilds an equal object.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

final class AutoParcel_ArtistBioData extends ArtistBioData {

  private final long id;
  private final String shortBiography;
  private final String biography;

  private AutoParcel_ArtistBioData(
     long id, 
     String shortBiography, 
     String biography) {
    this.id = id;
    // A setter called with null still marks its bit in the builder, so null text is caught here as
    // a NullPointerException rather than by the builder's presence check.
    if (shortBiography == null) {
      throw new NullPointerException("Null shortBiography");
    }
    this.shortBiography = shortBiography;
    if (biography == null) {
      throw new NullPointerException("Null biography");
    }
    this.biography = biography;
  }

  @Override 
  public long id() {
    return id;
  }

  @Override 
  public String shortBiography() {
    return shortBiography;
  }

  @Override 
  public String biography() {
    return biography;
  }

  @Override
  public String toString() {
    return "ArtistBioData{"
        + "id=" + id
        + ", shortBiography=" + shortBiography
        + ", biography=" + biography
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The comparison goes through the abstract type's accessors, so an object of any other
    // ArtistBioData implementation with the same three values counts as equal.
    if (o instanceof ArtistBioData) {
      ArtistBioData that = (ArtistBioData) o;
      return (this.id == that.id())
           && (this.shortBiography.equals(that.shortBiography()))
           && (this.biography.equals(that.biography()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Folds the 64-bit id into 32 bits the same way Long.hashCode does. Each property is XORed in
    // after a multiply by 1000003, so the order of properties affects the result.
    h ^= (int) (((this.id >>> 32) ^ this.id));
    h *= 1000003;
    h ^= this.shortBiography.hashCode();
    h *= 1000003;
    h ^= this.biography.hashCode();
    return h;
  }

  public static final Parcelable.Creator<AutoParcel_ArtistBioData> CREATOR = new Parcelable.Creator<AutoParcel_ArtistBioData>() {
    @Override
    public AutoParcel_ArtistBioData createFromParcel(Parcel in) {
      return new AutoParcel_ArtistBioData(in);
    }

    @Override
    public AutoParcel_ArtistBioData[] newArray(int size) {
      return new AutoParcel_ArtistBioData[size];
    }
  };

  /**
   * This class loader is handed to every readValue call so the Parcel can resolve the classes of
   * the values it reads back.
   */
  private static final ClassLoader CL = AutoParcel_ArtistBioData.class.getClassLoader();

  /**
   * Reads the fields in exactly the order writeToParcel writes them. A null Long here would fail
   * when it is unboxed to the long id.
   */
  private AutoParcel_ArtistBioData(Parcel in) {
    this(
      (Long) in.readValue(CL),
      (String) in.readValue(CL),
      (String) in.readValue(CL));
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(this.id);
    dest.writeValue(this.shortBiography);
    dest.writeValue(this.biography);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  static final class Builder extends ArtistBioData.Builder {
    private long id;
    private String shortBiography;
    private String biography;
    // Tracks which required properties have been set.
    private final BitSet set$ = new BitSet();

    Builder() {}

    /**
     * Copies each property through its setter so that every bit gets marked, which lets build
     * succeed on a copy of a complete object.
     */
    Builder(ArtistBioData source) {
      id(source.id());
      shortBiography(source.shortBiography());
      biography(source.biography());
    }

    @Override
    public ArtistBioData.Builder id(long id) {
      this.id = id;
      set$.set(0);
      return this;
    }

    @Override
    public ArtistBioData.Builder shortBiography(String shortBiography) {
      this.shortBiography = shortBiography;
      set$.set(1);
      return this;
    }

    @Override
    public ArtistBioData.Builder biography(String biography) {
      this.biography = biography;
      set$.set(2);
      return this;
    }

    @Override
    public ArtistBioData build() {
      // Lists only the unset names, in declaration order. For example, with only id set, the
      // message is "Missing required properties: shortBiography biography".
      if (set$.cardinality() < 3) {
        String[] propertyNames = {"id", "shortBiography", "biography"};
        StringBuilder missing = new StringBuilder();
        for (int i = 0; i < 3; ++i) {
          if (!set$.get(i)) {
            missing.append(' ').append(propertyNames[i]);
          }
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoParcel_ArtistBioData(id,shortBiography,biography);
    }
  }
}
