/*
 * Holds a single image link string, made through LightImageData.create rather than a builder.
 * Parcel support writes and reads just that one value, and equals and hashCode depend on the link
 * alone.
 */
package com.dranotix.voltron.datamodel;

import android.os.Parcel;

final class AutoParcel_LightEventDetailData_LightArtistData_LightImageData extends LightEventDetailData.LightArtistData.LightImageData {

    private final String link;

    /**
     * Package-private rather than private, because LightImageData.create in the parent type calls
     * it directly. A null link is accepted.
     */
    AutoParcel_LightEventDetailData_LightArtistData_LightImageData(String link) {
        this.link = link;
    }

    @Override
    public String link() {
        return link;
    }

    @Override
    public String toString() {
        return "LightImageData{"
            + "link=" + link
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LightEventDetailData.LightArtistData.LightImageData) {
            LightEventDetailData.LightArtistData.LightImageData that = (LightEventDetailData.LightArtistData.LightImageData) o;
            return ((this.link == null) ? (that.link() == null) : this.link.equals(that.link()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, multiplies by 1000003, then XORs in the link's hash. A null link gives
        // 1000003, and a link whose hash is 1 gives 1000002.
        int h = 1;
        h *= 1000003;
        h ^= (link == null) ? 0 : link.hashCode();
        return h;
    }

    /**
     * Android looks this field up by the exact name CREATOR to turn Parcel data back into this
     * type, so it must stay public, static and named that way.
     */
    public static final Creator<AutoParcel_LightEventDetailData_LightArtistData_LightImageData> CREATOR = new Creator<AutoParcel_LightEventDetailData_LightArtistData_LightImageData>() {
        @Override
        public AutoParcel_LightEventDetailData_LightArtistData_LightImageData createFromParcel(Parcel in) {
            return new AutoParcel_LightEventDetailData_LightArtistData_LightImageData(in);
        }

        @Override
        public AutoParcel_LightEventDetailData_LightArtistData_LightImageData[] newArray(int size) {
            return new AutoParcel_LightEventDetailData_LightArtistData_LightImageData[size];
        }
    };

    private static final ClassLoader CL = AutoParcel_LightEventDetailData_LightArtistData_LightImageData.class.getClassLoader();

    private AutoParcel_LightEventDetailData_LightArtistData_LightImageData(Parcel in) {
        this((String) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
