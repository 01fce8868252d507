/*
 * Wraps the list of ArtistRecommendations; artists() returns the field itself, or null when it was
 * never set.
 */
package com.dranotix.voltron.datamodel;

import java.util.List;

public class PersonalizedRecommendations {

    private List<ArtistRecommendations> artists;

    public List<ArtistRecommendations> artists() {
        return artists;
    }
}
