/*
 * Starts GetLightEventsHandler for market 701 against the server and keeps the list its success
 * callback returns; the failure callback fails the test instead. Every returned venue has to lie
 * strictly inside the Sydney box. The distinct venue names must be exactly the two expected, there
 * must be four events, and the handler must have marked the end of the list.
 */
package com.dranotix.mobile.android.library.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.voltron.datamodel.SearchResultsEventData;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Nearby tab's light-event fetch: the events of the market whose box the map shows, each with
 * its venue's coordinates for the map and the carousel.
 */
@RunWith(RobolectricTestRunner.class)
public class GetLightEventsHandlerTest {

    /**
     * Written by the success callback and polled by the wait, so null means no result yet.
     */
    private List<SearchResultsEventData> found;

    @Test
    public void fetchReturnsTheEventsAtVenuesInTheMarketBox() {
        AppRunner.startServer();
        GetLightEventsHandler handler = new GetLightEventsHandler();
        handler.setCallback(new GetLightEventsHandler.EventsCallback() {
            @Override
            public void onEventLoadSuccess(List<SearchResultsEventData> events, boolean isCompleted) {
                found = events;
            }

            @Override
            public void onEventLoadFailure() {
                throw new AssertionError("light event fetch failed");
            }
        });
        handler.start(701);
        // Passes null because no activity is involved in this wait.
        assertTrue(AppRunner.runUntil(null, 20000, () -> found != null));

        // A TreeSet reduces the four events to their distinct venue names for the set comparison.
        Set<String> venues = new TreeSet<>();
        for (SearchResultsEventData event : found) {
            venues.add(event.venue().name());
            // the stand-in's Sydney box: north -33.5, south -34.2, east 151.4, west 150.6
            assertNotNull(event.venue().latitude());
            // Both bounds are strict, so a venue exactly on the box edge would fail.
            assertTrue(event.venue().latitude() < -33.5 && event.venue().latitude() > -34.2);
            assertTrue(event.venue().longitude() < 151.4 && event.venue().longitude() > 150.6);
        }
        assertEquals(Set.of("Harbour Arena", "Park Theatre"), venues);
        assertEquals(4, found.size());
        // Only a true endOfList passes, meaning no further page is expected after these four
        // events.
        assertTrue(handler.endOfList);
    }
}
