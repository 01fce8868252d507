/*
 * Immutable artist record holding an id, a name, a rank, a single-performer flag and a list of
 * images, created through the nested Builder and passed between Android components as a
 * Parcelable. Unlike the simpler builders, this Builder refuses to build until all five properties
 * have been set. writeToParcel writes the fields in declaration order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that order. equals and hashCode cover every field,
 * including the contents of the image list.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import java.util.List;

final class AutoParcel_EventDetailData_EventArtistData extends EventDetailData.EventArtistData {

    private final long id;
    private final String name;
    private final int rank;
    private final boolean isSinglePerformerOrBand;
    private final List<EventDetailData.EventImageData> images;

    private AutoParcel_EventDetailData_EventArtistData(long id, String name, int rank, boolean isSinglePerformerOrBand, List<EventDetailData.EventImageData> images) {
        this.id = id;
        this.name = name;
        this.rank = rank;
        this.isSinglePerformerOrBand = isSinglePerformerOrBand;
        this.images = images;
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
    public int rank() {
        return rank;
    }

    @Override
    public boolean isSinglePerformerOrBand() {
        return isSinglePerformerOrBand;
    }

    @Override
    public List<EventDetailData.EventImageData> images() {
        return images;
    }

    @Override
    public String toString() {
        return "EventArtistData{"
            + "id=" + id
            + ", name=" + name
            + ", rank=" + rank
            + ", isSinglePerformerOrBand=" + isSinglePerformerOrBand
            + ", images=" + images
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventDetailData.EventArtistData) {
            EventDetailData.EventArtistData that = (EventDetailData.EventArtistData) o;
            // Compares against any EventArtistData through its accessors; primitives are compared
            // with ==, and name and images allow null on both sides.
            return (this.id == that.id())
                && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
                && (this.rank == that.rank())
                && (this.isSinglePerformerOrBand == that.isSinglePerformerOrBand())
                && ((this.images == null) ? (that.images() == null) : this.images.equals(that.images()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= (this.id >>> 32) ^ this.id;
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= this.rank;
        h *= 1000003;
        // Uses 1231 for true and 1237 for false, the same values Boolean.hashCode gives, so the
        // flag always changes the hash.
        h ^= this.isSinglePerformerOrBand ? 1231 : 1237;
        h *= 1000003;
        h ^= (images == null) ? 0 : images.hashCode();
        return h;
    }

    public static final Creator<AutoParcel_EventDetailData_EventArtistData> CREATOR = new Creator<AutoParcel_EventDetailData_EventArtistData>() {
        @Override
        public AutoParcel_EventDetailData_EventArtistData createFromParcel(Parcel in) {
            return new AutoParcel_EventDetailData_EventArtistData(in);
        }

        @Override
        public AutoParcel_EventDetailData_EventArtistData[] newArray(int size) {
            return new AutoParcel_EventDetailData_EventArtistData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_EventDetailData_EventArtistData.class.getClassLoader();

    @SuppressWarnings("unchecked")
    private AutoParcel_EventDetailData_EventArtistData(Parcel in) {
        // Reads id, name, rank, flag and images in the order written; each boxed value is unboxed
        // into its primitive parameter, and the list cast is unchecked.
        this((Long) in.readValue(CL),
            (String) in.readValue(CL),
            (Integer) in.readValue(CL),
            (Boolean) in.readValue(CL),
            (List<EventDetailData.EventImageData>) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(rank);
        dest.writeValue(isSinglePerformerOrBand);
        // The images list is written element by element, so each image must itself be writable to
        // a Parcel.
        dest.writeValue(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static final class Builder extends EventDetailData.EventArtistData.Builder {
        /**
         * The boxed types let null mean never set, which build uses to tell an unset value from a
         * set 0 or false.
         */
        private Long id;
        private String name;
        private Integer rank;
        private Boolean isSinglePerformerOrBand;
        private List<EventDetailData.EventImageData> images;

        Builder() {
        }

        @Override
        public EventDetailData.EventArtistData.Builder id(long id) {
            this.id = id;
            return this;
        }

        @Override
        public EventDetailData.EventArtistData.Builder name(String name) {
            this.name = name;
            return this;
        }

        @Override
        public EventDetailData.EventArtistData.Builder rank(int rank) {
            this.rank = rank;
            return this;
        }

        @Override
        public EventDetailData.EventArtistData.Builder isSinglePerformerOrBand(boolean isSinglePerformerOrBand) {
            this.isSinglePerformerOrBand = isSinglePerformerOrBand;
            return this;
        }

        @Override
        public EventDetailData.EventArtistData.Builder images(List<EventDetailData.EventImageData> images) {
            this.images = images;
            return this;
        }

        @Override
        public EventDetailData.EventArtistData build() {
            // Collects the name of every unset property, each with a leading space; for example,
            // if only id and images are unset, missing becomes " id images".
            String missing = "";
            if (id == null) {
                missing += " id";
            }
            if (name == null) {
                missing += " name";
            }
            if (rank == null) {
                missing += " rank";
            }
            if (isSinglePerformerOrBand == null) {
                missing += " isSinglePerformerOrBand";
            }
            if (images == null) {
                missing += " images";
            }
            // Any unset property, including a null name or images, makes build throw with every
            // missing name listed.
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // All five values are non-null here, so unboxing into the constructor's primitive
            // parameters cannot fail.
            return new AutoParcel_EventDetailData_EventArtistData(this.id, this.name, this.rank, this.isSinglePerformerOrBand, this.images);
        }
    }
}
