/*
 * Stores favourite artist ids as a string set in a private preferences file. Reads use the context
 * passed in, and writes use the application context.
 */
package com.dranotix.android.shared.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranotix.android.shared.SharedToolkit;
import com.obrenor.app.model.Artist;

import java.util.HashSet;
import java.util.Set;

/**
 * The favourite artists kept on the device, by TAP id.
 */
public final class FavoritesUtil {

    private static final String PREFS_NAME = "tm_favorites";
    private static final String KEY_FAVORITE_ARTISTS = "favorite_artist_ids";

    private FavoritesUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isFavorite(Context context, Artist artist) {
        // A missing set counts as empty, so no artist is a favourite yet.
        return prefs(context).getStringSet(KEY_FAVORITE_ARTISTS, new HashSet<String>()).contains(artist.getTapId());
    }

    public static void insertFavorite(Artist artist) {
        update(artist, true);
    }

    public static void removeFavoriteFromPreference(Artist artist) {
        update(artist, false);
    }

    private static void update(Artist artist, boolean favorite) {
        SharedPreferences prefs = prefs(SharedToolkit.getApplicationContext());
        // Copies the stored set before changing it, because the set that getStringSet returns must
        // not be modified, and writing back that same instance may not be saved.
        Set<String> ids = new HashSet<>(prefs.getStringSet(KEY_FAVORITE_ARTISTS, new HashSet<String>()));
        if (favorite) {
            // Adding an id that is already present, or removing an absent one, leaves the set
            // unchanged.
            ids.add(artist.getTapId());
        } else {
            ids.remove(artist.getTapId());
        }
        // apply() updates the in-memory value at once and writes to disk asynchronously.
        prefs.edit().putStringSet(KEY_FAVORITE_ARTISTS, ids).apply();
    }
}
