package com.dranotix.mobile.android.library.dataservices;

import android.content.Context;

import com.obrenor.app.model.AppSettings;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.android.shared.preferences.UserPreference;
import com.dranotix.voltron.datamodel.AppSettingsResponse;

/**
 * Stores downloaded app settings in AppPreference, where the start-up and the screens read them.
 */
public final class AppSettingsPersistence {

    public static final AppSettingsPersistence INSTANCE = new AppSettingsPersistence();

    private AppSettingsPersistence() {
    }

    public void saveAppSettingsToAppPreference(Context context, AppSettingsResponse response) {
        saveAppSettingsToAppPreference(context, response.getAppSettings());
    }

    public void saveAppSettingsToAppPreference(Context context, AppSettings settings) {
        AppPreference.setLatestVersion(context, settings.getLatestVersion());
        AppPreference.setMinimumVersion(context, settings.getMinimumVersion());
        AppPreference.setOptionalUpgradeViews(context, settings.getOptionalUpgradeViews());
        AppPreference.setDisableNearby(context, settings.isDisableNearby());
        AppPreference.setBoundingBoxesUrl(context, settings.getBoundingBoxesUrl());
        AppPreference.setAppServerUrl(context, settings.getAppServerUrl());
        AppPreference.setDisableTAPV2(context, settings.isDisableTAPV2());
        AppPreference.setMediaScrapeEnabled(context, settings.isMediaScrapeEnabled());
        AppPreference.setMediaScrapeChunkSize(context, settings.getMediaScrapeChunkSize());
        UserPreference.setDefaultMarket(context, settings.getDefaultMarketId(), settings.getDefaultMarketName());
    }
}
