/*
 * Concrete immutable VenueDetailData that keeps sixteen venue properties in final fields and
 * carries them across Android Parcels. Instances come from two paths: the nested Builder, whose
 * build() passes its fields positionally to the private field constructor, or CREATOR, which calls
 * the Parcel constructor that reads values back in exactly the order writeToParcel writes them.
 * equals and hashCode cover all sixteen properties, so instances with equal values compare equal
 * and share a hash. The Builder can also be seeded from any existing VenueDetailData to produce a
 * changed copy.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.BoxOfficeData;
import com.dranotix.voltron.datamodel.common.ImageData;

import java.util.BitSet;
import java.util.List;

/**
 * Package-private and final, so code outside this package works with instances only as
 * VenueDetailData.
 */
final class AutoParcel_VenueDetailData extends VenueDetailData {

  /**
   * Hook the Parcel framework uses to rebuild instances; createFromParcel delegates to the Parcel
   * constructor, so a change to field order must be made there and in writeToParcel together.
   */
  public static final Parcelable.Creator<AutoParcel_VenueDetailData> CREATOR = new Parcelable.Creator<AutoParcel_VenueDetailData>() {
    public AutoParcel_VenueDetailData createFromParcel(Parcel in) {
      return new AutoParcel_VenueDetailData(in);
    }

    // Returns an array of the requested size filled with nulls; no instances are created here.
    public AutoParcel_VenueDetailData[] newArray(int size) {
      return new AutoParcel_VenueDetailData[size];
    }
  };
  private final java.lang.String name;
  private final long id;
  private final double distance;
  private final java.lang.String timeZone;
  private final float latitude;
  private final float longitude;
  private final java.lang.String city;
  private final java.lang.String line1;
  private final java.lang.String postalCode;
  private final java.lang.String country;
  private final java.lang.String region;
  /**
   * Lists and boxOfficeData hold the exact references passed to the constructor, so equals,
   * hashCode and toString reflect any later change made through those references.
   */
  private final java.util.List<com.dranotix.voltron.datamodel.common.ImageData> images;
  private final com.dranotix.voltron.datamodel.common.BoxOfficeData boxOfficeData;
  private final java.util.List<com.dranotix.voltron.datamodel.common.MarketData> marketData;
  private final java.lang.String childRules;
  private final java.lang.String generalRules;
  /**
   * Class loader handed to every readValue call so the Parcel can resolve Parcelable types such as
   * ImageData, BoxOfficeData and MarketData while unmarshalling.
   */
  private static final ClassLoader CL = AutoParcel_VenueDetailData.class.getClassLoader();

  /**
   * Field constructor; parameters come in the same order used by the Parcel constructor and
   * build(), and are stored without null checks, so any reference property may be null.
   */
  private AutoParcel_VenueDetailData(
      java.lang.String name,
      long id,
      double distance,
      java.lang.String timeZone,
      float latitude,
      float longitude,
      java.lang.String city,
      java.lang.String line1,
      java.lang.String postalCode,
      java.lang.String country,
      java.lang.String region,
      java.util.List<com.dranotix.voltron.datamodel.common.ImageData> images,
      com.dranotix.voltron.datamodel.common.BoxOfficeData boxOfficeData,
      java.util.List<com.dranotix.voltron.datamodel.common.MarketData> marketData,
      java.lang.String childRules,
      java.lang.String generalRules) {
    this.name = name;
    this.id = id;
    this.distance = distance;
    this.timeZone = timeZone;
    this.latitude = latitude;
    this.longitude = longitude;
    this.city = city;
    this.line1 = line1;
    this.postalCode = postalCode;
    this.country = country;
    this.region = region;
    this.images = images;
    this.boxOfficeData = boxOfficeData;
    this.marketData = marketData;
    this.childRules = childRules;
    this.generalRules = generalRules;
  }

  @Override
  public java.lang.String name() {
    return name;
  }

  @Override
  public long id() {
    return id;
  }

  @Override
  public double distance() {
    return distance;
  }

