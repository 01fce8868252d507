/*
 * Runs one app-settings request for a stage and steers AppInitializer by its outcome. start sends
 * the stored Last-Modified, UserPreference.getGCMAppVersion and the current version code with the
 * request, and keeps it in dataAction for cancel. onSuccess stores settings or, for a null answer,
 * marks settingsMissing so onFinish does not also call postProcessAppSettings.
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
import com.dranotix.mobile.android.library.dataservices.AppSettingsPersistence;
import com.dranotix.mobile.android.library.dataservices.DataServices;

import timber.log.Timber;

/**
 * Requests the app settings of a stage, stores them, and hands the outcome to AppInitializer:
 * stored settings (or a failed request) go on to postProcessAppSettings, which decides the update
 * gate from the stored values; an empty answer goes to processAppSettingsResponse, which moves on
 * by itself.
 */
public class AppSettingHandler implements DataCallback<AppSettings> {

    AppInitializer appInitializer;
    DataActionHandler<?> dataAction;
    /**
     * Cleared by each start, so a null answer from an earlier run cannot block
     * postProcessAppSettings in the next.
     */
    private boolean settingsMissing;

    public AppSettingHandler(AppInitializer appInitializer) {
        this.appInitializer = appInitializer;
    }

    public void start(String stageName) {
        Timber.i("AppSettingHandler.start() stage=" + stageName);
        Context context = SharedToolkit.getApplicationContext();
        settingsMissing = false;
        dataAction = DataServices.getAppSettings(stageName, AppPreference.getAppSettingsLastModified(context),
                UserPreference.getGCMAppVersion(context), ToolkitHelper.getAppVersionCode(context), this);
    }

    @Override
    public void onFailure(Throwable throwable) {
        Timber.i("AppSettingHandler.onFailure() throwable=" + throwable);
        // Only a device clock mismatch is reported; other failures are just logged, and
        // settingsMissing stays false, so onFinish still runs postProcessAppSettings.
        if (Utils.isDateTimeDiscrepancyError(throwable)) {
            appInitializer.fireDateTimeDiscrepancy();
        }
    }

    @Override
    public void onSuccess(AppSettings appSettings) {
        Timber.i("AppSettingHandler.onSuccess()");
        Context context = SharedToolkit.getApplicationContext();
        if (appSettings == null) {
            // Set before the hand-off so onFinish knows processAppSettingsResponse already took
            // over.
            settingsMissing = true;
            appInitializer.processAppSettingsResponse(context, null);
        } else {
            // Stored before onFinish runs, so postProcessAppSettings reads the new values.
            AppSettingsPersistence.INSTANCE.saveAppSettingsToAppPreference(context, appSettings);
        }
    }

    @Override
    public void onProgress(Progress progress) {
    }

    @Override
    public void onFinish() {
        Timber.i("AppSettingHandler.onFinish()");
        // Skipped after a null answer, so the two AppInitializer paths never both run for one
        // request.
        if (!settingsMissing) {
            appInitializer.postProcessAppSettings(SharedToolkit.getApplicationContext());
        }
    }

    public void cancel() {
        if (dataAction != null) {
            dataAction.cancel();
            // Nulled so a second cancel does nothing.
            dataAction = null;
        }
    }
}
