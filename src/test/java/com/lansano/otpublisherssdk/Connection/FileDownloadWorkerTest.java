/*
 * Runs FileDownloadWorker directly, the way WorkManager would, against the consent endpoints of
 * the server that AppRunner starts. runWorker builds the input data from a base URL and a JSON
 * array of file URLs, creates the worker through the default factory and waits on its start. The
 * tests then check the saved file, the status values written to the SDK's shared preferences, and
 * the download status in StatusStore.
 */
package com.lansano.otpublisherssdk.Connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.dranotix.mobile.android.library.AppRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.internal.core.StatusStore;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadWorkerTest {

    private static final String BASE_URL = "https://consent.prod.example/";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        // Clears server state left by other tests.
        standin.StandInServer.reset();
    }

    /** Runs the worker as WorkManager does: created by class name from its input data, then started. */
    private ListenableWorker.Result runWorker(String fileUrls) throws Exception {
        Data input = new Data.Builder()
                .putString("ot_work_manager_base_url", BASE_URL)
                .putString("ot_work_manager_file_end_point", fileUrls)
                .build();
        // The run attempt count is 0 and work runs on the calling thread through Runnable::run;
        // the remaining collaborators are left null.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        // The default factory creates the worker by reflection from the class name, falling back
        // to it when no other factory applies.
        ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(context, FileDownloadWorker.class.getName(), params);
        // Blocks for up to 30 s waiting for the worker's result.
        return worker.startWork().get(30, TimeUnit.SECONDS);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("com.lansano.otpublisherssdk.Internal.preference", Context.MODE_PRIVATE);
    }

    @Test
    public void downloadsTheConsentDataIntoFilesAndRecordsSuccess() throws Exception {
        assertEquals(ListenableWorker.Result.success(), runWorker("[\"" + BASE_URL + "consent/banner.json\"]"));

        // The file is stored under the files directory at consent/banner.js, with the .json name
        // turned into .js.
        File saved = new File(context.getFilesDir(), "consent/banner.js");
        assertEquals("{\"culture\":{\"bannerTitle\":\"We value your privacy\"}}",
                new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // 1 marks a completed download; -1 is the default returned when nothing was written.
        assertEquals(1L, prefs().getLong("OT_FILE_DOWNLOADED_STATUS", -1));
        assertTrue(prefs().getLong("LAST_DOWNLOADED_TIMESTAMP", 0) > 0);
        // After this download, APP_SHOULD_SHOW_BANNER is stored as 0.
        assertEquals(0, prefs().getInt("APP_SHOULD_SHOW_BANNER", -1));
        // Status 4 follows a successful run, and 3 a failed one, as the next test shows.
        assertEquals(4, StatusStore.getInstance().downloadStatus.getStatus());
    }

    @Test
    public void aFailedDownloadReportsInterruptedAndKeepsTheEarlierCache() throws Exception {
        // A URL the server does not serve: the status becomes 3 and no success flag is written.
        runWorker("[\"" + BASE_URL + "nothing/here.json\"]");
        assertEquals(3, StatusStore.getInstance().downloadStatus.getStatus());
        assertEquals(-1L, prefs().getLong("OT_FILE_DOWNLOADED_STATUS", -1));

        // A good download first, so that a cache and a timestamp exist.
        runWorker("[\"" + BASE_URL + "consent/banner.json\"]");
        long downloaded = prefs().getLong("LAST_DOWNLOADED_TIMESTAMP", 0);
        // One of the two files fails, so the run counts as failed, but the earlier success flag
        // and timestamp stay as they were.
        runWorker("[\"" + BASE_URL + "consent/banner.json\", \"" + BASE_URL + "nothing/here.json\"]");
        assertEquals(3, StatusStore.getInstance().downloadStatus.getStatus());
        assertEquals(1L, prefs().getLong("OT_FILE_DOWNLOADED_STATUS", -1));
        assertEquals(downloaded, prefs().getLong("LAST_DOWNLOADED_TIMESTAMP", 0));
    }
}
