/*
 * Holds an artist's detail data as an immutable value that can travel through an Android Parcel:
 * identity and name, category, review and image lists, three boolean flags, a float rating and a
 * review count. The nested Builder sets one bit per property in indexes 0 to 10, and build checks
 * that all eleven are present before calling the constructor. The constructor then rejects null
 * for the name and the three lists. Equality and hashing use every property. Parcel writing and
 * reading share one fixed field order, so a change to one side must be matched on the other.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.CategoryData;
import com.dranotix.voltron.datamodel.common.ImageData;
import com.dranotix.voltron.datamodel.common.ReviewData;

import java.util.BitSet;
import java.util.List;

final class AutoParcel_ArtistDetailData extends ArtistDetailData {

  private final long id;
  private final String name;
  private final List<CategoryData> categories;
  private final List<ReviewData> reviews;
  private final List<ImageData> images;
  private final boolean hasBio;
  private final boolean canReview;
  private final boolean canFavorite;
  private final float rating;
  private final boolean isSinglePerformerOrBand;
  private final long reviewCt;

  private AutoParcel_ArtistDetailData(
     long id, 
     String name, 
     List<CategoryData> categories, 
     List<ReviewData> reviews, 
     List<ImageData> images, 
     boolean hasBio, 
     boolean canReview, 
     boolean canFavorite, 
     float rating, 
     boolean isSinglePerformerOrBand, 
     long reviewCt) {
    this.id = id;
    // Only the reference-typed properties are null-checked. The primitives cannot be null, and the
    // builder's bit set already guarantees that they were assigned.
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (categories == null) {
      throw new NullPointerException("Null categories");
    }
    // The list is stored as the caller's reference, so the value is only as immutable as the list
    // passed in.
    this.categories = categories;
    if (reviews == null) {
      throw new NullPointerException("Null reviews");
    }
    this.reviews = reviews;
    if (images == null) {
      throw new NullPointerException("Null images");
    }
    this.images = images;
    this.hasBio = hasBio;
    this.canReview = canReview;
    this.canFavorite = canFavorite;
    this.rating = rating;
    this.isSinglePerformerOrBand = isSinglePerformerOrBand;
    this.reviewCt = reviewCt;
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
  public List<CategoryData> categories() {
    return categories;
  }

  @Override 
  public List<ReviewData> reviews() {
    return reviews;
  }

  @Override 
  public List<ImageData> images() {
    return images;
  }

  @Override 
  public boolean hasBio() {
    return hasBio;
  }

  @Override 
  public boolean canReview() {
    return canReview;
  }

  @Override 
  public boolean canFavorite() {
    return canFavorite;
  }

  @Override 
  public float rating() {
    return rating;
  }

  @Override 
  public boolean isSinglePerformerOrBand() {
    return isSinglePerformerOrBand;
  }

  @Override 
  public long reviewCt() {
    return reviewCt;
  }

  @Override
  public String toString() {
    return "ArtistDetailData{"
        + "id=" + id
        + ", name=" + name
        + ", categories=" + categories
        + ", reviews=" + reviews
        + ", images=" + images
        + ", hasBio=" + hasBio
        + ", canReview=" + canReview
        + ", canFavorite=" + canFavorite
        + ", rating=" + rating
        + ", isSinglePerformerOrBand=" + isSinglePerformerOrBand
        + ", reviewCt=" + reviewCt
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The comparison uses accessors on the abstract type, so objects from different
    // ArtistDetailData implementations compare by value.
    if (o instanceof ArtistDetailData) {
      ArtistDetailData that = (ArtistDetailData) o;
      return (this.id == that.id())
           && (this.name.equals(that.name()))
           && (this.categories.equals(that.categories()))
           && (this.reviews.equals(that.reviews()))
           && (this.images.equals(that.images()))
           && (this.hasBio == that.hasBio())
           && (this.canReview == that.canReview())
           && (this.canFavorite == that.canFavorite())
           && (Float.floatToIntBits(this.rating) == Float.floatToIntBits(that.rating()))
           && (this.isSinglePerformerOrBand == that.isSinglePerformerOrBand())
           && (this.reviewCt == that.reviewCt());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (int) (((this.id >>> 32) ^ this.id));
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.categories.hashCode();
    h *= 1000003;
    h ^= this.reviews.hashCode();
    h *= 1000003;
    h ^= this.images.hashCode();
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    h ^= this.hasBio ? 1231 : 1237;
    h *= 1000003;
    h ^= this.canReview ? 1231 : 1237;
    h *= 1000003;
    h ^= this.canFavorite ? 1231 : 1237;
    h *= 1000003;
    // Hashes the same bit pattern that equals compares, so equal ratings always give equal hashes.
    h ^= Float.floatToIntBits(this.rating);
    h *= 1000003;
    h ^= this.isSinglePerformerOrBand ? 1231 : 1237;
    h *= 1000003;
    // The compound ^= implicitly narrows the long result to int, which gives the same value as the
    // explicit cast used for id.
    h ^= ((this.reviewCt >>> 32) ^ this.reviewCt);
    return h;
  }

  public static final Parcelable.Creator<AutoParcel_ArtistDetailData> CREATOR = new Parcelable.Creator<AutoParcel_ArtistDetailData>() {
    @Override
    public AutoParcel_ArtistDetailData createFromParcel(Parcel in) {
      return new AutoParcel_ArtistDetailData(in);
    }

    @Override
    public AutoParcel_ArtistDetailData[] newArray(int size) {
      return new AutoParcel_ArtistDetailData[size];
    }
  };

  /**
   * This class loader lets readValue resolve the classes stored inside the three lists.
   */
  private static final ClassLoader CL = AutoParcel_ArtistDetailData.class.getClassLoader();

  /**
   * The lists come back as raw List, so their element types are not checked at this point. Null
   * Boolean, Float or Long values would fail when unboxed to the primitive fields.
   */
  private AutoParcel_ArtistDetailData(Parcel in) {
    this(
      (Long) in.readValue(CL),
      (String) in.readValue(CL),
      (List) in.readValue(CL),
      (List) in.readValue(CL),
      (List) in.readValue(CL),
      (Boolean) in.readValue(CL),
      (Boolean) in.readValue(CL),
      (Boolean) in.readValue(CL),
      (Float) in.readValue(CL),
      (Boolean) in.readValue(CL),
      (Long) in.readValue(CL));
  }

  /**
   * Each primitive is boxed by writeValue. The eleven values must stay in the same order the
   * Parcel constructor reads them.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(this.id);
    dest.writeValue(this.name);
    dest.writeValue(this.categories);
    dest.writeValue(this.reviews);
    dest.writeValue(this.images);
    dest.writeValue(this.hasBio);
    dest.writeValue(this.canReview);
    dest.writeValue(this.canFavorite);
    dest.writeValue(this.rating);
    dest.writeValue(this.isSinglePerformerOrBand);
    dest.writeValue(this.reviewCt);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Mutable counterpart of the value. Each setter stores its argument and marks the bit at that
   * property's index.
   */
  static final class Builder extends ArtistDetailData.Builder {
    private long id;
    private String name;
    private List<CategoryData> categories;
    private List<ReviewData> reviews;
    private List<ImageData> images;
    private boolean hasBio;
    private boolean canReview;
    private boolean canFavorite;
    private float rating;
    private boolean isSinglePerformerOrBand;
    private long reviewCt;
    // Tracks which required properties have been set.
    private final BitSet set$ = new BitSet();

    Builder() {}

    /**
     * Calls all eleven setters, so a copied builder already passes build's check and can have
     * single properties changed before rebuilding.
     */
    Builder(ArtistDetailData source) {
      id(source.id());
      name(source.name());
      categories(source.categories());
      reviews(source.reviews());
      images(source.images());
      hasBio(source.hasBio());
      canReview(source.canReview());
      canFavorite(source.canFavorite());
      rating(source.rating());
      isSinglePerformerOrBand(source.isSinglePerformerOrBand());
      reviewCt(source.reviewCt());
    }

    @Override
    public ArtistDetailData.Builder id(long id) {
      this.id = id;
      set$.set(0);
      return this;
    }

    @Override
    public ArtistDetailData.Builder name(String name) {
      this.name = name;
      set$.set(1);
      return this;
    }

    @Override
    public ArtistDetailData.Builder categories(List<CategoryData> categories) {
      this.categories = categories;
      set$.set(2);
      return this;
    }

    @Override
    public ArtistDetailData.Builder reviews(List<ReviewData> reviews) {
      this.reviews = reviews;
      set$.set(3);
      return this;
    }

    @Override
    public ArtistDetailData.Builder images(List<ImageData> images) {
      this.images = images;
      set$.set(4);
      return this;
    }

    @Override
    public ArtistDetailData.Builder hasBio(boolean hasBio) {
      this.hasBio = hasBio;
      set$.set(5);
      return this;
    }

    @Override
    public ArtistDetailData.Builder canReview(boolean canReview) {
      this.canReview = canReview;
      set$.set(6);
      return this;
    }

    @Override
    public ArtistDetailData.Builder canFavorite(boolean canFavorite) {
      this.canFavorite = canFavorite;
      set$.set(7);
      return this;
    }

    @Override
    public ArtistDetailData.Builder rating(float rating) {
      this.rating = rating;
      set$.set(8);
      return this;
    }

    @Override
    public ArtistDetailData.Builder isSinglePerformerOrBand(boolean isSinglePerformerOrBand) {
      this.isSinglePerformerOrBand = isSinglePerformerOrBand;
      set$.set(9);
      return this;
    }

    @Override
    public ArtistDetailData.Builder reviewCt(long reviewCt) {
      this.reviewCt = reviewCt;
      set$.set(10);
      return this;
    }

    @Override
    public ArtistDetailData build() {
      // Fewer than eleven set bits means at least one property was never assigned. For example, if
      // only rating and reviewCt are missing, the message ends with " rating reviewCt".
      if (set$.cardinality() < 11) {
        String[] propertyNames = {"id", "name", "categories", "reviews", "images", "hasBio", "canReview", "canFavorite", "rating", "isSinglePerformerOrBand", "reviewCt"};
        StringBuilder missing = new StringBuilder();
        for (int i = 0; i < 11; ++i) {
          if (!set$.get(i)) {
            missing.append(' ').append(propertyNames[i]);
          }
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The constructor can still throw a NullPointerException if any of name, categories, reviews
      // or images was set to null.
      return new AutoParcel_ArtistDetailData(id,name,categories,reviews,images,hasBio,canReview,canFavorite,rating,isSinglePerformerOrBand,reviewCt);
    }
  }
}
