package com.dranotix.voltron;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.dranotix.voltron.exception.InitializationException;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the library: holds the application context, the user agent, the config and the
 * registered units.
 */
public final class Voltron {

    private static Voltron instance;

    private final Context appContext;
    private final String userAgent;
    private final Config config;
    private final Map<Class<? extends VoltronUnit>, VoltronUnit> units = new HashMap<>();
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private ActivityTracker activityTracker;

    private Voltron(Context appContext, String userAgent, Config config) {
        this.appContext = appContext;
        this.userAgent = userAgent;
        this.config = config;
    }

    /**
     * Sets up the library with the given units. Calling it again replaces the previous setup.
     */
    public static synchronized void init(Context context, String userAgent, Config config, VoltronUnit... units) {
        Voltron voltron = new Voltron(context.getApplicationContext(), userAgent, config);
        for (VoltronUnit unit : units) {
            voltron.units.put(unit.getClass(), unit);
        }
        if (instance != null && instance.activityTracker != null) {
            ((Application) instance.appContext).unregisterActivityLifecycleCallbacks(instance.activityTracker);
        }
        if (voltron.appContext instanceof Application) {
            voltron.activityTracker = voltron.new ActivityTracker();
            ((Application) voltron.appContext).registerActivityLifecycleCallbacks(voltron.activityTracker);
        }
        instance = voltron;
    }

    private static Voltron get() throws InitializationException {
        Voltron voltron = instance;
        if (voltron == null) {
            throw new InitializationException("Voltron is not initialized.");
        }
        return voltron;
    }

    /**
     * Returns the registered unit of the given class.
     *
     * @throws InitializationException if Voltron is not initialized or the unit is not registered
     */
    public static <T extends VoltronUnit> T getUnit(Class<T> unitClass) throws InitializationException {
        VoltronUnit unit = get().units.get(unitClass);
        if (unit == null) {
            throw new InitializationException(unitClass.getSimpleName() + " is not registered.");
        }
        return unitClass.cast(unit);
    }

    public static Context getAppContext() {
        return get().appContext;
    }

    public static String getUserAgent() {
        return get().userAgent;
    }

    public static Config getConfig() {
        return get().config;
    }

    /**
     * The activity in front, or null when none is resumed.
     */
    public static Activity getCurrentActivity() {
        return get().currentActivity.get();
    }

    /**
     * @throws IllegalThreadStateException when called on the main thread
     */
    static void throwOnMainThread() throws IllegalThreadStateException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalThreadStateException("This method must not be called on the main thread.");
        }
    }

    /**
     * Library settings.
     */
    public static class Config {
        private final boolean loggingEnabled;
        private final boolean threadPoolEnabled;

        /**
         * @param loggingEnabled whether requests and errors are logged
         * @param threadPoolEnabled whether calls run in parallel on the thread pool instead of one
         *                          after another
         */
        public Config(boolean loggingEnabled, boolean threadPoolEnabled) {
            this.loggingEnabled = loggingEnabled;
            this.threadPoolEnabled = threadPoolEnabled;
        }

        public boolean isLoggingEnabled() {
            return loggingEnabled;
        }

        public boolean isThreadPoolEnabled() {
            return threadPoolEnabled;
        }
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