  @Override
  public java.lang.String timeZone() {
    return timeZone;
  }

  @Override
  public float latitude() {
    return latitude;
  }

  @Override
  public float longitude() {
    return longitude;
  }

  @Override
  public java.lang.String city() {
    return city;
  }

  @Override
  public java.lang.String line1() {
    return line1;
  }

  @Override
  public java.lang.String postalCode() {
    return postalCode;
  }

  @Override
  public java.lang.String country() {
    return country;
  }

  @Override
  public java.lang.String region() {
    return region;
  }

  @Override
  public java.util.List<com.dranotix.voltron.datamodel.common.ImageData> images() {
    return images;
  }

  @Override
  public com.dranotix.voltron.datamodel.common.BoxOfficeData boxOfficeData() {
    return boxOfficeData;
  }

  @Override
  public java.util.List<com.dranotix.voltron.datamodel.common.MarketData> marketData() {
    return marketData;
  }

  @Override
  public java.lang.String childRules() {
    return childRules;
  }

  @Override
  public java.lang.String generalRules() {
    return generalRules;
  }

  /**
   * Concatenates every property in declaration order; null fields print as "null" and lists print
   * through their own toString.
   */
  @Override
  public java.lang.String toString() {
    return "VenueDetailData{"
        + "name=" + name + ", "
        + "id=" + id + ", "
        + "distance=" + distance + ", "
        + "timeZone=" + timeZone + ", "
        + "latitude=" + latitude + ", "
        + "longitude=" + longitude + ", "
        + "city=" + city + ", "
        + "line1=" + line1 + ", "
        + "postalCode=" + postalCode + ", "
        + "country=" + country + ", "
        + "region=" + region + ", "
        + "images=" + images + ", "
        + "boxOfficeData=" + boxOfficeData + ", "
        + "marketData=" + marketData + ", "
        + "childRules=" + childRules + ", "
        + "generalRules=" + generalRules
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // Accepts any VenueDetailData, not only this class, reading the other side through its
    // accessors; reference fields are null-safe (both null counts as equal) and lists compare with
    // List.equals, element by element in order.
    if (o == this) {
      return true;
    }
    if (o instanceof VenueDetailData) {
      VenueDetailData that = (VenueDetailData) o;
      // Floating fields compare by bit pattern instead of ==, which keeps equals consistent with
      // hashCode: NaN equals NaN, while 0.0 and -0.0 differ.
      return (this.name == null ? that.name() == null : this.name.equals(that.name()))
           && this.id == that.id()
           && Double.doubleToLongBits(this.distance) == Double.doubleToLongBits(that.distance())
           && (this.timeZone == null ? that.timeZone() == null : this.timeZone.equals(that.timeZone()))
           && Float.floatToIntBits(this.latitude) == Float.floatToIntBits(that.latitude())
           && Float.floatToIntBits(this.longitude) == Float.floatToIntBits(that.longitude())
           && (this.city == null ? that.city() == null : this.city.equals(that.city()))
           && (this.line1 == null ? that.line1() == null : this.line1.equals(that.line1()))
           && (this.postalCode == null ? that.postalCode() == null : this.postalCode.equals(that.postalCode()))
           && (this.country == null ? that.country() == null : this.country.equals(that.country()))
           && (this.region == null ? that.region() == null : this.region.equals(that.region()))
           && (this.images == null ? that.images() == null : this.images.equals(that.images()))
           && (this.boxOfficeData == null ? that.boxOfficeData() == null : this.boxOfficeData.equals(that.boxOfficeData()))
           && (this.marketData == null ? that.marketData() == null : this.marketData.equals(that.marketData()))
           && (this.childRules == null ? that.childRules() == null : this.childRules.equals(that.childRules()))
           && (this.generalRules == null ? that.generalRules() == null : this.generalRules.equals(that.generalRules()));
    }
    // Null and non-VenueDetailData arguments land here, since instanceof is false for null.
    return false;
  }

