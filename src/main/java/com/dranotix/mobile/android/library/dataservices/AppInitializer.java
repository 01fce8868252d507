/*
 * Runs the app's startup as a state machine and reports the outcome to an InitializerListener. A
 * caller passes a message value and its activity or fragment to sendMsgRequest. The message runs
 * on a scheduled pool thread, which recreates the request handlers and enters next() with a first
 * state. next() logs timing and tags crash reports with the state, then starts a handler, calls a
 * listener callback or calls itself with another state. Public callbacks such as
 * postProcessAppSettings, marketIdentified and onPlayServicesDismiss re-enter next() with the
 * following state. Static flags for onboarding, completion and the Play Services check are shared
 * by all instances for the life of the process.
 */
package com.dranotix.mobile.android.library.dataservices;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrenor.app.model.MarketId;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.android.shared.preferences.UserPreference;
import com.dranotix.android.shared.tracking.TrackerParams;
import com.dranotix.android.shared.util.CookieUtil;
import com.dranotix.android.shared.util.PermissionUtil;
import com.dranotix.android.shared.util.TMNetworkMonitoringUtil;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.handlers.AppSettingHandler;
import com.dranotix.mobile.android.library.handlers.DefaultBoundingBoxHandler;
import com.dranotix.mobile.android.library.handlers.MarketIdentifier;
import com.dranotix.mobile.android.library.location.UserLocationPreferenceManager;
import com.dranotix.mobile.android.library.thirdpartyevents.networking.MonetateHandler;
import com.dranotix.mobile.android.library.thirdpartyevents.networking.OPEBlackListHandler;
import com.dranotix.mobile.android.library.thirdpartyevents.networking.OPEWhiteListHandler;
import com.dranotix.mobile.locationmanager.MarketLocationManager;
import com.dranotix.voltron.datamodel.AppSettingsResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * Implements the OPE whitelist listener so that onOPEWhiteListComplete can move the flow on to the
 * app settings check.
 */
public class AppInitializer implements OPEWhiteListHandler.OPEWhiteListListener {
    // message types
    public final static int START = 0;
    public final static int STOP = 1;
    /**
     * START_LOCATION_INITIALIZER starts directly at HAS_LOCATION_PERMISSION, still after start()
     * has recreated the handlers; InitializerMsg.run is the only place these message values are
     * read.
     */
    public final static int START_LOCATION_INITIALIZER = 2;

    // in progress states
    public final static int JUST_STARTED = 0;
    /**
     * Progress values are both case labels in next() and keys in launchProgressNames, so each must
     * stay unique; a duplicate case label would not compile.
     */
    public final static int CHECK_PLAY_SERVICES = 1;
    public final static int RUNNING_LATEST_VERSION = 2;
    public final static int IAS_REGISTRATION_COMPLETE = 3;
    public final static int DEFAULT_BOUNDING_BOXES_LOADED = 4;
    public final static int CHECK_MONETATE = 5;
    public final static int MARKET_IDENTIFIED = 6;
    public final static int HAS_LOCATION_PERMISSION = 7;
    public final static int CHECK_APP_SETTINGS_FOR_UPDATES = 9;
    public final static int START_NEW_ONBOARDING = 10;
    public static final int START_NEW_INTL_ONBOARDING = 11;

    /**
     * Values 12 to 15 have names and IntDef entries but no case in next(), so entering them only
     * checks the network, logs and sets the crash key.
     */
    public static final int CHECK_MONETATE_DECISION = 12;
    public static final int CHECK_QA_APP_SETTINGS_FOR_UPDATES = 13;
    public static final int CHECK_PRE_APP_SETTINGS_FOR_UPDATES = 14;
    public static final int CHECK_PROD_APP_SETTINGS_FOR_UPDATES = 15;

