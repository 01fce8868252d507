/*
 * Keeps per-device user state as static accessors over its own private SharedPreferences file:
 * flags, ids, the default market pair and timestamps, each read with a fixed default and written
 * with apply(). The search history is stored as one JSON string. getSearchHistory decodes it with
 * Jackson; updateSearchHistory gets the list through that method, reorders and trims it, then
 * encodes it with Gson and writes it back. Both search methods take the application context from
 * SharedToolkit rather than from a caller's Context.
 */
package com.dranotix.android.shared.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.voltron.AutoValueGson_GenericTypeAdapterFactory;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Settings of the app's user on this device: launch state, notification toggle, default market,
 * scrape bookmarks and the search history.
 */
public final class UserPreference {

    private static final String PREFS_NAME = "tm_user_preference";
    private static final String KEY_PREVIOUSLY_LAUNCHED = "previously_launched";
    private static final String KEY_STAY_SIGNED_IN = "stay_signed_in";
    private static final String KEY_INSTALLATION_ID = "installation_id";
    private static final String KEY_DEFAULT_MARKET_ID = "default_market_id";
    private static final String KEY_DEFAULT_MARKET_NAME = "default_market_name";
    private static final String KEY_GCM_APP_VERSION = "gcm_app_version";
    private static final String KEY_LAST_CLOUD_MUSIC_ADDED_ID = "last_cloud_music_service_added_id";
    private static final String KEY_LAST_MEDIA_STORE_RUN = "last_media_store_date_added_run_millis";
    private static final String KEY_MASTER_TOGGLE = "notification_master_toggle";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    /**
     * Upper bound on stored search entries; updateSearchHistory trims the list to this size after
     * each insert.
     */
    private static final int MAX_SEARCH_HISTORY = 10;

    private UserPreference() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isPreviouslyLaunched(Context context) {
        return prefs(context).getBoolean(KEY_PREVIOUSLY_LAUNCHED, false);
    }

    public static void setPreviouslyLaunched(Context context, boolean launched) {
        prefs(context).edit().putBoolean(KEY_PREVIOUSLY_LAUNCHED, launched).apply();
    }

    public static boolean isStaySignedIn(Context context) {
        // Reads true until false is stored.
        return prefs(context).getBoolean(KEY_STAY_SIGNED_IN, true);
    }

    public static String getInstallationId(Context context) {
        return prefs(context).getString(KEY_INSTALLATION_ID, null);
    }

    public static void setInstallationId(Context context, String installationId) {
        prefs(context).edit().putString(KEY_INSTALLATION_ID, installationId).apply();
    }

    public static int getDefaultMarketId(Context context) {
        // Returns -1 when no market is stored; getDefaultMarketName returns null in that case.
        return prefs(context).getInt(KEY_DEFAULT_MARKET_ID, -1);
    }

    public static String getDefaultMarketName(Context context) {
        return prefs(context).getString(KEY_DEFAULT_MARKET_NAME, null);
    }

    /**
     * Writes id and name in one editor with one apply(), so the two keys change together.
     */
    public static void setDefaultMarket(Context context, int marketId, String marketName) {
        prefs(context).edit().putInt(KEY_DEFAULT_MARKET_ID, marketId).putString(KEY_DEFAULT_MARKET_NAME, marketName).apply();
    }

    public static int getGCMAppVersion(Context context) {
        return prefs(context).getInt(KEY_GCM_APP_VERSION, 0);
    }

    public static void setGCMAppVersion(Context context, int version) {
        prefs(context).edit().putInt(KEY_GCM_APP_VERSION, version).apply();
    }

    public static long getLastCloudMusicServiceAddedId(Context context) {
        return prefs(context).getLong(KEY_LAST_CLOUD_MUSIC_ADDED_ID, 0L);
    }

    public static void setLastCloudMusicServiceAddedId(Context context, long id) {
        prefs(context).edit().putLong(KEY_LAST_CLOUD_MUSIC_ADDED_ID, id).apply();
    }

    public static long getLastMediaStoreDateAddedRunMillis(Context context) {
        return prefs(context).getLong(KEY_LAST_MEDIA_STORE_RUN, 0L);
    }

    public static void setLastMediaStoreDateAddedRunMillis(Context context, long millis) {
        prefs(context).edit().putLong(KEY_LAST_MEDIA_STORE_RUN, millis).apply();
    }

    /**
     * Whether the user allows notifications at all.
     */
    public static boolean getMasterToggle(Context context) {
        // Defaults to true, so this reads as allowed until false is stored.
        return prefs(context).getBoolean(KEY_MASTER_TOGGLE, true);
    }

    /**
     * The search history, newest first.
     */
    public static List<SearchHistoryItem> getSearchHistory() {
        // Uses the application context from SharedToolkit, so this method needs no Context
        // argument.
        String json = prefs(SharedToolkit.getApplicationContext()).getString(KEY_SEARCH_HISTORY, null);
        if (json == null) {
            // With no stored history, returns a new empty mutable list, which updateSearchHistory
            // can add to.
            return new ArrayList<>();
        }
        try {
            // Jackson decodes the JSON into a list of SearchHistoryItem; the anonymous
            // TypeReference keeps the element type, which a plain List.class would lose.
            return new ObjectMapper().readValue(json, new TypeReference<List<SearchHistoryItem>>() { });
        } catch (IOException e) {
            // Unreadable JSON is logged and treated as an empty history, so the next update
            // overwrites it with a fresh list.
            Timber.e(e, "search history unreadable");
            return new ArrayList<>();
        }
    }

    /**
     * Puts the item first; an equal older entry is dropped and the list keeps the newest
     * {@value #MAX_SEARCH_HISTORY}.
     */
    public static void updateSearchHistory(SearchHistoryItem item) {
        List<SearchHistoryItem> history = getSearchHistory();
        // Removes the first entry equal to item by SearchHistoryItem.equals, so a repeated search
        // moves to the front instead of appearing twice.
        history.remove(item);
        history.add(0, item);
        // With 10 stored entries and a new distinct item, the list holds 11 after the insert; this
        // loop drops the last, oldest entry, leaving 10.
        while (history.size() > MAX_SEARCH_HISTORY) {
            history.remove(history.size() - 1);
        }
        // Gson, with the AutoValueGson generic adapter factory registered, turns the list back
        // into the JSON string that getSearchHistory reads.
        String json = new GsonBuilder().registerTypeAdapterFactory(new AutoValueGson_GenericTypeAdapterFactory())
                .create().toJson(history);
        prefs(SharedToolkit.getApplicationContext()).edit().putString(KEY_SEARCH_HISTORY, json).apply();
    }
}
