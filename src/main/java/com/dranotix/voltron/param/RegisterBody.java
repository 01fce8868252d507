package com.dranotix.voltron.param;

import java.util.List;

/**
 * Request body for registering to an event offered by the preregistration info: the event and
 * the ids of the legal items the user accepted.
 */
public class RegisterBody {

    private final String eventId;
    private final List<String> acceptedLegalItems;

    public RegisterBody(String eventId, List<String> acceptedLegalItems) {
        this.eventId = eventId;
        this.acceptedLegalItems = acceptedLegalItems;
    }
}