    //error states
    public final static int APP_SETTINGS_FAILED = -2;
    public final static int REGISTRATION_FAILED = -1;
    /**
     * Listed with the error states, but its value 8 sits among the progress values; next() handles
     * it by falling back to a stored market id.
     */
    public final static int NO_LOCATION_PERMISSION = 8;
    private static final int MIN_SPLASH_SCREEN_TIME_MS = 1000;
    private static final int MAX_SPLASH_SCREEN_TIME_MS = 2000;
    /**
     * Multiplier that turns the returning fan suppress duration, treated as seconds, into
     * milliseconds.
     */
    public static final int CONVERT_TIME_SECONDS_TO_MS = 1000;
    /**
     * Public and static, so every caller sees one value; it is set true on entering either
     * onboarding state, and nothing in this class clears it except setIsOnBoarding.
     */
    public static boolean isOnBoarding = false;
    /**
     * Set by fireInitializationComplete and never reset in this class, so it stays true for the
     * process after the first completion, including a completion reached without network.
     */
    private static boolean initializationIsComplete = false;
    /**
     * Limits CHECK_PLAY_SERVICES to once per process: the first settings result that gets this far
     * sets it and enters that state, and later ones take the onboarding branch instead.
     */
    private static boolean arePlayServicesChecked = false;
    /**
     * Weak references so a pending startup does not keep its caller alive; sendMsgRequest sets
     * them and MARKET_IDENTIFIED drops both.
     */
    private WeakReference<AppCompatActivity> callingActivityContext;
    private WeakReference<Fragment> callingFragmentContext;
    private InitializerListener listener;
    private DefaultBoundingBoxHandler boundingBoxHandler;
    private MarketIdentifier marketIdentifierHandler;
    private AppSettingHandler appSettingHandler;
    private OPEBlackListHandler opeBlackListHandler;
    private String onboardingWelcomeURL;
    /**
     * Runs InitializerMsg tasks; stop() shuts it down and sets it null, after which sendMsgRequest
     * reports failure until reinitialize creates a new pool.
     */
    private ScheduledExecutorService executor;
    /**
     * Start time and state of the previous next() call, read only by the STARTUP timing log; a
     * timer of 0 or a prevState of MIN_VALUE means no state has run yet.
     */
    private long timer = 0;
    private int prevState = Integer.MIN_VALUE;
    private MonetateHandler monetateHandler;

    {
        // Instance initializer, so each AppInitializer gets its own five-thread pool.
        executor = Executors.newScheduledThreadPool(5);
    }

    /**
     * Names for the timing log only; a state missing here prints as null instead of failing.
     */
    private Map<Integer, String> launchProgressNames = new HashMap<Integer, String>() {
        {
            put(JUST_STARTED, "JUST_STARTED");
            put(CHECK_PLAY_SERVICES, "CHECK_PLAY_SERVICES");
            put(RUNNING_LATEST_VERSION, "RUNNING_LATEST_VERSION");
            put(IAS_REGISTRATION_COMPLETE, "IAS_REGISTRATION_COMPLETE");
            put(DEFAULT_BOUNDING_BOXES_LOADED, "DEFAULT_BOUNDING_BOXES_LOADED");
            put(MARKET_IDENTIFIED, "MARKET_IDENTIFIED");
            put(HAS_LOCATION_PERMISSION, "HAS_LOCATION_PERMISSION");
            put(CHECK_MONETATE, "CHECK_MONETATE");
            put(APP_SETTINGS_FAILED, "APP_SETTINGS_FAILED");
            put(REGISTRATION_FAILED, "REGISTRATION_FAILED");
            put(NO_LOCATION_PERMISSION, "NO_LOCATION_PERMISSION");
            put(CHECK_APP_SETTINGS_FOR_UPDATES, "CHECK_APP_SETTINGS_FOR_UPDATES");
            put(START_NEW_ONBOARDING, "START_NEW_ONBOARDING");
            put(START_NEW_INTL_ONBOARDING, "START_NEW_INTL_ONBOARDING");
            put(CHECK_MONETATE_DECISION, "CHECK_MONETATE_DECISION");
            put(CHECK_QA_APP_SETTINGS_FOR_UPDATES, "CHECK_QA_APP_SETTINGS_FOR_UPDATES");
            put(CHECK_PRE_APP_SETTINGS_FOR_UPDATES, "CHECK_PRE_APP_SETTINGS_FOR_UPDATES");
            put(CHECK_PROD_APP_SETTINGS_FOR_UPDATES, "CHECK_PROD_APP_SETTINGS_FOR_UPDATES");
        }
    };

    public static boolean isOnBoarding() {
        return isOnBoarding;
    }

    public void setIsOnBoarding(boolean isOnBoarding) {
        AppInitializer.isOnBoarding = isOnBoarding;
    }

    public static boolean isInitializationComplete() {
        return initializationIsComplete;
    }

    /**
     * May be null; every fire method checks for that and drops the callback when no listener is
     * set.
     */
    public
    @Nullable
    InitializerListener getListener() {
        return this.listener;
    }

    public void setListener(final InitializerListener listener) {
        this.listener = listener;
    }

    /**
     * Recreates all request handlers first, so each start discards the handlers of an earlier run,
     * then opens load-time tracking under AppInitializerTimeTracking and enters the given state.
     */
    public void start(int nextState) {
        initRequestHandlers();

        TrackerParams params = new TrackerParams();
        params.setLoadingProcessName("AppInitializerTimeTracking", false);
        SharedToolkit.getTracker().startTrackingLoadTime(params);

        next(nextState);
    }

