/*
 * Implements CategoryData as an immutable record of an id, a non-null name and a non-null list of
 * subcategories. The Builder records in a BitSet which setters have run and refuses to build until
 * all three have. The constructor also rejects a null name or list. CREATOR restores instances
 * from a Parcel in the order writeToParcel used.
 */
package com.dranotix.voltron.datamodel.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;
import java.util.List;

final class AutoParcel_CategoryData extends CategoryData {
  private final long id;
  private final String name;
  private final List<SubcategoryData> subcategories;

  /**
   * Rejects a null name or subcategories list with NullPointerException, which lets equals and
   * hashCode call them without null checks. The list reference is stored as given.
   */
  private AutoParcel_CategoryData(
      long id,
      String name,
      List<SubcategoryData> subcategories) {
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (subcategories == null) {
      throw new NullPointerException("Null subcategories");
    }
    this.subcategories = subcategories;
  }

  @Override
  public long id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public List<SubcategoryData> subcategories() {
    return subcategories;
  }

  @Override
  public String toString() {
    return "CategoryData{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "subcategories=" + subcategories
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CategoryData) {
      CategoryData that = (CategoryData) o;
      return (this.id == that.id())
           && (this.name.equals(that.name()))
           && (this.subcategories.equals(that.subcategories()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1000003;
    // Folds the long id into the int hash. For id = 4294967297 (1L << 32 | 1), id >>> 32 is 1, and
    // XOR with id gives 4294967296. The compound ^= keeps only the low 32 bits, which are 0, so h
    // is unchanged.
    h ^= (this.id >>> 32) ^ this.id;
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.subcategories.hashCode();
    return h;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue boxes the long id to Long, which the Parcel constructor casts back and unboxes;
    // the list goes through writeValue's List support and comes back under an unchecked cast.
    dest.writeValue(this.id);
    dest.writeValue(this.name);
    dest.writeValue(this.subcategories);
  }

  @SuppressWarnings("unchecked")
  private AutoParcel_CategoryData(Parcel in) {
    this(
        (Long) in.readValue(classLoader),
        (String) in.readValue(classLoader),
        (List<SubcategoryData>) in.readValue(classLoader));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<AutoParcel_CategoryData> CREATOR = new Parcelable.Creator<AutoParcel_CategoryData>() {
    @Override
    public AutoParcel_CategoryData createFromParcel(Parcel in) {
      return new AutoParcel_CategoryData(in);
    }
    @Override
    public AutoParcel_CategoryData[] newArray(int size) {
      return new AutoParcel_CategoryData[size];
    }
  };

  private static final ClassLoader classLoader = AutoParcel_CategoryData.class.getClassLoader();

  static final class Builder extends CategoryData.Builder {
    private long id;
    private String name;
    private List<SubcategoryData> subcategories;
    /**
     * Bits 0, 1 and 2 mark id, name and subcategories as set; build() needs all three.
     */
    private final BitSet setFlags = new BitSet();

    Builder() {
    }

    Builder(CategoryData source) {
      id(source.id());
      name(source.name());
      subcategories(source.subcategories());
    }

    @Override
    public CategoryData.Builder id(long id) {
      this.id = id;
      setFlags.set(0);
      return this;
    }

    @Override
    public CategoryData.Builder name(String name) {
      this.name = name;
      setFlags.set(1);
      return this;
    }

    @Override
    public CategoryData.Builder subcategories(List<SubcategoryData> subcategories) {
      this.subcategories = subcategories;
      setFlags.set(2);
      return this;
    }

    @Override
    public CategoryData build() {
      if (setFlags.cardinality() >= 3) {
        return new AutoParcel_CategoryData(
            id,
            name,
            subcategories);
      }
      // Names every unset property in index order: if only id was set, the message reads Missing
      // required properties: name subcategories.
      String[] propertyNames = new String[]{"id", "name", "subcategories"};
      StringBuilder missing = new StringBuilder();
      for (int i = 0; i < 3; i++) {
        if (!setFlags.get(i)) {
          missing.append(' ').append(propertyNames[i]);
        }
      }
      throw new IllegalStateException("Missing required properties:" + missing);
    }
  }
}
