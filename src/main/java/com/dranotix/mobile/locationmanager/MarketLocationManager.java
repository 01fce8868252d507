/*
 * Keeps the user's market state in one private SharedPreferences file: market id, display name,
 * picked coordinates, last device fix, auto-location flag, cached market bounding boxes and a
 * capped search history. Around that store it runs one device-location request through
 * CoreLocationManager, reverse-geocodes on a worker thread with SystemGeocoder, and asks the
 * market service which market covers an address. Device fixes are stored before the caller hears
 * of them, and getMarketLocation falls back to the stored market's box centre when no place was
 * picked. Some methods take a Context, others use SharedToolkit's application context.
 */
package com.dranotix.mobile.locationmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.TmApplicationInterface;
import com.dranotix.android.shared.models.LocationMarketModel;
import com.dranotix.android.shared.util.StateToAbbrevUtil;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.locationmanager.geocodingprovider.SystemGeocoder;
import com.dranotix.mobile.locationmanager.locationprovider.CoreLocationManager;
import com.dranotix.mobile.locationmanager.providerprotocols.CityMarketLookupCallback;
import com.dranotix.mobile.locationmanager.providerprotocols.LocatorCallback;
import com.dranotix.voltron.NetworkCallback;
import com.dranotix.voltron.NetworkFailure;
import com.dranotix.voltron.Ticketmaster;
import com.dranotix.voltron.datamodel.MarketDetailData;
import com.dranotix.voltron.datamodel.common.MarketData;
import com.dranotix.voltron.datamodel.query.MarketQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrenor.app.model.BoundingBox;
import com.obrenor.app.model.LatLon;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * The user's market: its id, name and location, whether it follows the device location, the
 * last device location and the recent location searches. Callers use {@link #INSTANCE}.
 */
public final class MarketLocationManager {

    /**
     * Sole instance; the private constructor blocks others, and its only instance fields are the
     * location request and the bounding-box cache.
     */
    public static final MarketLocationManager INSTANCE = new MarketLocationManager();

    /**
     * Every key below lives in this one file, opened in private mode on each access.
     */
    private static final String PREFS_NAME = "tm_market_location";
    private static final String KEY_MARKET_ID = "current_market_id";
    private static final String KEY_LOCATION_NAME = "current_location_name";
    private static final String KEY_MARKET_LAT = "market_lat";
    private static final String KEY_MARKET_LON = "market_lon";
    private static final String KEY_CURRENT_LAT = "current_lat";
    private static final String KEY_CURRENT_LON = "current_lon";
    private static final String KEY_AUTO_LOCATION = "auto_location_enabled";
    private static final String KEY_LOCATION_SEARCH_HISTORY = "location_search_history";
    private static final String KEY_BOUNDING_BOXES = "bounding_boxes";
    /**
     * Longest history kept; an eleventh entry pushes out the oldest.
     */
    private static final int MAX_LOCATION_SEARCH_HISTORY = 10;

    /**
     * The request started by startLocationUpdate; null when none is running.
     */
    private CoreLocationManager mCoreLocationManager;
    /**
     * In-memory copy of the boxes; empty after process start until setBoundingBoxes runs or
     * getMarketLocation reloads them from prefs.
     */
    private List<BoundingBox> mBoundingBoxes = new ArrayList<>();

    private MarketLocationManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The current market id, -1 while none is known.
     */
    public int getCurrentMarketId(Context context) {
        return prefs(context).getInt(KEY_MARKET_ID, -1);
    }

    public void setCurrentMarketId(Context context, int marketId) {
        prefs(context).edit().putInt(KEY_MARKET_ID, marketId).apply();
    }

    public void setAppLaunchMarketId(Context context, Integer marketId) {
        // Unboxes the Integer, so a null id throws NullPointerException.
        setCurrentMarketId(context, marketId);
    }

    public void setCurrentLocationName(Context context, String name) {
        prefs(context).edit().putString(KEY_LOCATION_NAME, name).apply();
    }

    /**
     * The name of the chosen location as shown to the user, e.g. "City, ST".
     */
    public String getLocationAbbrevString(Context context) {
        return prefs(context).getString(KEY_LOCATION_NAME, null);
    }

    /**
     * The location of the picked place; when none was picked, the centre of the current market's
     * bounding box, or null while that is unknown.
     */
    public LatLon getMarketLocation(Context context) {
        // A picked place wins over the market's box centre.
        LatLon picked = getLatLon(prefs(context), KEY_MARKET_LAT, KEY_MARKET_LON);
        if (picked != null) {
            return picked;
        }
        // The reload runs only while the list is empty, so the stored JSON is not parsed again
        // once boxes are in memory.
        if (mBoundingBoxes.isEmpty() && prefs(context).contains(KEY_BOUNDING_BOXES)) {
            // an unchanged file (304) is not downloaded again: the boxes of the last download
            mBoundingBoxes = new Gson().fromJson(prefs(context).getString(KEY_BOUNDING_BOXES, null),
                    new TypeToken<List<BoundingBox>>() { }.getType());
        }
        for (BoundingBox box : mBoundingBoxes) {
            // Box ids are strings, so the current id is compared as text; id 27 matches only a box
            // whose id is exactly "27".
            if (String.valueOf(getCurrentMarketId(context)).equals(box.getMarketId())) {
                // Midpoint of the box: north 41, south 40, east -73, west -75 gives lat 40.5, lon
                // -74.
                return new LatLon((box.getNorth() + box.getSouth()) / 2, (box.getEast() + box.getWest()) / 2);
            }
        }
        return null;
    }

    /**
     * The markets' bounding boxes, loaded at start-up; kept for the starts that find the file unchanged.
     */
    public void setBoundingBoxes(Context context, List<BoundingBox> boundingBoxes) {
        mBoundingBoxes = boundingBoxes;
        // Saved as Gson JSON so a later process can rebuild the list in getMarketLocation.
        prefs(context).edit().putString(KEY_BOUNDING_BOXES, new Gson().toJson(boundingBoxes)).apply();
    }

    public void setMarketLocation(Context context, LatLon location) {
        putLatLon(prefs(context), KEY_MARKET_LAT, KEY_MARKET_LON, location);
    }

    /**
     * The last device location found, or null.
     */
    public LatLon getCurrentLocation(Context context) {
        return getLatLon(prefs(context), KEY_CURRENT_LAT, KEY_CURRENT_LON);
    }

    private static LatLon getLatLon(SharedPreferences prefs, String latKey, String lonKey) {
        // Both keys must be present; one alone counts as no location, so the 0 defaults below are
        // never used.
        if (!prefs.contains(latKey) || !prefs.contains(lonKey)) {
            return null;
        }
        return new LatLon(Double.longBitsToDouble(prefs.getLong(latKey, 0)), Double.longBitsToDouble(prefs.getLong(lonKey, 0)));
    }

    private static void putLatLon(SharedPreferences prefs, String latKey, String lonKey, LatLon location) {
        if (location == null) {
            // Null clears both keys, after which the getter returns null.
            prefs.edit().remove(latKey).remove(lonKey).apply();
        } else {
            // SharedPreferences has no double type; the raw 64-bit pattern stored as a long brings
            // back the exact same double.
            prefs.edit().putLong(latKey, Double.doubleToRawLongBits(location.getLat()))
                    .putLong(lonKey, Double.doubleToRawLongBits(location.getLon())).apply();
        }
    }

    public boolean isAutoLocationEnabled(Context context) {
        // Defaults to true, so auto location is on until set otherwise.
        return prefs(context).getBoolean(KEY_AUTO_LOCATION, true);
    }

    public void setAutoLocationEnabled(boolean enabled) {
        prefs(SharedToolkit.getApplicationContext()).edit().putBoolean(KEY_AUTO_LOCATION, enabled).apply();
    }

    /**
     * The market found at app launch becomes the current market, with its name and location.
     */
    public void setAppLaunchLocationMarketModel(LocationMarketModel model) {
        // Writes only the name and location; the market id is set separately through
        // setAppLaunchMarketId.
        Context context = SharedToolkit.getApplicationContext();
        setCurrentLocationName(context, model.getLocationName());
        setMarketLocation(context, model.getLocation());
    }

    /**
     * Looks for one device location fix; a found location is kept as the current location.
     */
    public void startLocationUpdate(final LocatorCallback callback)
            throws CoreLocationManager.LocationUnavailableException, CoreLocationManager.NoLocationPermissionException {
        final Context context = SharedToolkit.getApplicationContext();
        // Cancels any earlier request so only one CoreLocationManager is registered at a time.
        stopLocationUpdate();
        mCoreLocationManager = new CoreLocationManager(context);
        mCoreLocationManager.start(new LocatorCallback() {
            @Override
            public void locationFound(Location location) {
                // The fix is saved before forwarding, so the caller's locationFound can already
                // read it through getCurrentLocation.
                putLatLon(prefs(context), KEY_CURRENT_LAT, KEY_CURRENT_LON, new LatLon(location.getLatitude(), location.getLongitude()));
                callback.locationFound(location);
            }

            @Override
            public void locationFailed() {
                callback.locationFailed();
            }

            @Override
            public void locationServicesDisabled() {
                callback.locationServicesDisabled();
            }

            @Override
            public boolean locationTimeout() {
                // The caller's answer passes through: true stops the search, false keeps waiting
                // another timeout period.
                return callback.locationTimeout();
            }
        });
    }

    public void stopLocationUpdate() {
        // Repeat calls do nothing once the field is null.
        if (mCoreLocationManager != null) {
            mCoreLocationManager.stop();
            mCoreLocationManager = null;
        }
    }

    /**
     * Looks up the addresses at the location off the main thread and hands them to the consumer
     * on the main thread.
     */
    public void reverseGeocode(final Location location, final Consumer<List<Address>> consumer) {
        final Context context = SharedToolkit.getApplicationContext();
        // Uses the app's geocoder locale when the application implements TmApplicationInterface,
        // else the device default.
        final Locale locale = context instanceof TmApplicationInterface
                ? ((TmApplicationInterface) context).getGeoCoderLocale() : Locale.getDefault();
        final Handler handler = new Handler(Looper.getMainLooper());
        // Geocoder lookups block on I/O, so each call gets a fresh thread; the handler brings the
        // result back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // SystemGeocoder returns an empty list on failure or no match, so the consumer
                // gets a list, not null.
                final List<Address> addresses = new SystemGeocoder(context, locale).getAddresses(location);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        consumer.accept(addresses);
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the market service for the market at the address's coordinates.
     */
    public void processAddressMarket(final Address address, final CityMarketLookupCallback callback) {
        // Without both coordinates no query can be built, so the callback fails at once with no
        // network call.
        if (!address.hasLatitude() || !address.hasLongitude()) {
            callback.onFail();
            return;
        }
        MarketQuery query = new MarketQuery();
        // Coordinates go out as "lat,lon", e.g. "40.7,-74.0".
        query.getMap().put("latlong", address.getLatitude() + "," + address.getLongitude());
        Ticketmaster.getInstance().getMarketData(query).execute(new NetworkCallback<MarketDetailData>() {
            @Override
            public void onSuccess(MarketDetailData data) {
                // Null data or no markets count as failure; otherwise the first market returned is
                // used.
                if (data == null || TmUtil.isEmpty(data.markets())) {
                    callback.onFail();
                    return;
                }
                MarketData market = data.markets().get(0);
                // Locality alone when the admin area is empty; else "Locality, " plus
                // StateToAbbrevUtil's abbreviation of the admin area.
                String name = TmUtil.isEmpty(address.getAdminArea()) ? address.getLocality()
                        : address.getLocality() + ", " + StateToAbbrevUtil.getAbbrev(address.getAdminArea());
                // The model carries the market id as a string and the address's own coordinates,
                // not the market's.
                callback.onSuccess(new LocationMarketModel(String.valueOf(market.id()), name,
                        new LatLon(address.getLatitude(), address.getLongitude())));
            }

            @Override
            public void onFail(NetworkFailure failure) {
                Timber.e(failure, "market lookup failed");
                callback.onFail();
            }
        });
    }

    /**
     * The recent location searches, newest first.
     */
    public List<String> getLocationSearchHistory() {
        List<String> history = new ArrayList<>();
        String json = prefs(SharedToolkit.getApplicationContext()).getString(KEY_LOCATION_SEARCH_HISTORY, null);
        if (json != null) {
            // A parse error is logged and the entries read so far are returned; a missing key
            // gives an empty list.
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    history.add(array.getString(i));
                }
            } catch (JSONException e) {
                Timber.e(e, "location search history unreadable");
            }
        }
        return history;
    }

    /**
     * Puts the location first; an older equal entry is dropped and the newest
     * {@value #MAX_LOCATION_SEARCH_HISTORY} are kept.
     */
    public void updateLocationSearchHistory(String location) {
        List<String> history = getLocationSearchHistory();
        // remove drops the first equal, case-sensitive entry, so searching again moves it to the
        // front instead of duplicating it: [A, B, C] plus B gives [B, A, C].
        history.remove(location);
        history.add(0, location);
        // Trims from the end, where the oldest entries sit; with 10 stored, adding a new one drops
        // the tenth.
        while (history.size() > MAX_LOCATION_SEARCH_HISTORY) {
            history.remove(history.size() - 1);
        }
        prefs(SharedToolkit.getApplicationContext()).edit()
                .putString(KEY_LOCATION_SEARCH_HISTORY, new JSONArray(history).toString()).apply();
    }
}
