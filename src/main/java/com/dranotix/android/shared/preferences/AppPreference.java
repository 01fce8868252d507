/*
 * Stores app-wide flags, numbers and strings as static getter and setter pairs over one private
 * SharedPreferences file, so every caller with a Context reads and writes the same values. Each
 * getter opens the file and returns a fixed default when its key is absent: false for flags, 0 for
 * numbers and null for most strings, with a few named defaults. Each setter writes one key and
 * calls apply(), which updates the in-memory values at once and saves to disk in the background. A
 * few methods build keys from a prefix plus a caller value, or read a value and then write it
 * back.
 */
package com.dranotix.android.shared.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings: the values the app settings download stores, onboarding and dialog state,
 * and the debug configuration. Kept in one SharedPreferences file.
 */
public final class AppPreference {

    /**
     * Name of the file every accessor here opens; changing it leaves earlier stored values
     * unreachable, because each getter would then fall back to its default.
     */
    private static final String PREFS_NAME = "tm_app_preference";
    /**
     * Returned by getMediaScrapeChunkSize while no chunk size is stored; an explicitly stored
     * value, even 0, takes precedence over it.
     */
    private static final int DEFAULT_MEDIA_SCRAPE_CHUNK_SIZE = 50;
    /**
     * Returned by getDiscoverTabOrder while nothing is stored; it is a single comma-separated
     * string, and nothing in this class splits or checks it.
     */
    private static final String DEFAULT_DISCOVER_TAB_ORDER = "UPCOMING,NEARBY,POPULAR";
    /**
     * Per-step flag keys are this prefix plus the step name, so a step "intro" is kept under
     * "skipped_step_intro"; a null step becomes "skipped_step_null" through string concatenation.
     */
    private static final String PREFIX_SKIPPED_STEP = "skipped_step_";
    /**
     * Per-order date keys are this prefix plus the order id, so each order id has its own stored
     * date.
     */
    private static final String PREFIX_BARCODE_DISPLAY_DATE = "barcode_display_date_";

    /**
     * Private so the class is used only through its static methods.
     */
    private AppPreference() {
    }

    /**
     * Looks the file up on every call; MODE_PRIVATE limits it to this app, and the platform hands
     * back the same cached instance for the same name within a process, so repeated lookups stay
     * cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Like every flag getter here, an absent key reads as false.
     */
    public static boolean isNewOnboardingEnabled(Context context) {
        return prefs(context).getBoolean("new_onboarding_enabled", false);
    }

    public static void setNewOnboardingEnabled(Context context, boolean value) {
        // apply() returns before the disk write finishes, yet a read right after it already sees
        // the new value, because the in-memory map changes first.
        prefs(context).edit().putBoolean("new_onboarding_enabled", value).apply();
    }

    public static boolean isOnBoardingReset(Context context) {
        return prefs(context).getBoolean("onboarding_reset", false);
    }

    public static boolean isNewOnBoardingCompleted(Context context) {
        return prefs(context).getBoolean("new_onboarding_completed", false);
    }

    public static void setNewOnBoardingCompleted(Context context, boolean value) {
        prefs(context).edit().putBoolean("new_onboarding_completed", value).apply();
    }

    public static boolean isNewInternationalOnBoardingCompleted(Context context) {
        return prefs(context).getBoolean("new_intl_onboarding_completed", false);
    }

    public static void setNewInternationalOnBoardingCompleted(Context context, boolean value) {
        prefs(context).edit().putBoolean("new_intl_onboarding_completed", value).apply();
    }

    public static boolean isNewInternationalOnBoardingEnabled(Context context) {
        return prefs(context).getBoolean("new_intl_onboarding_enabled", false);
    }

    public static boolean isReturningFanOnBoardingEnabled(Context context) {
        return prefs(context).getBoolean("returning_fan_onboarding_enabled", false);
    }

    /**
     * Like the other disable flags, this reads false on an empty file, so nothing counts as
     * disabled until true is stored.
     */
    public static boolean isDisableTAPV2(Context context) {
        return prefs(context).getBoolean("disable_tap_v2", false);
    }

