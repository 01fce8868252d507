/*
 * Requests the app settings, sending the settings' last-modified value, the stored GCM app version
 * and the current app version code, and passes the outcome to the AppInitializer given at
 * construction. A success is handed over for processing, a failure is acted on only when it is a
 * date-time discrepancy error, and the finish callback runs the initializer's post-processing.
 */
package com.dranotix.mobile.android.library.handlers;

import android.content.Context;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.Utils;
import com.obrenor.app.model.AppSettings;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.android.shared.preferences.UserPreference;
import com.dranotix.mobile.android.library.dataservices.AppInitializer;
import com.dranotix.mobile.android.library.dataservices.DataServices;

import timber.log.Timber;

public class AppSettingsHandler implements DataCallback<AppSettings> {

    AppInitializer appInitializer;
    DataActionHandler<?> dataAction;

    public AppSettingsHandler(AppInitializer appInitializer) {
        this.appInitializer = appInitializer;
    }

    public void start() {
        Timber.i("AppSettingsHandler.start()");
        Context context = SharedToolkit.getApplicationContext();
        // The returned action is kept so that cancel can stop the request while it is in flight.
        dataAction = DataServices.getAppSettings(AppPreference.getAppSettingsLastModified(context), UserPreference.getGCMAppVersion(context), ToolkitHelper.getAppVersionCode(context), this);
    }

    @Override
    public void onFailure(Throwable throwable) {
        Timber.i("AppSettingsHandler.onFailure() throwable=" + throwable);
        // Failures other than a date-time discrepancy are only logged.
        if (Utils.isDateTimeDiscrepancyError(throwable)) {
            appInitializer.fireDateTimeDiscrepancy();
        }
    }

    @Override
    public void onSuccess(AppSettings appSettings) {
        Timber.i("AppSettingsHandler.onSuccess()");
        appInitializer.processAppSettings(SharedToolkit.getApplicationContext(), appSettings);
    }

    @Override
    public void onProgress(Progress progress) {

    }

    @Override
    public void onFinish() {
        Timber.i("AppSettingsHandler.onFinish()");
        appInitializer.postProcessAppSettings(SharedToolkit.getApplicationContext());
    }

    public void cancel() {
        if (dataAction != null) {
            // The reference is cleared so that a second cancel, or one after the request ends,
            // does nothing.
            dataAction.cancel();
            dataAction = null;
        }
    }
}
