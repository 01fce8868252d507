/*
 * Reads artists from the Google Play Music content provider. isMediaOutDated queries the audio
 * table, collects distinct artist names into artistNames and keeps the id of the first row seen
 * for each name. It then stores the highest such id in preferences and reports whether that id is
 * newer than the one stored before. scanArtists reads the artists table through a
 * ContentProviderClient and returns the distinct names, or null when none were found. clean drops
 * the application reference.
 */
package com.dranotix.mobile.android.library.scrape;

import android.app.Application;
import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.preferences.UserPreference;
import com.dranotix.common.TmUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

@SuppressWarnings("unused")
public class CloudMusicService implements ScrapeConfiguration {

    /**
     * Base, artists, audio and playlists URIs of the music content provider. Only the artists and
     * audio URIs are queried here.
     */
    private static final String GOOGLE_CLOUD_MUSIC_AUTHORITY = "content://com.google.android.music.MusicContent";
    private static final String GOOGLE_CLOUD_MUSIC_AUTHORITY_ARTISTS = "content://com.google.android.music.MusicContent/artists";
    private static final String GOOGLE_CLOUD_MUSIC_AUTHORITY_AUDIO = "content://com.google.android.music.MusicContent/audio";
    private static final String GOOGLE_CLOUD_MUSIC_AUTHORITY_PLAYLISTS = "content://com.google.android.music.MusicContent/playlists";

    private Application appContext;

    /**
     * Null until isMediaOutDated runs. Each run replaces it with a new set of artist names.
     */
    private Set<String> artistNames = null;

    public CloudMusicService(Application appContext) {
        this.appContext = appContext;
    }

    @Override
    public boolean isMediaOutDated() {
        if (SharedToolkit.getApplicationContext() == null) {
            return false;
        }
        Cursor cur = null;
        try {
            // A SecurityException, for example a missing provider permission, is logged and leaves
            // cur null. The method then returns false.
            cur = SharedToolkit.getApplicationContext().getContentResolver().query(
                    Uri.parse(GOOGLE_CLOUD_MUSIC_AUTHORITY_AUDIO),
                    new String[]{"_id", "artist"}, null, null, null);
        } catch (SecurityException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
        if (cur == null) {
            return false;
        }
        // The set is sized to the row count. Its add() result is used below to spot artist names
        // already seen.
        artistNames = new HashSet<>(cur.getCount());
        final List<Long> artistIdsList = new ArrayList<>();
        // The first row's id is added unconditionally. After that, only rows whose artist name is
        // new add an id. For example, rows (3,A),(9,A),(5,B) give ids [3,5].
        if (cur.moveToFirst()) {
            artistIdsList.add(cur.getLong(0));
            Timber.i("CloudMusic Artist" + cur.getString(1));
            //add artist if not added already
            artistNames.add(cur.getString(1));
        }
        // moveToNext continues from the row moveToFirst reached. On an empty cursor it returns
        // false, so the loop never runs.
        while (cur.moveToNext()) {
            //add artist if not added already
            String artistname = cur.getString(1);
            if (artistNames.add(artistname)) {
                artistIdsList.add(cur.getLong(0));
            }
        }
        if (cur != null) {
            cur.close();
        }
        // Sorting puts the largest id last. For example, ids [12,5,40] become [5,12,40] and 40 is
        // taken. With no ids the value stays 0.
        long artistIdLatest = 0;
        if (!TmUtil.isEmpty(artistIdsList)) {
            Collections.sort(artistIdsList);
            artistIdLatest = artistIdsList.get(artistIdsList.size() - 1);
        }
        // The stored id must be read before the line below overwrites it, or the comparison would
        // always see equal values.
        long artistIdStored = UserPreference.getLastCloudMusicServiceAddedId(SharedToolkit.getApplicationContext());
        Timber.i("CloudMusicService ArtistId latest  " + artistIdLatest);
        // The newest id is stored. The music is outdated only when that id is later than the one
        // stored before.
        UserPreference.setLastCloudMusicServiceAddedId(SharedToolkit.getApplicationContext(), artistIdLatest);
        // For example, stored 40 and latest 40 give false, while stored 40 and latest 52 give
        // true.
        return artistIdLatest > artistIdStored;
    }

    @Override
    public List<String> scanArtists() {
        Uri mediaProviderUri = Uri.parse(GOOGLE_CLOUD_MUSIC_AUTHORITY_ARTISTS);
        Set<String> mediaArtists = new HashSet<>();
        try {
            // acquireContentProviderClient returns null when no provider matches the URI. Scanning
            // is then skipped and the method returns null.
            ContentProviderClient cloudCPC = SharedToolkit.getApplicationContext().getContentResolver().acquireContentProviderClient(mediaProviderUri);
            if (cloudCPC != null) {
                Cursor mediaCursor = null;
                try {
                    mediaCursor = cloudCPC.query(
                            mediaProviderUri,
                            new String[]{"artist"},
                            null,
                            null,
                            null);

                    if (mediaCursor != null) {
                        // getColumnIndex returns -1 if the column is absent, and getString would
                        // then throw. That exception is caught by the outer catch.
                        int scrapedColumnIndex = mediaCursor.getColumnIndex("artist");
                        if (mediaCursor.moveToFirst()) {
                            mediaArtists.add(mediaCursor.getString(scrapedColumnIndex));
                            while (mediaCursor.moveToNext()) {
                                //add artist if not added already
                                Timber.i("CloudMusic Artist" + mediaCursor.getString(scrapedColumnIndex));
                                mediaArtists.add(mediaCursor.getString(scrapedColumnIndex));
                            }
                        }
                    }
                } finally {
                    if (mediaCursor != null) {
                        mediaCursor.close();
                    }
                    // The cursor is closed and the client released on every path.
                    cloudCPC.release();
                }
            }
        } catch (Exception e) {
            // Any failure, including a security or provider error, is printed and results in
            // whatever artists were gathered before it.
            e.printStackTrace();
        }
        // Returns null rather than an empty list when nothing was found, so callers must check for
        // null.
        if (TmUtil.isEmpty(mediaArtists)) {
            return null;
        }
        return new ArrayList<>(mediaArtists);
    }

    @Override
    public void clean() {
        // Releases the Application reference. The query methods use SharedToolkit's context
        // instead of this field.
        this.appContext = null;
    }
}
