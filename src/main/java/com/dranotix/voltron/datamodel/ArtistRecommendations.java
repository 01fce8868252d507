/*
 * Holds an artist id and its recommended events, each reduced to an event id. No setters exist, so
 * fields are filled reflectively or stay null.
 */
package com.dranotix.voltron.datamodel;

import java.util.List;

/**
 * A recommended artist and its upcoming events.
 */
public class ArtistRecommendations {

    private String artistId;
    private List<EventRecommendation> events;

    public String artistId() {
        return artistId;
    }

    public List<EventRecommendation> eventList() {
        return events;
    }

    public static class EventRecommendation {

        private String eventId;

        public String eventId() {
            return eventId;
        }
    }
}
