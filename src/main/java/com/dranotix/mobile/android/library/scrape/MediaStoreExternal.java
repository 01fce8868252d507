/*
 * Scans the device's external audio MediaStore for artists. isMediaOutDated asks for the newest
 * DATE_ADDED value and compares it with the one saved in preferences. scanArtists walks every
 * track oldest first. It collects distinct artist names, posts a 30x30 album-art bitmap event for
 * each track whose art loads, and saves the last track's DATE_ADDED for the next outdated check.
 * When the store has no tracks, scanArtists posts a NoMusicFoundEvent instead and leaves the saved
 * value unchanged.
 */
package com.dranotix.mobile.android.library.scrape;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.android.shared.preferences.UserPreference;
import com.dranotix.android.shared.util.PermissionUtil;
import com.dranotix.common.TmUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

@SuppressWarnings("unused")
public class MediaStoreExternal implements ScrapeConfiguration {

    private Application appContext;

    public MediaStoreExternal(Application appContext) {
        this.appContext = appContext;
    }

    @Override
    public boolean isMediaOutDated() {
        // Despite its name, this projection selects MAX(DATE_ADDED) under the alias DATE_ADDED, so
        // the cursor returns one value: the newest date added.
        final String MIN_DATE = "MAX(" + MediaStore.Audio.Media.DATE_ADDED + ") AS " + MediaStore.Audio.Media.DATE_ADDED;
        // Without mounted external storage there is nothing to compare, so nothing counts as
        // outdated.
        if (!ToolkitHelper.isExternalStorageMounted()) {
            return false;
        }
        final String[] MEDIA_COLUMNS = new String[]{MIN_DATE};
        Timber.i("isMediaOutDated appContext=" + appContext);
        // Returns false when SharedToolkit's context is missing, since the query below uses that
        // context.
        if (SharedToolkit.getApplicationContext() == null) {
            return false;
        }
        ContentResolver contentResolver = SharedToolkit.getApplicationContext().getContentResolver();
        if (contentResolver == null) {
            Timber.i("isMediaOutDatedcontentResolver is null");
            return false;
        }
        // Without storage permission no query is made, and the method falls through to return
        // false.
        if (PermissionUtil.hasStoragePermission()) {
            //noinspection MissingPermission
            Cursor mediaCursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MEDIA_COLUMNS, null,
                    null, MediaStore.Audio.Media.DATE_ADDED + " DESC ");

            if (mediaCursor == null) {
                return false;
            }
            // Stays -1 when the cursor has no row.
            long dateAdded = -1;
            if (mediaCursor.moveToFirst()) {
                dateAdded = mediaCursor.getLong(0);
                Timber.i("MediaScrapper date_added " + dateAdded);
            }
            if (mediaCursor != null) {
                mediaCursor.close();
            }
            // Compared with the value scanArtists saved on its last run. For example, saved 1000
            // and newest 1200 make this true.
            if (dateAdded > UserPreference.getLastMediaStoreDateAddedRunMillis(SharedToolkit.getApplicationContext())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<String> scanArtists() {
        // After clean() the context is gone, so scanning returns null instead of querying.
        if (appContext == null) {
            return null;
        }
        final String[] MEDIA_COLUMNS =
                new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DATE_ADDED,
                        MediaStore.Audio.Media.ALBUM_ID,
                };

        // Ascending order makes the last row visited the newest track, which the stored value
        // after the loop relies on.
        Cursor mediaCursor = appContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MEDIA_COLUMNS, null,
                null, MediaStore.Audio.Media.DATE_ADDED + " ASC");

        // A null cursor is treated like an empty one, so only the NoMusicFoundEvent branch runs.
        int mediaCount = mediaCursor == null ? 0 : mediaCursor.getCount();
        Timber.i("MediaStoreExternal,getArtistsFromDeviceMedia,count=" + mediaCount);
        // One event instance is reused. Each successful bitmap overwrites its fields and posts the
        // same object again.
        AlbumArtScrapedEvent albumArtScrapedEvent = new AlbumArtScrapedEvent(null, null);
        Set<String> mediaArtists = new HashSet<>();
        if (mediaCount == 0) {
            EventBus.getDefault().post(new NoMusicFoundEvent());
        } else {
            int artistColumnIndex = mediaCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int artistDateAddedColumnIndex = mediaCursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
            int albumIDColumnIndex = mediaCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            String artist;
            // Holds the DATE_ADDED of the last row read, or 0 if the loop never runs.
            long artistDateAdded = 0L;
            long albumId;
            Uri albumArtURI;
            // A fresh cursor starts before the first row, so moveToNext visits every row, starting
            // at the first.
            while (mediaCursor.moveToNext()) {

                artist = mediaCursor.getString(artistColumnIndex);
                artistDateAdded = mediaCursor.getLong(artistDateAddedColumnIndex);
                albumId = mediaCursor.getLong(albumIDColumnIndex);
                // The album id is appended to this base URI. For example, album 7 gives the base
                // path followed by /7.
                Uri sArtworkUri = Uri
                        .parse("content://media/external/audio/albumart");
                albumArtURI = ContentUris.withAppendedId(sArtworkUri, albumId);

                // skip entries whose artist mentions Samsung
                if (TmUtil.isEmpty(artist) || !artist.contains("Samsung")) {
                    Timber.i("MediaStoreExternal,getArtistsFromDeviceMedia,artist=" + artist);
                    Timber.i("MediaStoreExternal,getArtistsFromDeviceMedia,artistDateAdded=" + artistDateAdded);
                    try {
                        // Tracks without artwork make getBitmap throw an IOException, which is
                        // logged and the track skipped for art only.
                        Bitmap bitmap = android.provider.MediaStore.Images.Media.getBitmap(SharedToolkit.getApplicationContext().getContentResolver(), albumArtURI);
                        if (bitmap != null) {
                            // Scaled down to 30x30 with filtering before posting, so subscribers
                            // receive a small thumbnail.
                            albumArtScrapedEvent.setBitmap(Bitmap.createScaledBitmap(bitmap, 30, 30, true));
                            albumArtScrapedEvent.setImageURI(albumArtURI);
                            EventBus.getDefault().post(albumArtScrapedEvent);
                        }
                    } catch (IOException e) {
                        FirebaseCrashlytics.getInstance().log(e.toString());
                    }
                    // The HashSet keeps one entry per artist name no matter how many tracks share
                    // it.
                    if (!TmUtil.isEmpty(artist)) {
                        mediaArtists.add(artist);
                    }
                }
            }
            // Saves the DATE_ADDED of the last row visited; the query sorts by DATE_ADDED ascending.
            // isMediaOutDated compares against this value.
            UserPreference.setLastMediaStoreDateAddedRunMillis(appContext.getApplicationContext(), artistDateAdded);
        }
        if (mediaCursor != null) {
            mediaCursor.close();
        }
        // Unlike the no-music case in CloudMusicService, this returns an empty list, not null,
        // when nothing is found.
        return new ArrayList<>(mediaArtists);
    }

    @Override
    public void clean() {
        appContext = null;
    }

    /**
     * EventBus payload holding a scaled album-art bitmap and the content URI it was loaded from.
     */
    public static class AlbumArtScrapedEvent {

        public AlbumArtScrapedEvent(Bitmap bitmap, Uri imageURI) {
            this.bitmap = bitmap;
            this.imageURI = imageURI;
        }

        private Bitmap bitmap;
        private Uri imageURI;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getImageURI() {
            return imageURI;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setImageURI(Uri imageURI) {
            this.imageURI = imageURI;
        }
    }

    /**
     * EventBus marker with no data, posted when the external audio query returns no rows.
     */
    public static class NoMusicFoundEvent {
        public NoMusicFoundEvent() {
        }
    }
}
