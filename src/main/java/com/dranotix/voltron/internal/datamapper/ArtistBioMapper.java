/*
 * Maps a Retrofit artist-bio response to ArtistBioData, copying the artist's id and renaming
 * shortBio to shortBiography and bio to biography.
 */
package com.dranotix.voltron.internal.datamapper;

import com.dranotix.voltron.datamodel.ArtistBioData;
import com.dranotix.voltron.internal.DataMapper;
import com.dranotix.voltron.internal.response.ArtistBioResponse;

import retrofit2.Response;

/**
 * A response without an artist maps to null.
 */
public class ArtistBioMapper extends DataMapper<Response<ArtistBioResponse>, ArtistBioData> {
    @Override
    public ArtistBioData mapResponse(Response<ArtistBioResponse> serializeResponse) {
        ArtistBioResponse response = serializeResponse.body();
        // Retrofit's body() is null for an unsuccessful response, so that case also maps to null
        // rather than throwing.
        if (response == null || response.artist == null) {
            return null;
        }
        return ArtistBioData.builder()
                .id(response.artist.id)
                .shortBiography(response.artist.shortBio)
                .biography(response.artist.bio)
                .build();
    }
}
