package com.dranotix.voltron.datamodel;

/**
 * The recommendation service's answer, as Gson reads it.
 */
public class Recommendations {

    private PersonalizedRecommendations personalizedRecommendations;

    public PersonalizedRecommendations personalizedRecommendations() {
        return personalizedRecommendations;
    }
}
