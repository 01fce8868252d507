/*
 * Tests of the artist detail screen, opened with an Artist extra built the way an event's artist
 * list passes it, against the reset local server. One test checks that the bio loads and that a
 * starred favourite is still starred when the artist is opened again; the other checks that the
 * star does nothing when no artist is given.
 */
package com.dranotix.mobile.android.library.ui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;

import com.dranotix.android.shared.views.AduEventGlassImages;
import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.activity.ArtistDetailActivity;
import com.obrenor.app.model.Artist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArtistDetailFragmentTest {

    /**
     * Expected bio of artist 5001, compared as one whole visible text.
     */
    private static final String BIO = "A four-piece rock band formed in Newcastle in 2012, known for long live sets.";

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        standin.StandInServer.reset();
    }

    /** Opens the artist as the artist list of an event does: the listed artist in the ARTIST extra. */
    private static Activity openArtist(String tapId, String name) {
        Artist artist = new Artist();
        artist.setTapId(tapId);
        artist.setArtistName(name);
        Intent intent = ArtistDetailActivity.prepareActivityIntent(RuntimeEnvironment.getApplication())
                .putExtra("ARTIST", artist).putExtra("IS_ARTIST", true);
        return Robolectric.buildActivity(ArtistDetailActivity.class, intent).setup().get();
    }

    private static ImageButton star(Activity activity) {
        // The star is the favourites button inside the screen's glass images view.
        return ((AduEventGlassImages) activity.findViewById(R.id.adu_glass_images)).getFavoritesButton();
    }

    @Test
    public void artistShowsItsBioAndFavouritingPersists() {
        Activity activity = openArtist("5001", "The Tin Lanterns");
        assertTrue(AppRunner.runUntil(activity, 60000,
                () -> AppRunner.texts(activity.getWindow().getDecorView()).contains(BIO)));
        // Waits one more second after the bio appears before checking that the star starts
        // unselected.
        AppRunner.run(activity, 1000);
        assertFalse(star(activity).isSelected());

        star(activity).performClick();
        assertTrue(star(activity).isSelected());
        // Two seconds let the favourite be stored before a second screen opens.
        AppRunner.run(activity, 2000);

        Activity again = openArtist("5001", "The Tin Lanterns");
        // A fresh activity for the same tap id must load with the star already selected, which
        // shows the favourite was stored and not just kept in the old view.
        assertTrue(AppRunner.runUntil(again, 60000, () -> star(again).isSelected()));
    }

    @Test
    public void starWithoutAnArtistDoesNothing() {
        // No ARTIST extra is given.
        Intent intent = ArtistDetailActivity.prepareActivityIntent(RuntimeEnvironment.getApplication()).putExtra("IS_ARTIST", true);
        Activity activity = Robolectric.buildActivity(ArtistDetailActivity.class, intent).setup().get();
        AppRunner.run(activity, 1000);
        star(activity).performClick();
        assertFalse(star(activity).isSelected());
    }
}
