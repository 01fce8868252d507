/*
 * Fetches the bounding boxes from the URL stored in AppPreference, sending the stored
 * Last-Modified, and keeps the request in dataAction so cancel can stop it. onSuccess and
 * onFailure only record the result; the single step forward in AppInitializer sits in onFinish, so
 * both outcomes reach the same next stage.
 */
package com.dranotix.mobile.android.library.handlers;

import android.content.Context;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.BoundingBox;
import com.obrenor.app.model.BoundingBoxList;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.mobile.android.library.dataservices.AppInitializer;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.locationmanager.MarketLocationManager;

import java.util.List;

import timber.log.Timber;

/**
 * Loads the default bounding boxes at start-up and hands them to MarketLocationManager (keeping the
 * file's Last-Modified for the next conditional fetch), then moves AppInitializer on whether or not
 * the download succeeded.
 */
public class DefaultBoundingBoxHandler implements DataCallback<List<BoundingBox>> {

    AppInitializer appInitializer;
    DataActionHandler<?> dataAction;

    public DefaultBoundingBoxHandler(AppInitializer appInitializer) {
        this.appInitializer = appInitializer;
    }

    public void start() {
        Timber.i("DefaultBoundingBoxHandler.start()");
        Context context = SharedToolkit.getApplicationContext();
        dataAction = DataServices.getDefaultBoundingBoxes(AppPreference.getBoundingBoxesUrl(context),
                AppPreference.getBoundingBoxesLastModified(context), this);
    }

    @Override
    public void onSuccess(List<BoundingBox> boundingBoxes) {
        Timber.i("DefaultBoundingBoxHandler.onSuccess() " + (boundingBoxes == null ? 0 : boundingBoxes.size()));
        // A null list leaves the boxes MarketLocationManager already has.
        if (boundingBoxes != null) {
            MarketLocationManager.INSTANCE.setBoundingBoxes(SharedToolkit.getApplicationContext(), boundingBoxes);
        }
        // Only a BoundingBoxList carries a Last-Modified; a plain list leaves the stored value, so
        // the next fetch sends the old one.
        if (boundingBoxes instanceof BoundingBoxList) {
            AppPreference.setBoundingBoxesLastModified(SharedToolkit.getApplicationContext(),
                    ((BoundingBoxList) boundingBoxes).getLastModified());
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Failure is only logged; existing boxes and the stored Last-Modified stay unchanged.
        Timber.i("DefaultBoundingBoxHandler.onFailure() throwable=" + throwable);
    }

    @Override
    public void onProgress(Progress progress) {
    }

    @Override
    public void onFinish() {
        // The only place this handler moves AppInitializer on, reached after success and failure
        // alike.
        appInitializer.next(AppInitializer.DEFAULT_BOUNDING_BOXES_LOADED);
    }

    public void cancel() {
        if (dataAction != null) {
            dataAction.cancel();
            // Nulled so a second cancel does nothing.
            dataAction = null;
        }
    }
}
