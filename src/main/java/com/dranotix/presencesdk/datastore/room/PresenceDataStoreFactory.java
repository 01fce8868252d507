package com.dranotix.presencesdk.datastore.room;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the member store's database tasks, one at a time, off the calling thread.
 */
public class PresenceDataStoreFactory {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static Future<?> launchTask(Runnable task) {
        return EXECUTOR.submit(task);
    }
}
