package com.dranotix.presencesdk.event_tickets.details.additional_info;

/**
 * Fetches the additional info of an event's tickets.
 */
public interface AdditionalInfoRepo {
    void fetch();
}
