/*
 * Builds the event whose attributes hold the artist id and name exactly as passed, null values
 * included.
 */
package com.dranotix.android.shared.tracking;

/**
 * An artist added to the favourites.
 */
public class AddArtistToFavoritesParams extends EventParams {

    public AddArtistToFavoritesParams(String artistId, String artistName) {
        super("Add Artist To Favorites");
        getParams().put("Artist ID", artistId);
        getParams().put("Artist Name", artistName);
    }
}
