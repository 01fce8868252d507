/*
 * Callbacks for an artist's upcoming events: success with the events, a separate signal for no
 * events, failure with the error, and finish.
 */
package com.dranotix.mobile.android.library.listener;

import com.obrenor.app.model.Event;

import java.util.List;

/**
 * Receives the outcome of GetUpcomingEventsForArtistHandler.
 */
public interface GetUpcomingEventsListener {
    void onGetUpcomingEventsSuccess(List<Event> events);

    void onEmptyUpcomingEvents();

    void onGetUpcomingEventsFailure(Throwable e);

    void onGetUpcomingEventsFinish();
}