    public static void setDisableTAPV2(Context context, boolean value) {
        prefs(context).edit().putBoolean("disable_tap_v2", value).apply();
    }

    public static boolean isMediaScrapeEnabled(Context context) {
        return prefs(context).getBoolean("media_scrape_enabled", false);
    }

    public static void setMediaScrapeEnabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("media_scrape_enabled", value).apply();
    }

    public static boolean isPresenceLoginEnabled(Context context) {
        return prefs(context).getBoolean("presence_login_enabled", false);
    }

    /**
     * Reads the key that setDisableTransferNotifications writes; despite its verb-like name it
     * only reads.
     */
    public static boolean disableTransferNotifications(Context context) {
        return prefs(context).getBoolean("disable_transfer_notifications", false);
    }

    public static void setDisableTransferNotifications(Context context, boolean value) {
        prefs(context).edit().putBoolean("disable_transfer_notifications", value).apply();
    }

    /**
     * Keeps whatever was last stored, because no method in this class removes keys; it reads false
     * until a setter stores true.
     */
    public static boolean getUserEducatedAboutDrawer(Context context) {
        return prefs(context).getBoolean("user_educated_about_drawer", false);
    }

    public static void setUserEducatedAboutDrawer(Context context, boolean value) {
        prefs(context).edit().putBoolean("user_educated_about_drawer", value).apply();
    }

    public static boolean isDisableNearby(Context context) {
        return prefs(context).getBoolean("disable_nearby", false);
    }

    public static void setDisableNearby(Context context, boolean value) {
        prefs(context).edit().putBoolean("disable_nearby", value).apply();
    }

    public static boolean isICCPMyEventsForced(Context context) {
        return prefs(context).getBoolean("iccp_my_events_forced", false);
    }

    public static void setICCPMyEventsForced(Context context, boolean value) {
        prefs(context).edit().putBoolean("iccp_my_events_forced", value).apply();
    }

    public static boolean isInboxForced(Context context) {
        return prefs(context).getBoolean("inbox_forced", false);
    }

    public static void setInboxForced(Context context, boolean value) {
        prefs(context).edit().putBoolean("inbox_forced", value).apply();
    }

    public static boolean isShowWebViewErrors(Context context) {
        return prefs(context).getBoolean("show_web_view_errors", false);
    }

    public static void setShowWebViewErrors(Context context, boolean value) {
        prefs(context).edit().putBoolean("show_web_view_errors", value).apply();
    }

    public static boolean isPSDKMyEventsEnabled(Context context) {
        return prefs(context).getBoolean("psdk_my_events_enabled", false);
    }

    public static void setPSDKMyEventsEnabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("psdk_my_events_enabled", value).apply();
    }

    /**
     * Reads the same key that setDisableAppRatingDialog writes, so the two differently named
     * methods refer to one value.
     */
    public static boolean getIsDisabledAppRatingDialog(Context context) {
        return prefs(context).getBoolean("disable_app_rating_dialog", false);
    }

    public static void setDisableAppRatingDialog(Context context, boolean value) {
        prefs(context).edit().putBoolean("disable_app_rating_dialog", value).apply();
    }

    public static boolean isDisableTicketTransfer(Context context) {
        return prefs(context).getBoolean("disable_ticket_transfer", false);
    }

    public static void setDisableTicketTransfer(Context context, boolean value) {
        prefs(context).edit().putBoolean("disable_ticket_transfer", value).apply();
    }

    public static boolean isDisableGoogleAppIndexingApi(Context context) {
        return prefs(context).getBoolean("disable_google_app_indexing_api", false);
    }

    public static void setDisableGoogleAppIndexingApi(Context context, boolean value) {
        prefs(context).edit().putBoolean("disable_google_app_indexing_api", value).apply();
    }

    public static boolean getUserEducatedAboutOrderSwipes(Context context) {
        return prefs(context).getBoolean("user_educated_about_order_swipes", false);
    }

    public static void setUserEducatedAboutOrderSwipes(Context context, boolean value) {
        prefs(context).edit().putBoolean("user_educated_about_order_swipes", value).apply();
    }

    public static boolean isDiscoverApiImagesDisabled(Context context) {
        return prefs(context).getBoolean("discover_api_images_disabled", false);
    }

    public static void setDiscoverApiImagesDisabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("discover_api_images_disabled", value).apply();
    }

    public static boolean isDisableResale(Context context) {
        return prefs(context).getBoolean("disable_resale", false);
    }

    public static void setDisableResale(Context context, boolean value) {
        prefs(context).edit().putBoolean("disable_resale", value).apply();
    }

    public static boolean isTicketShouldShowHologram(Context context) {
        return prefs(context).getBoolean("ticket_show_hologram", false);
    }

    public static void setTicketShouldShowHologram(Context context, boolean value) {
        prefs(context).edit().putBoolean("ticket_show_hologram", value).apply();
    }

    public static boolean isDisableTicketsReady(Context context) {
        return prefs(context).getBoolean("disable_tickets_ready", false);
    }

    public static void setDisableTicketsReady(Context context, boolean value) {
        prefs(context).edit().putBoolean("disable_tickets_ready", value).apply();
    }

    public static boolean isTmxSdkDisabled(Context context) {
        return prefs(context).getBoolean("tmx_sdk_disabled", false);
    }

    public static void setTmxSdkDisabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("tmx_sdk_disabled", value).apply();
    }

    public static boolean isSearchSuggestDisabled(Context context) {
        return prefs(context).getBoolean("search_suggest_disabled", false);
    }

    public static void setSearchSuggestDisabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("search_suggest_disabled", value).apply();
    }

    public static boolean isTapOauthDisabled(Context context) {
        return prefs(context).getBoolean("tap_oauth_disabled", false);
    }

    public static void setTapOauthDisabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("tap_oauth_disabled", value).apply();
    }

    /**
     * With nothing stored, both this and getMinimumVersion return 0, so any comparison against
     * them sees 0 until a value is saved.
     */
    public static int getLatestVersion(Context context) {
        return prefs(context).getInt("latest_version", 0);
    }

    public static int getMinimumVersion(Context context) {
        return prefs(context).getInt("minimum_version", 0);
    }

    public static void setLatestVersion(Context context, int value) {
        prefs(context).edit().putInt("latest_version", value).apply();
    }

    public static void setMinimumVersion(Context context, int value) {
        prefs(context).edit().putInt("minimum_version", value).apply();
    }

    /**
     * Writes the count that getOptionalUpgradeViews reads back; it is a separate key from the
     * countdown and the version below, so setting one leaves the others unchanged.
     */
    public static void setOptionalUpgradeViews(Context context, int value) {
        prefs(context).edit().putInt("optional_upgrade_views", value).apply();
    }

    /**
     * Reads 0 when no countdown has been stored.
     */
    public static int getOptionalUpgradeViewsCountdown(Context context) {
        return prefs(context).getInt("optional_upgrade_views_countdown", 0);
    }

    public static void setOptionalUpgradeViewsCountdown(Context context, int value) {
        prefs(context).edit().putInt("optional_upgrade_views_countdown", value).apply();
    }

    public static int getOptionalUpgradeViewsVersion(Context context) {
        return prefs(context).getInt("optional_upgrade_views_version", 0);
    }

    public static void setOptionalUpgradeViewsVersion(Context context, int value) {
        prefs(context).edit().putInt("optional_upgrade_views_version", value).apply();
    }

    public static int getOptionalUpgradeViews(Context context) {
        return prefs(context).getInt("optional_upgrade_views", 0);
    }

    public static int getMediaScrapeChunkSize(Context context) {
        // Falls back to DEFAULT_MEDIA_SCRAPE_CHUNK_SIZE, 50, only when the key is absent.
        return prefs(context).getInt("media_scrape_chunk_size", DEFAULT_MEDIA_SCRAPE_CHUNK_SIZE);
    }

    public static void setMediaScrapeChunkSize(Context context, int value) {
        prefs(context).edit().putInt("media_scrape_chunk_size", value).apply();
    }

    public static int getTicketHologramTimeWindow(Context context) {
        // Reads 0 when no window has been stored; this class does not check its range or unit.
        return prefs(context).getInt("ticket_hologram_time_window", 0);
    }

    public static void setTicketHologramTimeWindow(Context context, int value) {
        prefs(context).edit().putInt("ticket_hologram_time_window", value).apply();
    }

    /**
     * The long getters here return 0L until a value is stored under their key.
     */
    public static long getReturningFanOnBoardingLastKnownTimeStamp(Context context) {
        return prefs(context).getLong("returning_fan_onboarding_timestamp", 0L);
    }

    public static long getReturningFanOnBoardingSuppressDuration(Context context) {
        return prefs(context).getLong("returning_fan_onboarding_suppress_duration", 0L);
    }

    public static void setReturningFanOnBoardingSuppressDuration(Context context, long value) {
        prefs(context).edit().putLong("returning_fan_onboarding_suppress_duration", value).apply();
    }

    /**
     * Stored exactly as the caller passes it; nothing here checks its unit or range.
     */
    public static long getLastColdLaunchAnimationTime(Context context) {
        return prefs(context).getLong("last_cold_launch_animation_time", 0L);
    }

    public static void setLastColdLaunchAnimationTime(Context context, long value) {
        prefs(context).edit().putLong("last_cold_launch_animation_time", value).apply();
    }

    public static String getBoundingBoxesUrl(Context context) {
        // String getters here default to null unless a named default is given, so reading an unset
        // URL yields null rather than an empty string.
        return prefs(context).getString("bounding_boxes_url", null);
    }

    public static void setBoundingBoxesUrl(Context context, String value) {
        prefs(context).edit().putString("bounding_boxes_url", value).apply();
    }

    public static String getAppServerUrl(Context context) {
        return prefs(context).getString("app_server_url", null);
    }

    public static void setAppServerUrl(Context context, String value) {
        prefs(context).edit().putString("app_server_url", value).apply();
    }

    public static String getBoundingBoxesLastModified(Context context) {
        return prefs(context).getString("bounding_boxes_last_modified", null);
    }

    public static void setBoundingBoxesLastModified(Context context, String value) {
        prefs(context).edit().putString("bounding_boxes_last_modified", value).apply();
    }

    /**
     * The last-modified strings are kept verbatim; they are neither parsed nor compared in this
     * class.
     */
    public static String getAppSettingsLastModified(Context context) {
        return prefs(context).getString("app_settings_last_modified", null);
    }

    public static void setAppSettingsLastModified(Context context, String value) {
        prefs(context).edit().putString("app_settings_last_modified", value).apply();
    }

    public static String getAwsSettings(Context context) {
        return prefs(context).getString("aws_settings", null);
    }

    public static void setAwsSettings(Context context, String value) {
        prefs(context).edit().putString("aws_settings", value).apply();
    }

    public static String getDiscoverTabOrder(Context context) {
        // Returns the stored order, or DEFAULT_DISCOVER_TAB_ORDER when the key is absent.
        return prefs(context).getString("discover_tab_order", DEFAULT_DISCOVER_TAB_ORDER);
    }

    public static String getDirectCheckoutUrl(Context context) {
        return prefs(context).getString("direct_checkout_url", null);
    }

    public static void setDirectCheckoutUrl(Context context, String value) {
        prefs(context).edit().putString("direct_checkout_url", value).apply();
    }

    public static String getICCPConfigType(Context context) {
        // Defaults to "release" when unset, unlike most string getters here, which default to
        // null.
        return prefs(context).getString("iccp_config_type", "release");
    }

    public static void setICCPConfigType(Context context, String value) {
        prefs(context).edit().putString("iccp_config_type", value).apply();
    }

    public static String getICCPDemoHost(Context context) {
        return prefs(context).getString("iccp_demo_host", null);
    }

    public static void setICCPDemoHost(Context context, String value) {
        prefs(context).edit().putString("iccp_demo_host", value).apply();
    }

    public static String getICCPDemandType(Context context) {
        // Defaults to "AUTO" when unset.
        return prefs(context).getString("iccp_demand_type", "AUTO");
    }

    public static void setICCPDemandType(Context context, String value) {
        prefs(context).edit().putString("iccp_demand_type", value).apply();
    }

    public static String getMobileDeliveryTermsUrl(Context context) {
        return prefs(context).getString("mobile_delivery_terms_url", null);
    }

    public static void setMobileDeliveryTermsUrl(Context context, String value) {
        prefs(context).edit().putString("mobile_delivery_terms_url", value).apply();
    }

    public static String getURLDeliveryMoreInfo(Context context) {
        return prefs(context).getString("url_delivery_more_info", null);
    }

    public static void setURLDeliveryMoreInfo(Context context, String value) {
        prefs(context).edit().putString("url_delivery_more_info", value).apply();
    }

    /**
     * Maintenance start and end are kept as plain strings; no format and no ordering between them
     * is enforced here.
     */
    public static String getServerMaintenanceStart(Context context) {
        return prefs(context).getString("server_maintenance_start", null);
    }

    public static void setServerMaintenanceStart(Context context, String value) {
        prefs(context).edit().putString("server_maintenance_start", value).apply();
    }

    public static String getServerMaintenanceEnd(Context context) {
        return prefs(context).getString("server_maintenance_end", null);
    }

    public static void setServerMaintenanceEnd(Context context, String value) {
        prefs(context).edit().putString("server_maintenance_end", value).apply();
    }

    public static void setNumberOfLaunches(Context context) {
        // Reads the current count, 0 when absent, and stores it plus one: the first call writes 1
        // and the third writes 3.
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt("number_of_launches", prefs.getInt("number_of_launches", 0) + 1).apply();
    }

    /**
     * Adds delta to the optional-upgrade countdown and returns the new count.
     */
    public static int adjustOptionalUpgradeViewsCountdown(Context context, int delta) {
        // Starts from the stored countdown, which is 0 when absent. Stored 3 with a delta of -1
        // writes and returns 2; with nothing stored, a delta of -1 gives -1, because no bound is
        // applied.
        int countdown = getOptionalUpgradeViewsCountdown(context) + delta;
        setOptionalUpgradeViewsCountdown(context, countdown);
        return countdown;
    }

    public static void setShowInboxSignInOverlay(Context context, boolean show) {
        prefs(context).edit().putBoolean("show_inbox_sign_in_overlay", show).apply();
    }

    /**
     * The stage in use; the chosen stage until another one is reported.
     */
    public static String getCurrentAwsSettings(Context context) {
        // A stored current stage wins. When none is stored, this falls back to getAwsSettings, and
        // when that is also absent it returns null; for example, aws_settings "x" with no current
        // value yields "x". The fallback is read on every call, even when a current value exists.
        return prefs(context).getString("current_aws_settings", getAwsSettings(context));
    }

    public static boolean getSkippedStep(Context context, String step) {
        // Reads false for a step that was never stored; each step name has its own key built from
        // PREFIX_SKIPPED_STEP.
        return prefs(context).getBoolean(PREFIX_SKIPPED_STEP + step, false);
    }

    public static void setSkippedStep(Context context, String step, boolean skipped) {
        prefs(context).edit().putBoolean(PREFIX_SKIPPED_STEP + step, skipped).apply();
    }

    public static String getLastStoredBarcodeDisplayDateForOrderId(Context context, String orderId) {
        // Returns null for an order with no stored date; otherwise it returns the date string as
        // stored.
        return prefs(context).getString(PREFIX_BARCODE_DISPLAY_DATE + orderId, null);
    }

    public static void storeBarcodeDisplayDateForOrderId(Context context, String date, String orderId) {
        // Takes the date before the order id; the key comes from the order id alone, so a second
        // call for the same order replaces the earlier date.
        prefs(context).edit().putString(PREFIX_BARCODE_DISPLAY_DATE + orderId, date).apply();
    }
}