  @Override
  public int hashCode() {
    // Folds each field into h in declaration order by multiplying by 1000003 and then XORing the
    // field's hash, with null contributing 0; from h = 1 a null name leaves 1 * 1000003 ^ 0 =
    // 1000003 before id is mixed in, and int overflow simply wraps.
    int h = 1;
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    // Folds the 64-bit id into 32 bits: id = 0x100000002 gives high word 1 XOR low word 2 = 3.
    h ^= (int) ((id >>> 32) ^ id);
    h *= 1000003;
    // Same folding applied to the raw bits of distance, matching the bit-pattern test in equals.
    h ^= (int) ((Double.doubleToLongBits(distance) >>> 32) ^ Double.doubleToLongBits(distance));
    h *= 1000003;
    h ^= (timeZone == null) ? 0 : this.timeZone.hashCode();
    h *= 1000003;
    h ^= Float.floatToIntBits(latitude);
    h *= 1000003;
    h ^= Float.floatToIntBits(longitude);
    h *= 1000003;
    h ^= (city == null) ? 0 : this.city.hashCode();
    h *= 1000003;
    h ^= (line1 == null) ? 0 : this.line1.hashCode();
    h *= 1000003;
    h ^= (postalCode == null) ? 0 : this.postalCode.hashCode();
    h *= 1000003;
    h ^= (country == null) ? 0 : this.country.hashCode();
    h *= 1000003;
    h ^= (region == null) ? 0 : this.region.hashCode();
    h *= 1000003;
    h ^= (images == null) ? 0 : this.images.hashCode();
    h *= 1000003;
    h ^= (boxOfficeData == null) ? 0 : this.boxOfficeData.hashCode();
    h *= 1000003;
    h ^= (marketData == null) ? 0 : this.marketData.hashCode();
    h *= 1000003;
    h ^= (childRules == null) ? 0 : this.childRules.hashCode();
    h *= 1000003;
    h ^= (generalRules == null) ? 0 : this.generalRules.hashCode();
    return h;
  }

