/*
 * Keeps one process-wide instance that owns the Application and four tracker objects, and answers
 * static questions about connectivity, debug state, location and build region from that context.
 * The context and Tracker getters answer null before init, and the connectivity and debug checks
 * then answer false. The other tracker getters and the location and region checks dereference the
 * instance or context directly, so they need init first.
 */
package com.dranotix.android.shared;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.location.LocationManagerCompat;

import com.dranotix.android.shared.tracking.EventTracker;
import com.dranotix.android.shared.tracking.ExactTargetTracker;
import com.dranotix.android.shared.tracking.Tracker;
import com.dranotix.android.shared.tracking.UserTracker;
import com.obrenor.app.ws.ConnectivityStatus;

/**
 * Entry point of the shared toolkit: holds the application context and the trackers. The
 * Application sets it up once at start with {@link #init(Application)}.
 */
public class SharedToolkit {

    private static final String BASE_PACKAGE_NAME = "com.dranotix.mobile.android";
    private static SharedToolkit sInstance;

    /**
     * Last connectivity feedback given to the toolkit: true once a connection was confirmed.
     */
    public static boolean hasActiveConnection;

    private final Application mApplication;
    private final Tracker mTracker = new Tracker();
    private final EventTracker mEventTracker = new EventTracker();
    private final UserTracker mUserTracker = new UserTracker();
    private final ExactTargetTracker mExactTargetTracker = new ExactTargetTracker();

    private SharedToolkit(Application application) {
        mApplication = application;
    }

    public static void init(Application application) {
        // A second call replaces the instance, and with it every tracker, with new objects.
        sInstance = new SharedToolkit(application);
    }

    public static SharedToolkit getInstance() {
        return sInstance;
    }

    public static Context getApplicationContext() {
        return sInstance == null ? null : sInstance.mApplication;
    }

    public static Tracker getTracker() {
        return sInstance == null ? null : sInstance.mTracker;
    }

    public static EventTracker getEventTracker() {
        // There is no null check here, so calling this before init throws NullPointerException.
        return sInstance.mEventTracker;
    }

    public static UserTracker getUserTracker() {
        return sInstance.mUserTracker;
    }

    public static ExactTargetTracker getExactTargetTracker() {
        return sInstance.mExactTargetTracker;
    }

    public static void setConnectivityFeedback(ConnectivityStatus status) {
        // Only this call writes hasActiveConnection. isConnected never reads it and asks the
        // system instead.
        hasActiveConnection = status.isOnline();
    }

    public static boolean isConnected() {
        return isConnected(getApplicationContext());
    }

    public static boolean isConnected(Context context) {
        // Before init the context is null, so isConnected() answers false.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isDebuggable() {
        Context context = getApplicationContext();
        // The debuggable flag comes from the installed package's manifest. With no context the
        // answer is false.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return lm != null && LocationManagerCompat.isLocationEnabled(lm);
    }

    /**
     * The region of this build: the last part of the package name ("au" for
     * com.dranotix.mobile.android.au), "na" for the base package.
     */
    public static String getPackageNameCountrySuffix() {
        String packageName = getApplicationContext().getPackageName();
        // The trailing dot keeps the base package itself on "na", as well as any package that only
        // starts with the same characters. For a package two levels below the base, only the final
        // segment is returned.
        if (packageName.startsWith(BASE_PACKAGE_NAME + ".")) {
            return packageName.substring(packageName.lastIndexOf('.') + 1);
        }
        return "na";
    }

    /**
     * Every build outside North America is international.
     */
    public static boolean isInternationalBuild() {
        // The comparison ignores case, so a suffix "NA" also counts as North America.
        return !"na".equalsIgnoreCase(getPackageNameCountrySuffix());
    }

    /**
     * The consent screen is part of the international builds.
     */
    public static boolean isOneTrustEnabled() {
        return isInternationalBuild();
    }
}