    /**
     * Cancels and clears the handlers and leaves the event bus before shutting the pool down;
     * shutdown still lets the running task, which may be this very call from InitializerMsg,
     * finish.
     */
    public void stop() {
        destroy();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * The fragment takes priority when both callers are alive; if neither is,
     * marketIdentifierHandler keeps its value, which is null after clearRequestReferences, and
     * HAS_LOCATION_PERMISSION then falls back to the stored market id.
     */
    public void initRequestHandlers() {

        appSettingHandler = new AppSettingHandler(this);
        opeBlackListHandler = new OPEBlackListHandler();
        if (callingFragmentContext != null && callingFragmentContext.get() != null) {
            marketIdentifierHandler = new MarketIdentifier(callingFragmentContext.get(), this);
        } else if (callingActivityContext != null && callingActivityContext.get() != null) {
            marketIdentifierHandler = new MarketIdentifier(callingActivityContext.get(), this);
        }
        boundingBoxHandler = new DefaultBoundingBoxHandler(this);
        monetateHandler = new MonetateHandler(this);
    }

    /**
     * Package-private setter that replaces the handler built in initRequestHandlers; a later
     * start() overwrites it again.
     */
    void setMonetateHandler(MonetateHandler monetateHandler) {
        this.monetateHandler = monetateHandler;
    }

    /**
     * Only the blacklist handler is nulled here; the other three are nulled by
     * clearRequestReferences, which destroy calls right after this.
     */
    private void cancel() {
        if (appSettingHandler != null) {
            appSettingHandler.cancel();
        }
        if (marketIdentifierHandler != null) {
            marketIdentifierHandler.cancel();
        }
        if (boundingBoxHandler != null) {
            boundingBoxHandler.cancel();
        }
        if (opeBlackListHandler != null) {
            opeBlackListHandler.cancel();
            opeBlackListHandler = null;

        }
    }

    public void clearRequestReferences() {
        appSettingHandler = null;
        marketIdentifierHandler = null;
        boundingBoxHandler = null;
    }

    private void destroy() {
        cancel();
        clearRequestReferences();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Many steps call next() again directly, so one call can walk through several states on the
     * same thread. timer and prevState are updated before the switch, so a nested call measures
     * from this point: JUST_STARTED logs about 0ms because it hands over to
     * CHECK_APP_SETTINGS_FOR_UPDATES at once. Without usable network the method returns before any
     * logging, because handleNetworkConnection has already reported to the listener.
     */
    public void next(int state) {
        if (handleNetworkConnection())
            return;

        if (timer != 0 && prevState != Integer.MIN_VALUE) {
            Timber.i(String.format("STARTUP - %s took: %dms, Next: %s", launchProgressNames.get(prevState), (System.currentTimeMillis() - timer), launchProgressNames.get(state)));
        } else {
            Timber.i(String.format("STARTUP - Next: %s", launchProgressNames.get(state)));
        }

        timer = System.currentTimeMillis();
        prevState = state;

        // Firebase Crashlytics keeps the last state entered as a custom key, so a crash report
        // shows how far startup got.
        setCustomKeyForFirebaseCrashlytics(state);
        switch (state) {
            case JUST_STARTED:
                // The blacklist request is started but not waited for; onOPEWhiteListComplete
                // moves on to app settings in this same call.
                opeBlackListHandler.start();
                onOPEWhiteListComplete();
                break;
            case CHECK_PLAY_SERVICES:
                checkPlayServices();
                break;
            case RUNNING_LATEST_VERSION:
            case IAS_REGISTRATION_COMPLETE:
                // Both states do the same work: record the launch, then request the default
                // bounding boxes; with a null handler no further state is entered from here.
                UserPreference.setPreviouslyLaunched(SharedToolkit.getApplicationContext(), true);
                AppPreference.setNumberOfLaunches(SharedToolkit.getApplicationContext());

                if (boundingBoxHandler != null) {
                    boundingBoxHandler.start();
                }
                break;
            case DEFAULT_BOUNDING_BOXES_LOADED:
                // International builds disable the new onboarding before entering their own
                // onboarding state, so only the international check can apply;
                // appUpdateOptionalDeclined and postProcessAppSettings repeat this branch, and all
                // three must stay in step.
                if (!SharedToolkit.isInternationalBuild()) {
                    next(CHECK_MONETATE);
                } else {
                    AppPreference.setNewOnboardingEnabled(SharedToolkit.getApplicationContext(), false);
                    next(START_NEW_INTL_ONBOARDING);
                }
                break;
            case CHECK_MONETATE: {
                // The reset runs before the handler starts, so completed flags are cleared first
                // whenever the reset preference is set; no state is entered from this case.
                resetOnBoardingIfNeeded();
                if (monetateHandler != null) {
                    monetateHandler.start();
                }

            }
            break;
            case MARKET_IDENTIFIED:
                // Cookies are refreshed for signed-in members before completion is reported;
                // afterwards the caller references are dropped and the bus is left, so later
                // events no longer reach this instance.
                updateLoginCookies();

                fireInitializationComplete();
                callingActivityContext = null;
                callingFragmentContext = null;
                if (EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().unregister(this);
                }
                break;
            case NO_LOCATION_PERMISSION:
                // A stored market id above zero counts as known; zero or below leads to
                // onLocationUnknown(false).
                if (MarketLocationManager.INSTANCE.getCurrentMarketId(SharedToolkit.getApplicationContext()) > 0) {
                    next(MARKET_IDENTIFIED);
                } else {
                    fireLocationUnknown();
                }
                break;
            case HAS_LOCATION_PERMISSION:
                // With an identifier handler, that handler is started and no state is entered
                // here; without one, the stored market id decides, as in NO_LOCATION_PERMISSION.
                if (marketIdentifierHandler != null) {
                    marketIdentifierHandler.start();
                } else {
                    if (MarketLocationManager.INSTANCE.getCurrentMarketId(SharedToolkit.getApplicationContext()) > 0) {
                        next(MARKET_IDENTIFIED);
                    } else {
                        fireLocationUnknown();
                    }
                }
                break;
            case CHECK_APP_SETTINGS_FOR_UPDATES:
                // The handler is rebuilt if clearRequestReferences ran, so this state can be
                // re-entered after a stop; the stage name read from preferences is passed to it
                // unchanged.
                if (appSettingHandler == null) {
                    appSettingHandler = new AppSettingHandler(AppInitializer.this);
                }

                String tmpStageName = AppPreference.getAwsSettings(SharedToolkit.getApplicationContext());
                appSettingHandler.start(tmpStageName);

                break;
            case START_NEW_ONBOARDING:
                // Registers on the bus before deciding, so events posted later reach the
                // @Subscribe methods; without a listener onboarding is skipped and location
                // permission is checked.
                setOnBoardingFlagAndRegisterEventBus();
                if (listener != null && newOnBoardingOrReturningFanOnBoardingIsNeeded()) {
                    listener.onNewOnboardingRequired(onboardingWelcomeURL);
                } else {
                    checkFindLocationPermission();
                }
                break;
            case START_NEW_INTL_ONBOARDING:
                setOnBoardingFlagAndRegisterEventBus();
                // After the completion event marks international onboarding done, this state is
                // entered again and now takes the permission branch.
                if (listener != null && newInternationalOnBoardingIsNeeded()) {
                    listener.onNewIntlOnBoardingRequired();
                } else {
                    checkFindLocationPermission();
                }
                break;
            case APP_SETTINGS_FAILED:
            case REGISTRATION_FAILED:
                // Both failure states end the run with onInitializationFailed; nothing is retried
                // here.
                if (listener != null) {
                    listener.onInitializationFailed();
                }
                break;
            default:
                break;
        }
    }

    /**
     * True only with no deep link and the international onboarding enabled but not yet completed.
     */
    boolean newInternationalOnBoardingIsNeeded() {
        return !hasDeepLink() && isNewInternationalOnBoardingEnabled() && !isNewInternationalOnBoardingCompleted();
    }

    /**
     * && binds tighter than ||, so a deep link rules out both kinds. Example: no deep link, new
     * onboarding already completed, member signed out, returning fan onboarding enabled and not
     * suppressed gives true.
     */
    boolean newOnBoardingOrReturningFanOnBoardingIsNeeded() {
        return !hasDeepLink() &&
                (isNewOnBoardingEnabled() && !isNewOnBoardingCompleted()
                        || isReturningFanOnBoardingNeeded());
    }

    /**
     * Returns true when next() must stop. Speed is checked as well, so a slow connection counts as
     * no network. With network it returns false and has no side effect. A cleared or null caller
     * reference counts as having its market.
     */
    public boolean handleNetworkConnection() {
        boolean hasNetwork = SharedToolkit.isConnected() && TMNetworkMonitoringUtil.Companion.getInstance().hasDecentNetworkSpeed();
        if (hasNetwork) {
            return false;
        }
        // Without network, finish initialization if the market is already known for every live caller
        if ((callingActivityContext == null || callingActivityContext.get() == null || ToolkitHelper.isMarketLocationFound(callingActivityContext.get()))
                && (callingFragmentContext == null || callingFragmentContext.get() == null || ToolkitHelper.isMarketLocationFound(callingFragmentContext.get().getActivity()))) {
            fireInitializationComplete();

            return true;
        }
        // Otherwise the listener learns the location is unknown, and the flow stops.
        if (listener != null) {
            listener.onLocationUnknown(false);
        }
        return true;
    }

    /**
     * Clears both completed flags when the reset preference is set, so either onboarding can show
     * again on this launch; the reset preference itself is left unchanged.
     */
    public void resetOnBoardingIfNeeded() {
        if (AppPreference.isOnBoardingReset(SharedToolkit.getApplicationContext())) {
            AppPreference.setNewOnBoardingCompleted(SharedToolkit.getApplicationContext(), false);
            AppPreference.setNewInternationalOnBoardingCompleted(SharedToolkit.getApplicationContext(), false);
        }
    }

    public void setCustomKeyForFirebaseCrashlytics(int state) {
        FirebaseCrashlytics.getInstance().setCustomKey("AppInitilizerStep", state);
    }

    /**
     * EventBus throws when the same subscriber registers twice, hence the check; the flag is set
     * first and stays set even when no onboarding is shown.
     */
    void setOnBoardingFlagAndRegisterEventBus() {
        isOnBoarding = true;
        if (!EventBus.getDefault().isRegistered(AppInitializer.this)) {
            EventBus.getDefault().register(AppInitializer.this);
        }
    }

    /**
     * Signed-in members never get the returning fan onboarding; for others it must be enabled and
     * outside the suppress window.
     */
    private boolean isReturningFanOnBoardingNeeded() {
        return !MemberPreference.isSignedIn(SharedToolkit.getApplicationContext()) && isReturningFanOnBoardingEnabled()
                && !isReturningFanOnBoardingSuppressed();
    }

    @Override
    public void onOPEWhiteListComplete() {
        next(CHECK_APP_SETTINGS_FOR_UPDATES);
    }

    /**
     * With no listener there is no one to ask, so this counts as no deep link.
     */
    private boolean hasDeepLink() {
        if (listener == null) {
            return false;
        } else {
            return listener.checkHasDeepLink();
        }
    }

    /**
     * Static form that ignores deep links and the returning fan onboarding and reads only the two
     * enabled/completed preference pairs.
     */
    public static boolean isOnBoardingNeeded() {
        return (isNewOnBoardingEnabled() && !isNewOnBoardingCompleted()) ||
                (isNewInternationalOnBoardingEnabled() && !isNewInternationalOnBoardingCompleted());
    }

    public static boolean isNewOnBoardingEnabled() {
        return AppPreference.isNewOnboardingEnabled(SharedToolkit.getApplicationContext());
    }

    public static boolean isReturningFanOnBoardingEnabled() {
        return AppPreference.isReturningFanOnBoardingEnabled(SharedToolkit.getApplicationContext());
    }

    /**
     * The window includes its end. Example: a time stamp of 1,000,000 ms and a duration of 60 give
     * 60,000 ms, so onboarding is suppressed while the clock reads up to 1,060,000 ms; a duration
     * of 0 suppresses only up to the time stamp itself. The product is a long, so large durations
     * do not overflow an int.
     */
    private static boolean isReturningFanOnBoardingSuppressed() {
        long lastKnownTimeStamp = AppPreference.getReturningFanOnBoardingLastKnownTimeStamp(SharedToolkit.getApplicationContext());
        long suppressDuration = AppPreference.getReturningFanOnBoardingSuppressDuration(SharedToolkit.getApplicationContext());
        long suppressDurationMillis = suppressDuration * CONVERT_TIME_SECONDS_TO_MS;
        return System.currentTimeMillis() <= (lastKnownTimeStamp + suppressDurationMillis);
    }

    /**
     * Handed unchanged to onNewOnboardingRequired; it stays null until this is called.
     */
    public void setNewOnboardingRedirectUrl(String onboardingWelcomeURL) {
        this.onboardingWelcomeURL = onboardingWelcomeURL;
    }

    private static boolean isNewOnBoardingCompleted() {
        return AppPreference.isNewOnBoardingCompleted(SharedToolkit.getApplicationContext());
    }

    private static boolean isNewInternationalOnBoardingEnabled() {
        return AppPreference.isNewInternationalOnBoardingEnabled(SharedToolkit.getApplicationContext());
    }

    private static boolean isNewInternationalOnBoardingCompleted() {
        return AppPreference.isNewInternationalOnBoardingCompleted(SharedToolkit.getApplicationContext());
    }

    @Subscribe
    public void onNewIntlOnBoardingCompleted(NewIntlOnBoardingCompletedEvent event) {
        AppPreference.setNewInternationalOnBoardingCompleted(SharedToolkit.getApplicationContext(), true);
        next(START_NEW_INTL_ONBOARDING);
    }

    private boolean haveStorageReadPermission() {
        return PermissionUtil.hasStoragePermission();
    }

    @Subscribe
    public void onLocationAvailableEvent(MarketIdAvailableEvent event) {
        next(MARKET_IDENTIFIED);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only signed-in members get the identity cookies; the cookie callbacks only log.
     */
    private void updateLoginCookies() {
        boolean isSignIn = MemberPreference.isSignedIn(SharedToolkit.getApplicationContext());
        if (isSignIn) {
            CookieUtil.addAllNaIdentityLoginCookies(new CookieUtil.CookieListener() {
                @Override
                public void onCookieSet() {
                    Timber.i("Cookies have been set to our Domain List");

                }

                @Override
                public void onIdentityCookieCleared() {
                }
            });
        }
    }

    /**
     * The static flag is set before the listener runs, so isInitializationComplete() already reads
     * true inside onInitializationComplete.
     */
    protected void fireInitializationComplete() {
        initializationIsComplete = true;
        if (listener != null) {
            listener.onInitializationComplete();
        }
    }

    /**
     * hasMainMatch is passed through unchanged; the no-argument form and handleNetworkConnection
     * pass false.
     */
    public void fireLocationUnknown(boolean hasMainMatch) {
        if (listener != null) {
            listener.onLocationUnknown(hasMainMatch);
        }
    }

    protected void fireLocationUnknown() {
        fireLocationUnknown(false);
    }

    protected void fireAppUpdateRequired() {
        if (listener != null) {
            listener.onAppUpdateRequired();
        }
    }

    private void fireAppUpdateOptional() {
        if (listener != null) {
            listener.onAppUpdateOptional();
        }
    }

    public void fireMarketChanged(MarketId marketId) {
        if (listener != null) {
            listener.onMarketChanged(marketId);
        }
    }

    public void fireDateTimeDiscrepancy() {
        if (listener != null) {
            listener.onDateTimeDiscrepancy();
        }
    }

    public void marketIdentified() {
        next(MARKET_IDENTIFIED);
    }

    /**
     * Each decline lowers the remaining optional prompts by one and logs the count returned.
     * Example: 3 becomes 2; once postProcessAppSettings sees 0 it stops offering the optional
     * update for that latest version. The flow then resumes the way postProcessAppSettings does
     * when no update is needed.
     */
    public void appUpdateOptionalDeclined() {
        int countdown = AppPreference.adjustOptionalUpgradeViewsCountdown(SharedToolkit.getApplicationContext(), -1);
        Timber.i("appUpdateOptionalDeclined,   views left" + countdown);
        if (!arePlayServicesChecked) {
            arePlayServicesChecked = true;
            next(CHECK_PLAY_SERVICES);
        } else if (!SharedToolkit.isInternationalBuild()) {
            next(CHECK_MONETATE);
        } else {
            AppPreference.setNewOnboardingEnabled(SharedToolkit.getApplicationContext(), false);
            next(START_NEW_INTL_ONBOARDING);
        }
    }

    /**
     * A null response moves on to CHECK_PLAY_SERVICES only if that check has not run in this
     * process; otherwise nothing happens. A non-null response is only saved, and moving on is left
     * to postProcessAppSettings.
     */
    public void processAppSettingsResponse(Context context, AppSettingsResponse response) {
        if (response == null) {
            Timber.i("AppSettingsHandler.processAppSettings() appsettings is null");
            if (!arePlayServicesChecked) {
                arePlayServicesChecked = true;
                next(CHECK_PLAY_SERVICES);
            }
        } else {
            AppSettingsPersistence.INSTANCE.saveAppSettingsToAppPreference(context, response);
        }
    }

    /**
     * Picks the next step from stored versions. Example: minimum 100, latest 120 and countdown 2
     * give a required update for installed 95, an optional one for 110, and for 120 the flow goes
     * on. Neither update callback enters another state.
     */
    public void postProcessAppSettings(Context context) {
        // The inbox sign-in overlay flag is set to true on every settings pass.
        AppPreference.setShowInboxSignInOverlay(context, true);
        int latestVersion = AppPreference.getLatestVersion(context);
        int minVersion = AppPreference.getMinimumVersion(context);
        int countdownViews = AppPreference.getOptionalUpgradeViewsCountdown(context);
        int countdownVersion = AppPreference.getOptionalUpgradeViewsVersion(context);
        int checkMinimumVersion = ToolkitHelper.getAppVersionCode(context);
        int optViews = AppPreference.getOptionalUpgradeViews(context);

        Timber.i("============ countdownViews =  " + countdownViews);
        Timber.i("============ countdownVersion =  " + countdownVersion);
        Timber.i("============ optViews =  " + optViews);


        // A new latest version restarts the optional upgrade countdown
        if (countdownVersion != latestVersion) {
            // Example: a countdown kept for version 118 while the latest is 120 is reset to
            // optViews and tagged with 120, so declines of an older version do not carry over.
            AppPreference.setOptionalUpgradeViewsCountdown(context, optViews);
            AppPreference.setOptionalUpgradeViewsVersion(context, latestVersion);
            countdownViews = optViews;
            countdownVersion = latestVersion;
        }

        Timber.i("AppSettingsHandler.boundingBox-lastModified " + AppPreference.getBoundingBoxesLastModified(context));
        Timber.i("AppSettingsHandler.postProcessAppSettings() latestVersion , minimumVersion , currentVersion , countd" + Arrays.toString(new Object[]{latestVersion, minVersion, checkMinimumVersion}));
        Timber.i("AppSettingsHandler.postProcessAppSettings() countdownVersion , countdownViews , optUpgradeViews " + Arrays.toString(new Object[]{countdownVersion, countdownViews, optViews}));

        // The required update is checked first, so it wins over the optional one.
        if (checkMinimumVersion < minVersion) {
            fireAppUpdateRequired();
        } else if (checkMinimumVersion < latestVersion && countdownViews > 0) {
            fireAppUpdateOptional();
        } else if (!arePlayServicesChecked) {
            arePlayServicesChecked = true;
            next(CHECK_PLAY_SERVICES);
        } else {
            if (!SharedToolkit.isInternationalBuild()) {
                next(CHECK_MONETATE);
            } else {
                AppPreference.setNewOnboardingEnabled(SharedToolkit.getApplicationContext(), false);
                next(START_NEW_INTL_ONBOARDING);
            }
        }
    }

    /**
     * Only coarse location is checked; without it NO_LOCATION_PERMISSION still completes when a
     * market id is stored.
     */
    private void checkFindLocationPermission() {

        if (!PermissionUtil.hasCoarseLocationPermission()) {
            next(NO_LOCATION_PERMISSION);
        } else {
            next(HAS_LOCATION_PERMISSION);
        }
    }

    /**
     * Replaces the pool and the listener only; handlers and caller references are set again by the
     * next sendMsgRequest and start().
     */
    public void reinitialize(InitializerListener listener) {
        executor = Executors.newScheduledThreadPool(5);
        this.listener = listener;
    }

    /**
     * Stores the fragment as caller; an activity reference from an earlier call is kept, and
     * initRequestHandlers prefers the fragment.
     */
    public void sendMsgRequest(Fragment fragment, int state) {
        this.callingFragmentContext = new WeakReference<>(fragment);
        sendMsgRequest(state);
    }

    /**
     * Zero delay, so the message runs as soon as a pool thread is free. A shut-down pool throws
     * RejectedExecutionException, which is only logged, and the request is dropped; with no pool,
     * any state but STOP reports onInitializationFailed.
     */
    private void sendMsgRequest(int state) {
        if (executor != null) {
            try {
                executor.schedule(new InitializerMsg(state), 0, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                Timber.i("AppInitializer RejectedExecutionException on sendMsgRequest");
            }

        } else if (listener != null && state != STOP) {
            listener.onInitializationFailed();
        }
    }

    /**
     * Same rules as the fragment form, but the scheduling code is written out again here, so a
     * change must be made in both places.
     */
    public void sendMsgRequest(AppCompatActivity activity, int state) {
        this.callingActivityContext = new WeakReference<>(activity);

        if (executor != null) {
            try {
                executor.schedule(new InitializerMsg(state), 0, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                Timber.i("AppInitializer RejectedExecutionException on sendMsgRequest");
            }

        } else if (listener != null && state != STOP) {
            listener.onInitializationFailed();
        }
    }

    /**
     * Which branch runs depends on the package name country suffix, not on the country in the
     * address; a null address changes nothing.
     */
    public void processLocation(final Address address) {
        Timber.i("processLocation address=" + address);
        if (address == null)
            return;

        Address updatedAddress = ToolkitHelper.updateGeoCoderAddress(address);

        String city = updatedAddress.getLocality();
        String state = updatedAddress.getAdminArea();
        String countryCode = SharedToolkit.getPackageNameCountrySuffix();


        // Compared case-insensitively against six codes; for these, locality and admin area must
        // both be non-empty on the updated address, otherwise the market is left unchanged.
        boolean isUsOrUsAliasCountryCode = countryCode.equalsIgnoreCase("US")
                || countryCode.equalsIgnoreCase("NA")
                || countryCode.equalsIgnoreCase("CA")
                || countryCode.equalsIgnoreCase("AU")
                || countryCode.equalsIgnoreCase("NZ")
                || countryCode.equalsIgnoreCase("MX");

        if (isUsOrUsAliasCountryCode) {
            if (!TmUtil.isEmpty(city) && !TmUtil.isEmpty(state)) {
                UserLocationPreferenceManager.getInstance().changeMarketAndNotify(address.getLocality(), address.getAdminArea(), "", address.getCountryName());
            }

        } else {
            // For other suffixes the country name fills the state argument as well as the country
            // argument.
            UserLocationPreferenceManager.getInstance().changeMarketAndNotify(address.getLocality(), address.getCountryName(), "", address.getCountryName());
        }
    }

    /**
     * Only a user-resolvable error stops the flow, until onPlayServicesDismiss; success and errors
     * that cannot be resolved both go straight on to RUNNING_LATEST_VERSION.
     */
    private void checkPlayServices() {
        Context context = SharedToolkit.getApplicationContext();
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS &&
                GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
            firePlayServicesUpdateRequired(resultCode);
        } else {
            setGCMAppVersion();
            next(RUNNING_LATEST_VERSION);
        }
    }

    /**
     * Resumes after the Play Services prompt with the same steps as the success branch of
     * checkPlayServices.
     */
    public void onPlayServicesDismiss() {
        setGCMAppVersion();
        next(RUNNING_LATEST_VERSION);
    }

    /**
     * Stores the installed version code under the GCM preference whenever Play Services pass or
     * the prompt is dismissed.
     */
    private void setGCMAppVersion() {
        final Context context = SharedToolkit.getApplicationContext();
        int appVersion = ToolkitHelper.getAppVersionCode(context);
        UserPreference.setGCMAppVersion(context, appVersion);
    }

    public void firePlayServicesUpdateRequired(int errorCode) {
        if (listener != null) {
            listener.onPlayServicesUpdateRequired(errorCode);
        }
    }

    private void firePlayServicesNotSupported() {
        if (listener != null) {
            listener.onDoesNotSupportPlayServices();
        }
    }

    /**
     * A grant re-enters at HAS_LOCATION_PERMISSION; a denial reports location unknown with
     * hasMainMatch false and enters no state.
     */
    public void onPermissionLocationGranted() {
        next(HAS_LOCATION_PERMISSION);
    }

    public void onPermisionLocationDenied() {
        fireLocationUnknown();
    }

    private Location getLALocation() {
        Location loc = new Location("");
        loc.setLatitude(34.10);
        loc.setLongitude(-118.24);
        return loc;
    }

    /**
     * Source-only annotation, so the allowed message values are checked at build time and nothing
     * is kept at runtime.
     */
    @IntDef({START, STOP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
    }

    /**
     * Lists all eighteen progress and error states, the same keys as launchProgressNames.
     */
    @IntDef({JUST_STARTED, CHECK_PLAY_SERVICES, RUNNING_LATEST_VERSION, IAS_REGISTRATION_COMPLETE,
            DEFAULT_BOUNDING_BOXES_LOADED, CHECK_MONETATE, MARKET_IDENTIFIED,
            HAS_LOCATION_PERMISSION, NO_LOCATION_PERMISSION, REGISTRATION_FAILED,
            APP_SETTINGS_FAILED, CHECK_APP_SETTINGS_FOR_UPDATES, START_NEW_ONBOARDING,
            START_NEW_INTL_ONBOARDING, CHECK_MONETATE_DECISION, CHECK_QA_APP_SETTINGS_FOR_UPDATES,
            CHECK_PRE_APP_SETTINGS_FOR_UPDATES, CHECK_PROD_APP_SETTINGS_FOR_UPDATES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LaunchProgress {
    }

    /**
     * Empty marker event; posting it drives onLocationAvailableEvent while this initializer is
     * registered on the default bus.
     */
    public static final class MarketIdAvailableEvent {

        public MarketIdAvailableEvent() {
        }
    }

    /**
     * Empty marker event; posting it drives onNewIntlOnBoardingCompleted while this initializer is
     * registered.
     */
    public static final class NewIntlOnBoardingCompletedEvent {
        public NewIntlOnBoardingCompletedEvent() {
        }
    }

    /**
     * Carries one message value to a pool thread and runs it there, so start() and stop() run off
     * the caller's thread.
     */
    private class InitializerMsg implements Runnable {
        private int type;

        public InitializerMsg(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            // Looper.prepare gives this pool thread a message queue so callbacks created during
            // start() can attach to it. A pool thread keeps its looper for the next message. The
            // looper is quit before Looper.loop, which delivers what is pending and returns, so
            // the pool thread is free for the next message.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            // Values other than the three message constants are ignored, but the looper is still
            // quit and run after the switch.
            switch (type) {
                case START:
                    start(JUST_STARTED);
                    break;
                case STOP:
                    stop();
                    break;
                case START_LOCATION_INITIALIZER:
                    start(HAS_LOCATION_PERMISSION);
                    break;
                default:
                    break;
            }

            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

}
