/*
 * Runs MediaScraperService's music-library scan and CloudMusicService against DeviceMusic, a
 * content provider. DeviceMusic is registered under the "media" authority and under the cloud
 * music authority. The tests then ask the server which artists it reports as favourites.
 * DeviceMusic chooses its answer by projection width alone: two columns give the cloud songs, one
 * column gives the newest timestamp, and any other width gives the four device songs.
 * musicLibraryScan must run before a service start, because it turns on the scrape preference,
 * grants storage read permission, mounts external storage and registers the provider. The static
 * slowStore latch holds the one-column query open so a test can start the service again mid-scan.
 */
package com.dranotix.mobile.android.library.dataservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.mobile.android.library.scrape.CloudMusicService;
import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Artist;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaScraperServiceTest {

    /** While set, the query for the newest song waits for it, as a slow media store does. */
    private static volatile CountDownLatch slowStore;

    /** The device's music: the media store's external audio, and the cloud music app's songs. */
    public static class DeviceMusic extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri, selection and sort order are ignored, and a null projection would throw
            // here, so every caller must name its columns.
            if (projection.length == 2) {
                MatrixCursor cloudSongs = new MatrixCursor(projection);
                // Two cloud songs share an artist, and the third spells its name in lower case
                // while the test later asks about "The Tin Lanterns".
                cloudSongs.addRow(new Object[] {11, "Mira Solano"});
                cloudSongs.addRow(new Object[] {12, "Mira Solano"});
                cloudSongs.addRow(new Object[] {13, "the tin lanterns"});
                return cloudSongs;
            }
            if (projection.length == 1) {
                // Blocks the querying thread until the latch is counted down. On interrupt it
                // restores the flag and still returns the row.
                if (slowStore != null) {
                    try {
                        slowStore.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                MatrixCursor newest = new MatrixCursor(projection);
                // This value equals the largest third-column value among the device songs, the one
                // in the fourth row.
                newest.addRow(new Object[] {1700000300L});
                return newest;
            }
            MatrixCursor songs = new MatrixCursor(projection);
            // Values go in by position, so the scan's projection must name exactly four columns
            // that match this order.
            songs.addRow(new Object[] {1, "Mira Solano", 1700000100L, 7});
            songs.addRow(new Object[] {2, "the tin lanterns", 1700000200L, 8});
            songs.addRow(new Object[] {3, "Unknown Busker", 1700000250L, 9});
            songs.addRow(new Object[] {4, "Facebook", 1700000300L, 10});
            return songs;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        standin.StandInServer.reset();
    }

    @After
    public void tearDown() throws Exception {
        standin.StandInServer.reset();
    }

    /** Whether the artist page would show the artist as a favourite. */
    private static Boolean isFavorite(String tapId, String name) {
        Artist artist = new Artist();
        artist.setTapId(tapId);
        artist.setArtistName(name);
        AtomicReference<Boolean> favorite = new AtomicReference<>();
        DataServices.isArtistFavorite(artist, new DataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                favorite.set(result);
            }

            @Override
            public void onFailure(Throwable throwable) {
                throw new AssertionError(throwable);
            }

            @Override
            public void onProgress(Progress progress) {
            }

            @Override
            public void onFinish() {
            }
        });
        AppRunner.runUntil(null, 20000, () -> favorite.get() != null);
        return favorite.get();
    }

    /** The scan of the music library, as the start-up asks for it, on a device whose settings allow it. */
    private static Intent musicLibraryScan() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the preference synchronously, so the setting is in place before the
        // service reads it.
        app.getSharedPreferences("tm_app_preference", Context.MODE_PRIVATE).edit().putBoolean("media_scrape_enabled", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers DeviceMusic under "media", the authority that MediaStore's URIs use, so the
        // scan's queries reach it.
        Robolectric.setupContentProvider(DeviceMusic.class, "media");
        return new Intent(MediaScraperService.START_MEDIA_SCRAPER).setPackage(app.getPackageName())
                .putExtra(MediaScraperService.SCRAPE_MUSIC_LIBRARY, true);
    }

    @Test
    public void aMusicLibraryScanFavouritesTheArtistsFoundOnTheDevice() {
        // Creates the service and delivers the scan intent once, with flags 0 and start id 1.
        Robolectric.buildService(MediaScraperService.class, musicLibraryScan()).create().startCommand(0, 1);

        // Polls the server until the scan has marked 5002 as a favourite. The other two checks
        // then run once each, because the scan's results are already in.
        assertTrue(AppRunner.runUntil(null, 30000, () -> isFavorite("5002", "Mira Solano")));
        assertTrue(isFavorite("5001", "The Tin Lanterns"));
        assertFalse(isFavorite("5003", "Southern Waves FC"));
    }

    @Test
    public void aStartDuringAScanLetsTheScanEndAndItsThreadWithIt() {
        Intent scan = musicLibraryScan();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from every thread, so a crash on the scan's thread shows up
        // in the final check.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        slowStore = new CountDownLatch(1);
        try {
            ServiceController<MediaScraperService> service = Robolectric.buildService(MediaScraperService.class, scan)
                    .create().startCommand(0, 1);
            // Waits until AppRunner reports a thread in DeviceMusic, meaning the first scan is
            // blocked on the latch.
            assertTrue(AppRunner.runUntil(null, 30000, () -> AppRunner.threadIn(DeviceMusic.class.getName())));
            // Delivers the same intent again, with start id 2, while the first scan is still
            // blocked.
            service.withIntent(scan).startCommand(0, 2);
            slowStore.countDown();

            assertTrue(AppRunner.runUntil(null, 30000, () -> isFavorite("5002", "Mira Solano")));
            // After the scan delivers its result, no thread may remain in ScrapeRunnable, and no
            // thread may have crashed.
            assertTrue(AppRunner.runUntil(null, 30000,
                    () -> !AppRunner.threadIn(MediaScraperService.class.getName() + "$ScrapeRunnable")));
            assertEquals(List.of(), crashes);
        } finally {
            // Clears the latch and restores the previous handler even on failure, so later tests
            // query without waiting.
            slowStore = null;
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void cloudMusicWithNoNewArtistIsNotScannedAgain() {
        // Registers DeviceMusic under the cloud music authority, where the two-column query
        // returns the three cloud songs.
        Robolectric.setupContentProvider(DeviceMusic.class, "com.google.android.music.MusicContent");
        CloudMusicService cloudMusic = new CloudMusicService(RuntimeEnvironment.getApplication());
        // The first check finds the songs out of date, and an immediate second check with the same
        // songs must not.
        assertTrue(cloudMusic.isMediaOutDated());
        assertFalse(cloudMusic.isMediaOutDated());
    }
}
