/*
 * Fetches event EV1006 through the same handler the event details screen uses, then hosts the
 * artist tab fragment for that event in a bare AppCompatActivity. The test checks that both of the
 * event's artists are listed and that tapping one starts ArtistDetailActivity carrying that
 * artist, identified by its tap id.
 */
package com.dranotix.mobile.android.library.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.mobile.android.library.activity.ArtistDetailActivity;
import com.dranotix.mobile.android.library.handlers.TapEventDetailsHandler;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArtistDetailTabFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        standin.StandInServer.reset();
    }

    /** The event as the event details screen fetches it (the handler holds its listener weakly). */
    private static Event fetchEvent(String eventId) {
        // One-slot array that the anonymous listener can write to: success stores the Event and
        // failure stores the Throwable, so a non-null slot means the fetch has ended either way.
        Object[] result = new Object[1];
        // Only success and failure record anything; the other callbacks stay empty because the
        // wait watches only the slot.
        TapEventDetailsHandler.TapEventDetailsRequestListener listener = new TapEventDetailsHandler.TapEventDetailsRequestListener() {
            public void onTapEventDetailsRequestSuccess(Event event) {
                result[0] = event;
            }

            public void onTapEventDetailsRequestFailure(Throwable throwable) {
                result[0] = throwable;
            }

            public void onTapEventDetailsRequestFinish() {
            }

            public void onTapEventDetailsOnsaleRefresh(Event event) {
            }

            public void onNoTappedEventResponse() {
            }

            public void onTapEventDetailsDiscreteIdRequestSuccess(Event event) {
            }
        };
        new TapEventDetailsHandler(listener).start(eventId, null);
        // The null activity makes the wait independent of any screen.
        assertTrue(AppRunner.runUntil(null, 60000, () -> result[0] != null));
        // When the fetch failed, the message shows the throwable.
        assertTrue(String.valueOf(result[0]), result[0] instanceof Event);
        return (Event) result[0];
    }

    @Test
    public void artistTabOfAnEventWithSeveralArtistsListsThemAndOpensOne() {
        Event event = fetchEvent("EV1006");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ArtistDetailTabFragment.init(event, false)).commitNow();
        AppRunner.run(host, 500);
        List<String> texts = AppRunner.texts(host.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Mira Solano") && texts.contains("The Tin Lanterns"));

        ViewFinder.click(host.getWindow().getDecorView(), "The Tin Lanterns");
        AppRunner.run(host, 500);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ArtistDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Tap id 5001 is the artist named "The Tin Lanterns" in the other tests.
        assertEquals("5001", ((Artist) intent.getSerializableExtra("ARTIST")).getTapId());
    }
}
