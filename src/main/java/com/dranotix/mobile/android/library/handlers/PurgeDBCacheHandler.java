/*
 * Runs the DataServices cache purge on upgrade and, when it finishes, moves the AppInitializer on.
 * Success, failure and progress are only logged. The initializer therefore advances from onFinish
 * whether the purge succeeded or failed.
 */
package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.AppInitializer;
import com.dranotix.mobile.android.library.dataservices.DataServices;

import timber.log.Timber;

/**
 * Class to purge the App Db cache on upgrade, then move the AppInitializer to its next step.
 */
public class PurgeDBCacheHandler implements DataCallback<Boolean>{

    /**
     * Used only from onFinish, to advance the startup sequence.
     */
    AppInitializer appInitializer;
    DataActionHandler handler;

    public PurgeDBCacheHandler(AppInitializer appInitializer) {
        this.appInitializer = appInitializer;
    }

    public void start() {

        Timber.i("AppInitializer,CategoryRequestHandler,start");

        handler = DataServices.purgeDBCacheOnUpgrade(this);
    }

    @Override
    public void onFailure(Throwable e) {
        Timber.i("AppInitializer,CategoryRequestHandler,onFailure");
    }

    @Override
    public void onSuccess(Boolean bool) {
        Timber.i("AppInitializer,CategoryRequestHandler,onSuccess");
    }

    @Override
    public void onProgress(Progress progress) {
        Timber.i("AppInitializer,CategoryRequestHandler,onProgress");
    }

    @Override
    public void onFinish() {
        Timber.i("AppInitializer,CategoryRequestHandler,onFinish");
        // Passes 2 to next. This call is the only path from this handler back into the
        // initializer.
        appInitializer.next(2);
    }

    public void cancel() {
        if (null != handler) {
            handler.cancel();
        }
    }
}
