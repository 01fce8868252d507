/*
 * Implements BoxOfficeData as an immutable holder of thirteen nullable strings covering payment,
 * contact, parking, transit, will-call, directions, accessibility and rule text. Values come in
 * two ways. The Builder's setters fill mutable fields that build() copies into a new instance.
 * CREATOR reads them back from a Parcel in the same order writeToParcel wrote them. equals and
 * hashCode compare and hash every field, treating null as a value, so two instances with matching
 * strings behave alike as map keys or in sets.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

final class AutoParcel_BoxOfficeData extends BoxOfficeData {
  /**
   * Every field is final and set once in the constructor; none is checked for null, so any may
   * hold null.
   */
  private final String paymentOptions;
  private final String generalInfo;
  private final String phoneInfo;
  private final String miscInfo;
  private final String parkingInfo;
  private final String publicTransitInfo;
  private final String willCallInfo;
  private final String directions;
  private final String adaPhone;
  private final String adaHours;
  private final String adaDesciption;
  private final String generalRules;
  private final String childRules;

  /**
   * Takes the values by position, so callers must pass them in exactly this order; the Parcel
   * constructor and build() both rely on it.
   */
  private AutoParcel_BoxOfficeData(
      String paymentOptions,
      String generalInfo,
      String phoneInfo,
      String miscInfo,
      String parkingInfo,
      String publicTransitInfo,
      String willCallInfo,
      String directions,
      String adaPhone,
      String adaHours,
      String adaDesciption,
      String generalRules,
      String childRules) {
    this.paymentOptions = paymentOptions;
    this.generalInfo = generalInfo;
    this.phoneInfo = phoneInfo;
    this.miscInfo = miscInfo;
    this.parkingInfo = parkingInfo;
    this.publicTransitInfo = publicTransitInfo;
    this.willCallInfo = willCallInfo;
    this.directions = directions;
    this.adaPhone = adaPhone;
    this.adaHours = adaHours;
    this.adaDesciption = adaDesciption;
    this.generalRules = generalRules;
    this.childRules = childRules;
  }

  @Override
  public String paymentOptions() {
    return paymentOptions;
  }

  @Override
  public String generalInfo() {
    return generalInfo;
  }

  @Override
  public String phoneInfo() {
    return phoneInfo;
  }

  @Override
  public String miscInfo() {
    return miscInfo;
  }

  @Override
  public String parkingInfo() {
    return parkingInfo;
  }

  @Override
  public String publicTransitInfo() {
    return publicTransitInfo;
  }

  @Override
  public String willCallInfo() {
    return willCallInfo;
  }

  @Override
  public String directions() {
    return directions;
  }

  @Override
  public String adaPhone() {
    return adaPhone;
  }

  @Override
  public String adaHours() {
    return adaHours;
  }

  @Override
  public String adaDesciption() {
    return adaDesciption;
  }

  @Override
  public String generalRules() {
    return generalRules;
  }

  @Override
  public String childRules() {
    return childRules;
  }

  /**
   * Lists every property as name=value in declaration order; a null field prints as the text null.
   */
  @Override
  public String toString() {
    return "BoxOfficeData{"
        + "paymentOptions=" + paymentOptions + ", "
        + "generalInfo=" + generalInfo + ", "
        + "phoneInfo=" + phoneInfo + ", "
        + "miscInfo=" + miscInfo + ", "
        + "parkingInfo=" + parkingInfo + ", "
        + "publicTransitInfo=" + publicTransitInfo + ", "
        + "willCallInfo=" + willCallInfo + ", "
        + "directions=" + directions + ", "
        + "adaPhone=" + adaPhone + ", "
        + "adaHours=" + adaHours + ", "
        + "adaDesciption=" + adaDesciption + ", "
        + "generalRules=" + generalRules + ", "
        + "childRules=" + childRules
        + "}";
  }

  /**
   * Reads the other side through its accessors rather than its fields, so any BoxOfficeData, not
   * only this class, compares equal when all thirteen strings match; a field that is null here
   * matches only null there.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BoxOfficeData) {
      BoxOfficeData that = (BoxOfficeData) o;
      return ((this.paymentOptions == null) ? (that.paymentOptions() == null) : this.paymentOptions.equals(that.paymentOptions()))
           && ((this.generalInfo == null) ? (that.generalInfo() == null) : this.generalInfo.equals(that.generalInfo()))
           && ((this.phoneInfo == null) ? (that.phoneInfo() == null) : this.phoneInfo.equals(that.phoneInfo()))
           && ((this.miscInfo == null) ? (that.miscInfo() == null) : this.miscInfo.equals(that.miscInfo()))
           && ((this.parkingInfo == null) ? (that.parkingInfo() == null) : this.parkingInfo.equals(that.parkingInfo()))
           && ((this.publicTransitInfo == null) ? (that.publicTransitInfo() == null) : this.publicTransitInfo.equals(that.publicTransitInfo()))
           && ((this.willCallInfo == null) ? (that.willCallInfo() == null) : this.willCallInfo.equals(that.willCallInfo()))
           && ((this.directions == null) ? (that.directions() == null) : this.directions.equals(that.directions()))
           && ((this.adaPhone == null) ? (that.adaPhone() == null) : this.adaPhone.equals(that.adaPhone()))
           && ((this.adaHours == null) ? (that.adaHours() == null) : this.adaHours.equals(that.adaHours()))
           && ((this.adaDesciption == null) ? (that.adaDesciption() == null) : this.adaDesciption.equals(that.adaDesciption()))
           && ((this.generalRules == null) ? (that.generalRules() == null) : this.generalRules.equals(that.generalRules()))
           && ((this.childRules == null) ? (that.childRules() == null) : this.childRules.equals(that.childRules()));
    }
    return false;
  }

  /**
   * Folds each field into h by XOR, multiplying by 1000003 between fields and letting int overflow
   * wrap; a null field contributes 0. For example, with paymentOptions null the first XOR leaves
   * 1000003, and the multiply gives 1000003 * 1000003, which wraps to -721379959 before
   * generalInfo is mixed in. Any field added to equals must be added here too, or equal objects
   * could hash differently.
   */
  @Override
  public int hashCode() {
    int h = 1000003;
    h ^= (paymentOptions == null) ? 0 : this.paymentOptions.hashCode();
    h *= 1000003;
    h ^= (generalInfo == null) ? 0 : this.generalInfo.hashCode();
    h *= 1000003;
    h ^= (phoneInfo == null) ? 0 : this.phoneInfo.hashCode();
    h *= 1000003;
    h ^= (miscInfo == null) ? 0 : this.miscInfo.hashCode();
    h *= 1000003;
    h ^= (parkingInfo == null) ? 0 : this.parkingInfo.hashCode();
    h *= 1000003;
    h ^= (publicTransitInfo == null) ? 0 : this.publicTransitInfo.hashCode();
    h *= 1000003;
    h ^= (willCallInfo == null) ? 0 : this.willCallInfo.hashCode();
    h *= 1000003;
    h ^= (directions == null) ? 0 : this.directions.hashCode();
    h *= 1000003;
    h ^= (adaPhone == null) ? 0 : this.adaPhone.hashCode();
    h *= 1000003;
    h ^= (adaHours == null) ? 0 : this.adaHours.hashCode();
    h *= 1000003;
    h ^= (adaDesciption == null) ? 0 : this.adaDesciption.hashCode();
    h *= 1000003;
    h ^= (generalRules == null) ? 0 : this.generalRules.hashCode();
    h *= 1000003;
    h ^= (childRules == null) ? 0 : this.childRules.hashCode();
    return h;
  }

  /**
   * Writes each string with writeValue, which also records nulls, in a fixed order that the Parcel
   * constructor reads back one by one. Adding, removing or reordering a line here without the same
   * change there would shift every later value into the wrong field. flags is not used.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(this.paymentOptions);
    dest.writeValue(this.generalInfo);
    dest.writeValue(this.phoneInfo);
    dest.writeValue(this.miscInfo);
    dest.writeValue(this.parkingInfo);
    dest.writeValue(this.publicTransitInfo);
    dest.writeValue(this.willCallInfo);
    dest.writeValue(this.directions);
    dest.writeValue(this.adaPhone);
    dest.writeValue(this.adaHours);
    dest.writeValue(this.adaDesciption);
    dest.writeValue(this.generalRules);
    dest.writeValue(this.childRules);
  }

  /**
   * Reads thirteen values in the order writeToParcel wrote them and passes them straight to the
   * main constructor; the casts hold because every value written was a String or null.
   */
  private AutoParcel_BoxOfficeData(Parcel in) {
    this(
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (String) in.readValue(classLoader));
  }

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Lets Android rebuild instances from a Parcel; newArray only allocates an empty array of the
   * requested size.
   */
  public static final Parcelable.Creator<AutoParcel_BoxOfficeData> CREATOR = new Parcelable.Creator<AutoParcel_BoxOfficeData>() {
    @Override
    public AutoParcel_BoxOfficeData createFromParcel(Parcel in) {
      return new AutoParcel_BoxOfficeData(in);
    }
    @Override
    public AutoParcel_BoxOfficeData[] newArray(int size) {
      return new AutoParcel_BoxOfficeData[size];
    }
  };

  /**
   * Passed to readValue when unparcelling; it is the loader that loaded this class.
   */
  private static final ClassLoader classLoader = AutoParcel_BoxOfficeData.class.getClassLoader();

  /**
   * Mutable collector for the thirteen strings; every property starts as null and stays null
   * unless its setter is called.
   */
  static final class Builder extends BoxOfficeData.Builder {
    private String paymentOptions;
    private String generalInfo;
    private String phoneInfo;
    private String miscInfo;
    private String parkingInfo;
    private String publicTransitInfo;
    private String willCallInfo;
    private String directions;
    private String adaPhone;
    private String adaHours;
    private String adaDesciption;
    private String generalRules;
    private String childRules;
    /**
     * Nothing in this builder sets a bit, so the set stays empty and cardinality() stays 0.
     */
    private final BitSet setFlags = new BitSet();

    Builder() {
    }

    /**
     * Copies a source through the public setters, so the new builder starts with all thirteen of
     * its values, nulls included.
     */
    Builder(BoxOfficeData source) {
      paymentOptions(source.paymentOptions());
      generalInfo(source.generalInfo());
      phoneInfo(source.phoneInfo());
      miscInfo(source.miscInfo());
      parkingInfo(source.parkingInfo());
      publicTransitInfo(source.publicTransitInfo());
      willCallInfo(source.willCallInfo());
      directions(source.directions());
      adaPhone(source.adaPhone());
      adaHours(source.adaHours());
      adaDesciption(source.adaDesciption());
      generalRules(source.generalRules());
      childRules(source.childRules());
    }

    /**
     * Stores the value as given, null included, overwriting any earlier call, and returns this
     * builder so calls can chain; the other twelve setters follow the same pattern.
     */
    @Override
    public BoxOfficeData.Builder paymentOptions(String paymentOptions) {
      this.paymentOptions = paymentOptions;
      return this;
    }

    @Override
    public BoxOfficeData.Builder generalInfo(String generalInfo) {
      this.generalInfo = generalInfo;
      return this;
    }

    @Override
    public BoxOfficeData.Builder phoneInfo(String phoneInfo) {
      this.phoneInfo = phoneInfo;
      return this;
    }

    @Override
    public BoxOfficeData.Builder miscInfo(String miscInfo) {
      this.miscInfo = miscInfo;
      return this;
    }

    @Override
    public BoxOfficeData.Builder parkingInfo(String parkingInfo) {
      this.parkingInfo = parkingInfo;
      return this;
    }

    @Override
    public BoxOfficeData.Builder publicTransitInfo(String publicTransitInfo) {
      this.publicTransitInfo = publicTransitInfo;
      return this;
    }

    @Override
    public BoxOfficeData.Builder willCallInfo(String willCallInfo) {
      this.willCallInfo = willCallInfo;
      return this;
    }

    @Override
    public BoxOfficeData.Builder directions(String directions) {
      this.directions = directions;
      return this;
    }

    @Override
    public BoxOfficeData.Builder adaPhone(String adaPhone) {
      this.adaPhone = adaPhone;
      return this;
    }

    @Override
    public BoxOfficeData.Builder adaHours(String adaHours) {
      this.adaHours = adaHours;
      return this;
    }

    @Override
    public BoxOfficeData.Builder adaDesciption(String adaDesciption) {
      this.adaDesciption = adaDesciption;
      return this;
    }

    @Override
    public BoxOfficeData.Builder generalRules(String generalRules) {
      this.generalRules = generalRules;
      return this;
    }

    @Override
    public BoxOfficeData.Builder childRules(String childRules) {
      this.childRules = childRules;
      return this;
    }

    /**
     * cardinality() is never negative, so this check always passes and build() returns a new
     * instance from whatever fields are set, with no property required.
     */
    @Override
    public BoxOfficeData build() {
      if (setFlags.cardinality() >= 0) {
        return new AutoParcel_BoxOfficeData(
            paymentOptions,
            generalInfo,
            phoneInfo,
            miscInfo,
            parkingInfo,
            publicTransitInfo,
            willCallInfo,
            directions,
            adaPhone,
            adaHours,
            adaDesciption,
            generalRules,
            childRules);
      }
      StringBuilder missing = new StringBuilder();
      throw new IllegalStateException("Missing required properties:" + missing);
    }
  }
}
