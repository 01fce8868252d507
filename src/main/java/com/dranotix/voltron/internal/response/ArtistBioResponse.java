/*
 * Gson model of an artist biography reply: one artist with an id and its short and full bio texts.
 */
package com.dranotix.voltron.internal.response;

import com.google.gson.annotations.SerializedName;

public class ArtistBioResponse {
    public Artist artist;

    public static class Artist {
        public long id;
        @SerializedName("short_bio")
        public String shortBio;
        public String bio;
    }
}
