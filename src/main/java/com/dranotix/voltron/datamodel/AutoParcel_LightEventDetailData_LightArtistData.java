/*
 * Holds one artist entry (name, numeric id, url and a list of images) and carries it across
 * Android Parcels. The Builder tracks in a BitSet which of the four properties were set, and build
 * refuses to proceed until all are. CREATOR rebuilds an instance by reading the four values in the
 * order writeToParcel wrote them. Both routes go through the private constructor, which rejects
 * null name, url and images.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;
import java.util.List;

final class AutoParcel_LightEventDetailData_LightArtistData extends LightEventDetailData.LightArtistData {

    /**
     * The Parcel machinery looks this up by name to rebuild instances. createFromParcel goes
     * through the Parcel constructor, and newArray only allocates.
     */
    public static final Parcelable.Creator<AutoParcel_LightEventDetailData_LightArtistData> CREATOR = new Parcelable.Creator<AutoParcel_LightEventDetailData_LightArtistData>() {
        @Override
        public AutoParcel_LightEventDetailData_LightArtistData createFromParcel(Parcel p) {
            return new AutoParcel_LightEventDetailData_LightArtistData(p);
        }

        @Override
        public AutoParcel_LightEventDetailData_LightArtistData[] newArray(int size) {
            return new AutoParcel_LightEventDetailData_LightArtistData[size];
        }
    };
    /**
     * Class loader passed to readValue so that the image objects inside the list can be resolved
     * when reading.
     */
    @SuppressWarnings("all")
    private static final ClassLoader CL = AutoParcel_LightEventDetailData_LightArtistData.class.getClassLoader();

    private final String name;
    private final long id;
    private final String url;
    private final List<LightImageData> images;

    /**
     * id is a primitive long, so zero and negative ids are accepted. Among the three references,
     * the first null one throws NullPointerException naming it. The images list is kept as the
     * reference given.
     */
    private AutoParcel_LightEventDetailData_LightArtistData(
            String name,
            long id,
            String url,
            List<LightImageData> images) {
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        this.id = id;
        if (url == null) {
            throw new NullPointerException("Null url");
        }
        this.url = url;
        if (images == null) {
            throw new NullPointerException("Null images");
        }
        this.images = images;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public List<LightImageData> images() {
        return images;
    }

    @Override
    public String toString() {
        return "LightArtistData{"
                + "name=" + name + ", "
                + "id=" + id + ", "
                + "url=" + url + ", "
                + "images=" + images
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares with any LightArtistData through its accessors. null and other types give
        // false, and id is compared with ==.
        if (o instanceof LightEventDetailData.LightArtistData) {
            LightEventDetailData.LightArtistData that = (LightEventDetailData.LightArtistData) o;
            return this.name.equals(that.name())
                    && this.id == that.id()
                    && this.url.equals(that.url())
                    && this.images.equals(that.images());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same scheme as the event class: multiply by 1000003, then XOR in the next
        // field. id is folded from 64 to 32 bits by XORing its halves, so an id of 0 adds 0.
        int h = 1;
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= (int) ((id >>> 32) ^ id);
        h *= 1000003;
        h ^= url.hashCode();
        h *= 1000003;
        h ^= images.hashCode();
        return h;
    }

    /**
     * The read order must stay name, id, url, images to match writeToParcel. The (long) cast
     * unboxes the Long that writeValue stored for id.
     */
    private AutoParcel_LightEventDetailData_LightArtistData(Parcel in) {
        this(
                (String) in.readValue(CL),
                (long) in.readValue(CL),
                (String) in.readValue(CL),
                (List<LightImageData>) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name());
        dest.writeValue(id());
        dest.writeValue(url());
        dest.writeValue(images());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Bits 0 to 3 stand for name, id, url and images. A setter marks its bit even when given null,
     * and the copy constructor marks all four.
     */
    static final class Builder extends LightEventDetailData.LightArtistData.Builder {
        private String name;
        private long id;
        private String url;
        private List<LightImageData> images;
        private final BitSet set$ = new BitSet();

        Builder() {
        }

        Builder(LightEventDetailData.LightArtistData source) {
            name(source.name());
            id(source.id());
            url(source.url());
            images(source.images());
        }

        @Override
        public LightEventDetailData.LightArtistData.Builder name(String name) {
            this.name = name;
            set$.set(0);
            return this;
        }

        @Override
        public LightEventDetailData.LightArtistData.Builder id(long id) {
            this.id = id;
            set$.set(1);
            return this;
        }

        @Override
        public LightEventDetailData.LightArtistData.Builder url(String url) {
            this.url = url;
            set$.set(2);
            return this;
        }

        @Override
        public LightEventDetailData.LightArtistData.Builder images(List<LightImageData> images) {
            this.images = images;
            set$.set(3);
            return this;
        }

        /**
         * With fewer than four bits set, throws IllegalStateException listing the missing names in
         * bit order. For example, setting only name and url gives "Missing required properties: id
         * images".
         */
        @Override
        public LightEventDetailData.LightArtistData build() {
            if (set$.cardinality() < 4) {
                String[] propertyNames = {
                        "name",
                        "id",
                        "url",
                        "images"};
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoParcel_LightEventDetailData_LightArtistData(
                    this.name,
                    this.id,
                    this.url,
                    this.images);
        }
    }
}
