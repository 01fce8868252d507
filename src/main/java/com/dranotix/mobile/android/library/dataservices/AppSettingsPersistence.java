/*
 * Copies every field of downloaded app settings into AppPreference, plus the default market into
 * UserPreference, all keyed by the given context. A single instance in INSTANCE serves all
 * callers. The response overload only unwraps its AppSettings and delegates to the other overload.
 * Values are stored one by one, each as soon as it is read from the settings.
 */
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

    /**
     * The only instance; the private constructor keeps any other from being made.
     */
    public static final AppSettingsPersistence INSTANCE = new AppSettingsPersistence();

    private AppSettingsPersistence() {
    }

    public void saveAppSettingsToAppPreference(Context context, AppSettingsResponse response) {
        // A null response, or a response whose settings are null, throws NullPointerException
        // before any value is stored.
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
        // The market id and name are stored together, in the user preferences rather than the app
        // preferences.
        UserPreference.setDefaultMarket(context, settings.getDefaultMarketId(), settings.getDefaultMarketName());
        AppPreference.setDisableResale(context, settings.isDisableResale());
        AppPreference.setDisableTicketTransfer(context, settings.isDisableTicketTransfer());
        AppPreference.setDisableTicketsReady(context, settings.isDisableTicketsReady());
        AppPreference.setDisableTransferNotifications(context, settings.isDisableTransferNotifications());
        AppPreference.setDisableGoogleAppIndexingApi(context, settings.isDisableGoogleAppIndexingApi());
        AppPreference.setDiscoverApiImagesDisabled(context, settings.isDisableDiscoverApiImages());
        AppPreference.setMobileDeliveryTermsUrl(context, settings.getMobileDeliveryTermsUrl());
        AppPreference.setURLDeliveryMoreInfo(context, settings.getDeliveryUrl());
        // Inverted: the settings carry an enable flag and the preference holds a disable flag, so
        // enableTapOAuth true stores disabled false.
        AppPreference.setTapOauthDisabled(context, !settings.isEnableTapOAuth());
        AppPreference.setTmxSdkDisabled(context, settings.isDisableTmxSdkFeatureFlag());
        AppPreference.setSearchSuggestDisabled(context, settings.isDisableSearchSuggest());
        AppPreference.setServerMaintenanceStart(context, settings.getServerMaintenanceStart());
        AppPreference.setServerMaintenanceEnd(context, settings.getServerMaintenanceEnd());
        AppPreference.setReturningFanOnBoardingSuppressDuration(context, settings.getReturningFanOnboardingSuppressionDuration());
        // the animated security hologram of the ticket viewer and its window around the event, in hours
        AppPreference.setTicketShouldShowHologram(context, settings.isTicketShouldAnimate());
        AppPreference.setTicketHologramTimeWindow(context, settings.getTicketAnimationTimeWindow());
        // Stored last, after every other value has been written.
        AppPreference.setAppSettingsLastModified(context, settings.getLastModified());
    }
}