  /**
   * Reads sixteen values in exactly the order writeToParcel wrote them; skipping or reordering one
   * shifts every later value and typically fails with a ClassCastException. The (long), (double)
   * and (float) casts unbox the Long, Double and Float objects that writeValue boxed on the way
   * out.
   */
  private AutoParcel_VenueDetailData(Parcel in) {
        this(
            (String) in.readValue(CL),
            (long) in.readValue(CL),
            (double) in.readValue(CL),
            (String) in.readValue(CL),
            (float) in.readValue(CL),
            (float) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL),
            (List<ImageData>) in.readValue(CL),
            (BoxOfficeData) in.readValue(CL),
            (List<com.dranotix.voltron.datamodel.common.MarketData>) in.readValue(CL),
            (String) in.readValue(CL),
            (String) in.readValue(CL));
  }

  /**
   * writeValue tags each value with its type and accepts null, so nullable strings and lists
   * round-trip; flags is ignored. This sequence is the contract the Parcel constructor reads back.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(name);

    dest.writeValue(id);

    dest.writeValue(distance);

    dest.writeValue(timeZone);

    dest.writeValue(latitude);

    dest.writeValue(longitude);

    dest.writeValue(city);

    dest.writeValue(line1);

    dest.writeValue(postalCode);

    dest.writeValue(country);

    dest.writeValue(region);

    // Lists go out as Parcel list values, so their elements must be types writeValue supports,
    // such as Parcelable.
    dest.writeValue(images);

    dest.writeValue(boxOfficeData);

    dest.writeValue(marketData);

    dest.writeValue(childRules);

    dest.writeValue(generalRules);

  }

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Mutable staging object: each setter stores its argument and returns this for chaining, and
   * build() passes the current values to a new immutable instance, so one builder can produce
   * several instances.
   */
  static final class Builder extends VenueDetailData.Builder {
    private String name;
    private long id;
    private double distance;
    private String timeZone;
    private float latitude;
    private float longitude;
    private String city;
    private String line1;
    private String postalCode;
    private String country;
    private String region;
    private List<ImageData> images;
    private BoxOfficeData boxOfficeData;
    private List<com.dranotix.voltron.datamodel.common.MarketData> marketData;
    private String childRules;
    private String generalRules;
    private final BitSet setFields = new BitSet();

    /**
     * Starts from Java defaults: null references, 0 for id, 0.0 for distance and 0.0f for both
     * coordinates.
     */
    Builder() {
    }

    /**
     * Copies every property of source through the setters, so the builder reproduces source until
     * changed; list and BoxOfficeData references are shared with source.
     */
    Builder(VenueDetailData source) {
      name(source.name());
      id(source.id());
      distance(source.distance());
      timeZone(source.timeZone());
      latitude(source.latitude());
      longitude(source.longitude());
      city(source.city());
      line1(source.line1());
      postalCode(source.postalCode());
      country(source.country());
      region(source.region());
      images(source.images());
      boxOfficeData(source.boxOfficeData());
      marketData(source.marketData());
      childRules(source.childRules());
      generalRules(source.generalRules());
    }

    @Override
    public VenueDetailData.Builder name(java.lang.String name) {
      this.name = name;
      return this;
    }

    @Override
    public VenueDetailData.Builder id(long id) {
      this.id = id;
      return this;
    }

    @Override
    public VenueDetailData.Builder distance(double distance) {
      this.distance = distance;
      return this;
    }

    @Override
    public VenueDetailData.Builder timeZone(java.lang.String timeZone) {
      this.timeZone = timeZone;
      return this;
    }

    @Override
    public VenueDetailData.Builder latitude(float latitude) {
      this.latitude = latitude;
      return this;
    }

    @Override
    public VenueDetailData.Builder longitude(float longitude) {
      this.longitude = longitude;
      return this;
    }

    @Override
    public VenueDetailData.Builder city(java.lang.String city) {
      this.city = city;
      return this;
    }

    @Override
    public VenueDetailData.Builder line1(java.lang.String line1) {
      this.line1 = line1;
      return this;
    }

    @Override
    public VenueDetailData.Builder postalCode(java.lang.String postalCode) {
      this.postalCode = postalCode;
      return this;
    }

    @Override
    public VenueDetailData.Builder country(java.lang.String country) {
      this.country = country;
      return this;
    }

    @Override
    public VenueDetailData.Builder region(java.lang.String region) {
      this.region = region;
      return this;
    }

    @Override
    public VenueDetailData.Builder images(java.util.List<com.dranotix.voltron.datamodel.common.ImageData> images) {
      this.images = images;
      return this;
    }

    @Override
    public VenueDetailData.Builder boxOfficeData(com.dranotix.voltron.datamodel.common.BoxOfficeData boxOfficeData) {
      this.boxOfficeData = boxOfficeData;
      return this;
    }

    @Override
    public VenueDetailData.Builder marketData(java.util.List<com.dranotix.voltron.datamodel.common.MarketData> marketData) {
      this.marketData = marketData;
      return this;
    }

    @Override
    public VenueDetailData.Builder childRules(java.lang.String childRules) {
      this.childRules = childRules;
      return this;
    }

    @Override
    public VenueDetailData.Builder generalRules(java.lang.String generalRules) {
      this.generalRules = generalRules;
      return this;
    }

    /**
     * Passes the builder's current values to the field constructor in declaration order; any
     * property never set reaches the instance as its default.
     */
    @Override
    public VenueDetailData build() {
      if (setFields.cardinality() < 0) {
        StringBuilder missing = new StringBuilder();
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoParcel_VenueDetailData(
          this.name,
          this.id,
          this.distance,
          this.timeZone,
          this.latitude,
          this.longitude,
          this.city,
          this.line1,
          this.postalCode,
          this.country,
          this.region,
          this.images,
          this.boxOfficeData,
          this.marketData,
          this.childRules,
          this.generalRules);
    }
  }

}
