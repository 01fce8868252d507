/*
 * Hosts the set list fragment in the nested Host activity, passing the artist, set list id and
 * artist name as extras on the Host intent, then waits for the reset server's set list songs to
 * show. The songs are checked together from one snapshot of the visible texts.
 */
package com.dranotix.mobile.android.library.ui.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.mobile.android.library.AppRunner;
import com.obrenor.app.model.Artist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetListDetailFragmentTest {

    /** Nothing in the app hosts the set list screen: a plain activity does here, as its fragment expects. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fragment is created with no arguments bundle, so the extras on the Host intent
            // are all it is given; commitNow makes its views exist by the time setup() returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SetListDetailFragment()).commitNow();
        }
    }

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        standin.StandInServer.reset();
    }

    @Test
    public void setListListsItsSongs() {
        Artist artist = new Artist();
        artist.setTapId("5001");
        artist.setArtistName("The Tin Lanterns");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class)
                .putExtra("ARTIST", artist).putExtra("SETLIST_ID", "SL1").putExtra("ARTIST_NAME", "The Tin Lanterns");
        Host host = Robolectric.buildActivity(Host.class, intent).setup().get();
        // Waits on one song, then checks the remaining texts from a single snapshot.
        assertTrue(AppRunner.runUntil(host, 60000,
                () -> AppRunner.texts(host.getWindow().getDecorView()).contains("Night Ferry")));
        List<String> texts = AppRunner.texts(host.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Lamp Light") && texts.contains("Copper Sky")
                && texts.contains("Harbour Arena"));
    }
}
