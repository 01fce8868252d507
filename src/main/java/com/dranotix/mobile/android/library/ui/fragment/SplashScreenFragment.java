/*
 * Runs the app's startup splash inside MainActivity: it plays a Lottie launch animation while an
 * AppInitializer, reached through the host, works through startup and reports back through the
 * InitializerListener callbacks. Those callbacks, the animation end and the results of launched
 * screens (consent, onboarding, location settings) all meet in proceedNextPage,
 * onInitializationComplete and openHome, which hand control to
 * MainActivity.onAppInitializerComplete. The flags hasFinishedAnimating and
 * waitingForAnimationToFinish let an initializer result that arrives before the animation ends be
 * parked and resumed from onAnimationEnd. Connectivity is checked at creation, and when offline
 * the flow either goes home or shows a retry dialog. onCreateView must run before onViewCreated,
 * because the binding and animation view it sets up are used there.
 */
package com.dranotix.mobile.android.library.ui.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obrenor.app.model.MarketId;
import com.obrenor.app.ws.ConnectivityStatus;
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.dranotix.android.shared.DisplayUtils;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.android.shared.dataservices.OAuthUpdateTimerTask;
import com.dranotix.android.shared.listeners.FavoritesNavigationViewModel;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.android.shared.preferences.UserPreference;
import com.dranotix.android.shared.resource.AbstractCategoryResource;
import com.dranotix.android.shared.tracking.Tracker;
import com.dranotix.android.shared.tracking.TrackerParams;
import com.dranotix.android.shared.util.PermissionUtil;
import com.dranotix.android.shared.util.TMNetworkMonitoringUtil;
import com.dranotix.android.shared.views.AlertDialogBox;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.activity.CheckOneTrustActivity;
import com.dranotix.mobile.android.library.activity.MainActivity;
import com.dranotix.mobile.android.library.databinding.SplashV2Binding;
import com.dranotix.mobile.android.library.dataservices.AppInitializer;
import com.dranotix.mobile.android.library.dataservices.InitializerListener;
import com.dranotix.mobile.android.library.inbox.util.InboxUtils;
import com.dranotix.mobile.android.library.intlonboarding.IntlOnboardingActivity;
import com.dranotix.mobile.android.library.newonboarding.NewOnBoardingActivity;
import com.dranotix.mobile.android.library.ui.activity.LocationSettingActivity;
import com.dranotix.mobile.locationmanager.MarketLocationManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class SplashScreenFragment extends Fragment
        implements InitializerListener, DialogInterface.OnClickListener {

    public static final String FRAGMENT_TAG = "SplashScreen";
    /**
     * Passed to the Play services error dialog as its request code.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Argument key read in onCreateView to choose the drawer item that is opened once startup
     * ends.
     */
    private static final String REDIRECTION_KEY = "REDIRECTION_KEY";
    /**
     * Compared with the time elapsed since the last cold-launch animation to pick the short or
     * full animation.
     */
    private static final long DAY_IN_MILLISECONDS = 24 * 60 * 60 * 1000L; // Milliseconds in 24 hours
    private static final int SPLASH_ANIMATION_DURATION_MS = 150;
    /**
     * Matched against the deep link URI host to treat it like a link to the home destinations.
     */
    private static final String GOOGLE_APP_HOMEPAGE_HOST = "homepage";

    private LottieAnimationView tmLottieSplashAnimation;
    private AppInitializer appInitializer;
    /**
     * Cached by mainActivity() on first use.
     */
    private MainActivity mainActivity;
    /**
     * Saved by onLocationUnknown so the offline dialog's click handler can reuse it later.
     */
    private boolean isLocUnknownForOutsideAppRegion = false;
    /**
     * Built lazily and kept, so onClick can tell this dialog apart by identity.
     */
    private AlertDialog offlineDialog;
    /**
     * Set by onDateTimeDiscrepancy and sent as an extra to LocationSettingActivity.
     */
    private boolean dateTimeDiscrepancyDetected = false;
    /**
     * Set before LocationSettingActivity starts, so onStop does not finish the host while that
     * screen is in front.
     */
    private boolean startingLocationSettings = false;
    /**
     * Set in onAnimationEnd; once true, openHome and the onboarding starters act at once instead
     * of deferring.
     */
    private boolean hasFinishedAnimating;
    /**
     * Marks a step that arrived during the animation; onAnimationEnd then runs proceedNextPage.
     */
    private boolean waitingForAnimationToFinish;
    /**
     * Null until onCreateView inflates it; setProgressBarVisibility checks for this.
     */
    private SplashV2Binding binding = null;
    /**
     * Retry dialog shown when offline; onAnimationEnd holds back deferred steps while it is
     * showing.
     */
    private Dialog dialog;
    /**
     * Drawer item chosen after startup; arguments can replace it, and so can onboarding result
     * 100.
     */
    private String preferredDestination = "DRAWER_MAIN_EVENTLIST";
    /**
     * Activity-scoped view model that receives the resolved market name.
     */
    private FavoritesNavigationViewModel model;
    /**
     * Set by onNewOnboardingRequired; proceedNextPage starts new onboarding when it is true.
     */
    private boolean isNewOnboardingNeeded;
    private String onboardingWelcomeURL;
    /**
     * Set by onboarding result 102; while true, onInitializationComplete leaves new onboarding
     * unmarked as completed.
     */
    private boolean javaScriptFailed = false;

    /**
     * Arguments that make onCreateView choose the favourites list instead of the default event
     * list.
     */
    public static Bundle createFavoritesArgs() {
        Bundle b = new Bundle();
        b.putString(REDIRECTION_KEY, "DRAWER_MAIN_FAVORITELIST");
        return b;
    }

    /**
     * Casts the host on first call, so a host that is not a MainActivity throws
     * ClassCastException.
     */
    private MainActivity mainActivity() {
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }

        return mainActivity;
    }

    /**
     * Fetched once from the host, so it needs the fragment to be attached on first use.
     */
    private AppInitializer initializer() {
        if (appInitializer == null) {
            appInitializer = mainActivity().getAppInitializer();
        }

        return appInitializer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Timber.i("SplashScreenFragment onCreateView() Toolkit.getInstance() " + SharedToolkit.getInstance());
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("SplashScreenFragment-OnCreateView", true);
        // Scoping to the activity shares this model with other fragments of the same host.
        model = new ViewModelProvider(getActivity()).get(FavoritesNavigationViewModel.class);
        if (getArguments() != null) {
            // A bundle without the key falls back to the event list.
            preferredDestination = getArguments().getString(REDIRECTION_KEY, "DRAWER_MAIN_EVENTLIST");
        }

        // Inflated without a parent, so adjustSplashForSystemUi supplies or adjusts the layout
        // params itself.
        binding = SplashV2Binding.inflate(inflater);

        // Unlocked again in onDestroy when the host keeps running.
        mainActivity().lockDrawerLayout();

        FrameLayout mainV = binding.splashViewRoot;
        adjustSplashForSystemUi(mainV);

        tmLottieSplashAnimation = binding.tmSplashAnimation;
        tmLottieSplashAnimation.enableMergePathsForKitKatAndAbove(true);

        // The intent extra can be overridden by the recent-history check below; the result is only
        // logged here.
        boolean clearNotifications = getActivity().getIntent().getBooleanExtra("CLEAR_NOTIFICATIONS", false);

        // A launch from recent history (such as recent apps from the Nav bar) never clears notifications
        if (ToolkitHelper.isLaunchedFromRecentHistory(getActivity().getIntent())) {
            clearNotifications = false;
        }

        Timber.i("initializeApp with clearNotifications " + clearNotifications);
        // Reset so the check below starts from an unknown state; only the connected branch sets
        // CONNECTED.
        SharedToolkit.setConnectivityFeedback(ConnectivityStatus.UNKNOWN);

        startConnectivityCheckandInitFlow();

        return mainV;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
            // Until new onboarding is completed, the root gets the rebrand status bar colour
            // behind the animation.
            if (!AppPreference.isNewOnBoardingCompleted(getActivity().getApplicationContext())) {
                binding.getRoot().setBackgroundColor(getResources().getColor(R.color.tm_rebrand_status_bar_color));
            }

        startLaunchAnimation();
    }

    /**
     * Also rerun by the retry dialog buttons. Both tests must pass: a device that is connected but
     * on a slow network takes the offline path.
     */
    public void startConnectivityCheckandInitFlow() {
        if (SharedToolkit.isConnected() && TMNetworkMonitoringUtil.Companion.getInstance().hasDecentNetworkSpeed()) {
            SharedToolkit.setConnectivityFeedback(ConnectivityStatus.CONNECTED);
            initializeApp();
        } else {
            handleNoInternet();
        }
    }

    private void handleNoInternet() {
        // && binds tighter than ||, so this is (previously launched and no onboarding needed) or
        // an active connection; a first launch with no active connection shows the retry dialog.
        if (UserPreference.isPreviouslyLaunched(SharedToolkit.getApplicationContext()) && !AppInitializer.isOnBoardingNeeded() || SharedToolkit.hasActiveConnection) {
            openHome();
        } else {
            showNoConnectivityNetworkDialogRetryConfirmation();
        }
    }

    /**
     * Negative margins stretch the splash under the status and navigation bars; with a 63 px
     * status bar and a 126 px navigation bar the margins become -63 and -126. Existing params are
     * cast to FrameLayout params.
     */
    private void adjustSplashForSystemUi(View splashView) {
        FrameLayout.LayoutParams params = null;

        int statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        int navigationBarSize = DisplayUtils.getNavigationBarSize(getActivity());

        if (splashView.getLayoutParams() != null) {
            params = (FrameLayout.LayoutParams) splashView.getLayoutParams();
        } else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }

        params.topMargin = -statusBarHeight;
        params.bottomMargin = -navigationBarSize;

        splashView.setLayoutParams(params);
    }

    private void initializeApp() {
        // Registers this fragment so the InitializerListener callbacks below are delivered here.
        initializer().setListener(this);

        if (!SharedToolkit.isConnected() && !TMNetworkMonitoringUtil.Companion.getInstance().hasDecentNetworkSpeed()) {
            openHome();
            return;
        }

        initializer().sendMsgRequest(this, 0);
    }

    /**
     * Detaches this fragment from the initializer and sends it request 1, then opens home at once
     * or parks the step for onAnimationEnd.
     */
    private void openHome() {
        Timber.i("STARTUP - Opening Home (hasFinishedAnimating: " + hasFinishedAnimating + ", waitingForAnimationToFinish: " + waitingForAnimationToFinish + ")");

        initializer().setListener(null);
        initializer().sendMsgRequest(this, 1);

        // A cancelled retry goes home without waiting for the animation to end.
        if (hasFinishedAnimating || hasCancelledRetry) {
            startDiscoverViewPagerFragment();
        } else {
            waitingForAnimationToFinish = true;
        }
    }

    /**
     * Set when the user cancels the retry dialog; it also stops that dialog from being shown
     * again.
     */
    private boolean hasCancelledRetry = false;
    /**
     * Only when the splash is the sole fragment does it select preferredDestination; otherwise the
     * host keeps its current content, and onAppInitializerComplete is called either way on a live
     * host.
     */
    private void startDiscoverViewPagerFragment() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && !mainActivity.isFinishing()) {
            if (isHomeFragmentAlreadyPurged(mainActivity)) {
                mainActivity.setSelectedDrawerItem(preferredDestination);
                mainActivity.selectDrawerItem(preferredDestination);
            }
            mainActivity.onAppInitializerComplete();
        }
    }

    private boolean isHomeFragmentAlreadyPurged(MainActivity mainActivity) {
        List<Fragment> fragments = mainActivity.getSupportFragmentManager().getFragments();
        // Compares simple class names, so it holds only for a list of exactly one fragment of this
        // class.
        return (fragments.size() == 1 && fragments.get(0).getClass().getSimpleName().equals(SplashScreenFragment.class.getSimpleName()));
    }

    private void setInitialDrawerState(MainActivity mainActivity) {
        Timber.i("STARTUP - Selecting MAIN_EVENTLIST on drawer");

        mainActivity.setSelectedDrawerItem(preferredDestination);
        mainActivity.selectDrawerItem(preferredDestination);
    }


    /**
     * A deep link needs intent data plus either the BROWSABLE category or no categories at all; a
     * browser VIEW intent with BROWSABLE and data counts, a launcher intent with no data does not.
     */
    private boolean hasDeepLink() {
        if (getActivity() == null) {
            return false;
        }
        boolean hasDeepLink = (getActivity().getIntent().hasCategory(Intent.CATEGORY_BROWSABLE)
                || getActivity().getIntent().getCategories() == null) && getActivity().getIntent().getData() != null;
        return hasDeepLink;
    }


    /**
     * Same test as hasDeepLink, but returns the data URI as text, or an empty string so callers'
     * contains checks fail.
     */
    private String getDeepLinkString() {
        String deepLink = "";
        if (getActivity() != null && getActivity().getIntent() != null && (getActivity().getIntent().hasCategory(Intent.CATEGORY_BROWSABLE)
                || getActivity().getIntent().getCategories() == null) && getActivity().getIntent().getData() != null) {
            deepLink = getActivity().getIntent().getData().toString();
        }

        return deepLink;
    }

    private void trackLaunchEvent(TrackerParams.ApplicationLaunchMechanism mechanism) {
        if (mechanism == null) {
            return;
        }

        Tracker tracker = SharedToolkit.getTracker();
        if (tracker != null) {
            TrackerParams params = new TrackerParams();
            params.setAppLaunchMechanism(mechanism);
            tracker.appLaunched(params);
        }
    }

    /**
     * Set when the short animation is chosen.
     */
    boolean isWarmLaunch = false;

    private void startLocationSettingActivity(boolean isOutsideAppRegion) {
        startingLocationSettings = true;

        Intent intent = new Intent(mainActivity(), LocationSettingActivity.class);
        intent.putExtra("OUTSIDE_APP_REGION", isOutsideAppRegion);
        intent.putExtra("NOTIFY_DATETIME_DISCREPANCY", dateTimeDiscrepancyDetected);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, 213);
    }

    @Override
    public void onStart() {
        super.onStart();

        Timber.d("STARTUP - SplashScreenFragment.onStart()");
        Tracker tracker = SharedToolkit.getTracker();
        if (tracker != null) {
            tracker.activityStarted(mainActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        Timber.d("STARTUP - SplashScreenFragment.onStop()");
        Tracker tracker = SharedToolkit.getTracker();
        if (tracker != null) {
            tracker.activityStopped(mainActivity());
        }

        if (!UserPreference.isStaySignedIn(SharedToolkit.getApplicationContext())) {
            MemberPreference.signOut(SharedToolkit.getApplicationContext());
        }
        // The toolkit instance check guards only the connectivity half; a slow network alone
        // counts as lost.
        boolean connectionLost = (SharedToolkit.getInstance() != null && !SharedToolkit.isConnected()) || !TMNetworkMonitoringUtil.Companion.getInstance().hasDecentNetworkSpeed();

        if (!(AppInitializer.isInitializationComplete() || AppInitializer.isOnBoarding() || startingLocationSettings || connectionLost)) {
            initializer().sendMsgRequest(this, 1);
            initializer().setListener(null);
            getActivity().finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The guard avoids EventBus's exception on double registration when onResume repeats;
        // unregistering happens in onDestroy, not onPause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismissing the retry dialog with the view keeps it from outliving its window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // When the fragment goes away but the host stays, the progress bar is hidden and the
        // drawer is given back.
        if (!mainActivity().isFinishing()) {
            setProgressBarVisibility(View.GONE);
            mainActivity().unlockDrawerLayout();
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("STARTUP - SplashScreenFragment.onActivityResult(" + requestCode + ", " + resultCode + ", data)");
        super.onActivityResult(requestCode, resultCode, data);
        setProgressBarVisibility(View.VISIBLE);

        // Offline results open home. Location settings and onboarding results (213, 11024) are left
        // to the dispatch below, whose onInitializationComplete opens home itself.
        if (requestCode != 213 && requestCode != 11024
                && (!SharedToolkit.isConnected() || !TMNetworkMonitoringUtil.Companion.getInstance().hasDecentNetworkSpeed())) {
            openHome();
        }

        if (requestCode == 204) {
            // Result 310 reruns initialization; 315 relaunches MainActivity with the same data on
            // the event list, in a new task with the top cleared.
            if(resultCode == 310){
                initializeApp();
            }else if(resultCode == 315){
                Intent intent = new Intent(mainActivity(), MainActivity.class);
                intent.setData(mainActivity().getIntent().getData());
                intent.putExtra("TAP_GROUP_ID", "DRAWER_MAIN_EVENTLIST");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 204);
            }
        } else if (requestCode == 217) {
            getActivity().onBackPressed();
        }else if(requestCode == 213){
            onInitializationComplete();
        }else if( requestCode == 11024) {
            if(resultCode == 100) {
                preferredDestination = "DRAWER_MAIN_FAVORITELIST";
            }else if(resultCode == 102){
                javaScriptFailed = true;
            }
            onInitializationComplete();
        }else if(resultCode == AbstractCategoryResource.ONE_TRUST_CONSENT_GIVEN.intValue()
                || resultCode == AbstractCategoryResource.ONE_TRUST_CONSENT_NOT_GIVEN.intValue()
                || resultCode == AbstractCategoryResource.ONE_TRUST_CONSENT_NOT_COLLECTED.intValue()){
            proceedNextPage();
        }
    }

    @Override
    public void onInitializationComplete() {

        // Callbacks arriving after the host is gone or finishing are ignored.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        InboxUtils.sendInboxNotificationForFavorites();

        if(!javaScriptFailed){
            AppPreference.setNewOnBoardingCompleted(SharedToolkit.getApplicationContext(),true);
        }
        // International onboarding is marked complete unless the STEP_ONBOARDING skip flag is set;
        // the application context falls back to the toolkit's.
        if (!AppPreference.getSkippedStep((getActivity().getApplicationContext() == null ?
                        SharedToolkit.getApplicationContext() : getActivity()
                        .getApplicationContext()), "STEP_ONBOARDING")) {
            AppPreference.setNewInternationalOnBoardingCompleted(SharedToolkit.getApplicationContext(),true);
        }
        // When the initializer is neither finished nor onboarding, it is sent request 1 and
        // detached here; openHome below repeats both steps.
        if (!AppInitializer.isInitializationComplete() && !AppInitializer.isOnBoarding()) {
            initializer().sendMsgRequest(this, 1);
            initializer().setListener(null);
        }

        // Fall back to the toolkit's installation id when none is stored
        String installationId = UserPreference.getInstallationId(getActivity().getApplicationContext());
        if(TmUtil.isEmpty(installationId)){
            installationId = ToolkitHelper.getInstallationId(getActivity().getApplicationContext());
        }

        FirebaseCrashlytics.getInstance().setUserId(installationId);

        // The OAuth timer starts only for a signed-in member with tap OAuth allowed and presence
        // login off.
        if (MemberPreference.isSignedIn(getActivity()) && !AppPreference.isTapOauthDisabled(SharedToolkit.getApplicationContext())) {
            Timber.i("Starting timer because app was previously in background");
            if (!AppPreference.isPresenceLoginEnabled(SharedToolkit.getApplicationContext())) {
                OAuthUpdateTimerTask.getInstance().onOAuthFetched("SplashScreenFragment");
            }
        }
        SharedToolkit.getTracker().pageViewed(this.getClass(), new TrackerParams());
        openHome();
    }

    /**
     * Created on first use and then reused, so later calls return the same instance.
     */
    private AlertDialog getOfflineModeDialog() {
        if (offlineDialog == null) {
            offlineDialog = AlertDialogBox.offlineModeDialog(mainActivity(), this);
        }

        return offlineDialog;
    }

    private void showNoConnectivityNetworkDialogRetryConfirmation() {
        // Returns early when the dialog is already on screen or the user has cancelled a retry
        // before.
        if (dialog != null && dialog.isShowing()) return;
        if (hasCancelledRetry) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), com.dranotix.android.shared.R.style.rebrand_DialogTheme);
        builder.setTitle(getString(R.string.tm_dialog_box_title_sorry));
        builder.setMessage(getString(R.string.tm_no_connectivity_dialog_text));
        builder.setPositiveButton(getString(R.string.tm_dialog_box_download_market_retry_try_again), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            startConnectivityCheckandInitFlow();
        });
        builder.setNegativeButton(getString(R.string.tm_cancel), (dialogInterface, i) -> {
            onInitializationComplete();
        });

        if (getActivity() != null && !getActivity().isFinishing()) {
            // The first listener marks STEP_ONBOARDING as skipped, records the cancel and
            // completes startup; the second dismisses and reruns the connectivity check.
            dialog = AlertDialogBox.retryLogin(getContext(), (dialogInterface, i) -> {
                AppPreference.setSkippedStep((getActivity().getApplicationContext() == null ?
                                SharedToolkit.getApplicationContext() : getActivity()
                                .getApplicationContext()), "STEP_ONBOARDING", true);
                hasCancelledRetry = true;
                onInitializationComplete();
            }, (dialogInterface, i) -> {
                dialog.dismiss();
                startConnectivityCheckandInitFlow();
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == getOfflineModeDialog()) {
            dialog.dismiss();
            processLocationUnknown(isLocUnknownForOutsideAppRegion);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Stays true unless the optional update dialog's positive button is pressed; its dismiss
     * listener reads it.
     */
    private boolean declined = true;

    @Override
    public void onLocationUnknown(boolean isOutsideAppRegion) {
        isLocUnknownForOutsideAppRegion = isOutsideAppRegion;
        if (!SharedToolkit.isConnected() && getActivity() != null && !getActivity().isFinishing()) {
            processLocationUnknown(isLocUnknownForOutsideAppRegion);
        } else {
            processLocationUnknown(isOutsideAppRegion);
        }
    }

    private void processLocationUnknown(boolean isOutSideAppRegion){
        // A stored market id other than -1 means the market is known and the initializer can go
        // on.
        int currentMarket = MarketLocationManager.INSTANCE.getCurrentMarketId(SharedToolkit.getApplicationContext());
        if (currentMarket != -1) {
            initializer().marketIdentified();
        } else if (getActivity() != null && !getActivity().isFinishing()) {
            if (!hasDeepLink() && !AppInitializer.isOnBoarding() && !AppInitializer.isOnBoardingNeeded()) {
                processDefaultLocation();
            } else if (hasDeepLink() && this.getDeepLinkString().contains("DRAWER_MAIN_EVENTLIST") ||
                    this.getDeepLinkString().contains("DRAWER_MAIN_FAVORITELIST") ||
                    ((getActivity().getIntent().getData() != null) && (getActivity().getIntent().getData().getHost() != null && getActivity().getIntent().getData().getHost().equals(GOOGLE_APP_HOMEPAGE_HOST)))) {
                processDefaultLocation();
            } else {
                // Leave onboarding before falling back to the default market
                initializer().setIsOnBoarding(false);
                processDefaultLocation();
            }
        }
    }

    /**
     * Uses the stored default market: nearby is disabled, the id and name are saved, the view
     * model is told the name and the initializer continues.
     */
    private void processDefaultLocation(){
        Context applicationContext = getActivity().getApplicationContext();
        AppPreference.setDisableNearby(applicationContext,true);
        MarketLocationManager.INSTANCE.setCurrentMarketId(applicationContext,UserPreference.getDefaultMarketId(applicationContext));
        MarketLocationManager.INSTANCE.setCurrentLocationName(applicationContext,UserPreference.getDefaultMarketName(applicationContext));
        this.model.setUserLocation(UserPreference.getDefaultMarketName(applicationContext));
        initializer().marketIdentified();
    }

    @Override
    public void onAppUpdateRequired() {
        DialogInterface.OnClickListener listener = (dlg, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    ToolkitHelper.openAndroidMarket(mainActivity());
                    dlg.dismiss();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    dlg.dismiss();
                    initializer().appUpdateOptionalDeclined();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dlg.dismiss();
                    break;
            }
        };

        AlertDialog dialog = AlertDialogBox.createAppUpdateDialog(mainActivity(), listener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(dialogInterface -> {
            getActivity().finish();
        });

        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onAppUpdateOptional() {
        DialogInterface.OnClickListener listener = (dlg, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    declined = false;
                    dlg.dismiss();
                    ToolkitHelper.openAndroidMarket(mainActivity());
                    getActivity().finish();
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    dlg.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dlg.dismiss();
                    break;
                default:
                    dlg.dismiss();
                    break;
            }
        };

        AlertDialog dialog = AlertDialogBox.createAppUpdateOptionalDialog(mainActivity(), listener);
        dialog.setOnDismissListener(dialogInterface -> {
            if (declined) {
                initializer().appUpdateOptionalDeclined();
            }
        });

        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }


    @Override
    public void onMarketChanged(MarketId marketId) {
        // The market id arrives as text and is parsed, so a non-numeric id throws
        // NumberFormatException.
        MarketLocationManager.INSTANCE.setCurrentMarketId(SharedToolkit.getApplicationContext(), Integer.parseInt(marketId.getId()));
        MarketLocationManager.INSTANCE.setCurrentLocationName(SharedToolkit.getApplicationContext(), marketId.getMarketName());
        model.setUserLocation(marketId.getMarketName());
        initializer().marketIdentified();
    }


    @Override
    public void onDateTimeDiscrepancy() {
        dateTimeDiscrepancyDetected = true;
    }

    @Override
    public void onPlayServicesUpdateRequired(int resultCode) {

        if (getActivity() != null && !getActivity().isFinishing()) {
            Dialog googleServicesDialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), resultCode, PLAY_SERVICES_RESOLUTION_REQUEST);
            googleServicesDialog.setOnDismissListener(dialog -> {
                dialog.dismiss();
                // Finish the current activity once the dialog is dismissed
                getActivity().finish();
            });

            if (getActivity() != null && !getActivity().isFinishing()) {
                googleServicesDialog.show();
            }
        }
    }

    @Override
    public void onDoesNotSupportPlayServices() {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            dialog.dismiss();
            initializer().onPlayServicesDismiss();
        };

        if (getActivity() != null && !getActivity().isFinishing()) {
            AlertDialogBox.googlePlayServicesNotSupportedDialog(mainActivity(), listener);
        }
    }

    @Override
    public void onNeedsLocationPermission() {
        // Deep links to the home destinations (including the homepage host) continue without a location permission
        if (this.hasDeepLink() && (this.getDeepLinkString().contains("DRAWER_MAIN_EVENTLIST") ||
                this.getDeepLinkString().contains("DRAWER_MAIN_FAVORITELIST") ||
                (getActivity().getIntent().getData().getHost() != null && getActivity().getIntent().getData().getHost().equals(GOOGLE_APP_HOMEPAGE_HOST)))
                && !PermissionUtil.hasCoarseLocationPermission() && !PermissionUtil.hasFineLocationPermission()) {
            processLocationUnknown(false);
        } else if (this.hasDeepLink()) {
            onInitializationComplete();
        } else {
            PermissionUtil.requestCoarseLocationPermission(this);
        }
    }

    @Override
    public void onInitializationFailed() {
        processLocationUnknown(false);
    }

    @Override
    public void onNewOnboardingRequired(String onboardingWelcomeURL) {
        isNewOnboardingNeeded = true;
        this.onboardingWelcomeURL = onboardingWelcomeURL;
        if (hasFinishedAnimating) {
            startNewOnBoarding();
        } else {
            waitingForAnimationToFinish = true;
        }
    }

    /**
     * Tells the host an onboarding session begins, then launches it with a fade; its result
     * returns as request 11024.
     */
    private void startNewOnBoarding() {
        Timber.i("STARTUP - Opening New On-boarding (hasFinishedAnimating: " + hasFinishedAnimating + ", waitingForAnimationToFinish: "
                + waitingForAnimationToFinish + ")");
        Activity currentActivity = getActivity();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            Timber.i("STARTUP - Starting NewOnBoardingActivity");
            Intent intent = new Intent(mainActivity(), NewOnBoardingActivity.class);
            if (onboardingWelcomeURL != null) {
                intent.putExtra("ONBOARDING_WELCOME_URL",onboardingWelcomeURL);
            }

            Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(currentActivity,
                    R.anim.fade_in, R.anim.fade_out)
                    .toBundle();
            ((MainActivity)getActivity()).onBoardingSession(true);
            startActivityForResult(intent, 11024, bundle);
        }
    }

    @Override
    public void onNewIntlOnBoardingRequired() {
        if (hasFinishedAnimating) {
            startNewIntlOnBoarding();
        } else {
            waitingForAnimationToFinish = true;
        }
    }

    /**
     * Launched with request code 213, so its result leads to onInitializationComplete.
     */
    private void startNewIntlOnBoarding() {
        Timber.i("STARTUP - Opening New International On-boarding (hasFinishedAnimation: " + hasFinishedAnimating + ", waitingForAnimationToFinish: " + waitingForAnimationToFinish + ")");
        Activity currentActivity = getActivity();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            Timber.i("STARTUP - Starting IntlOnboardingActivity");
            startActivityForResult(
                    IntlOnboardingActivity.Companion.createLaunchIntent(SharedToolkit.getApplicationContext()),
                    213,
                    ActivityOptionsCompat.makeCustomAnimation(currentActivity, R.anim.fade_in, R.anim.fade_out).toBundle());
        }
    }

    @Override
    public boolean checkHasDeepLink() {
        return hasDeepLink();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initializer().onPermissionLocationGranted();
            } else {
                initializer().onPermisionLocationDenied();
            }
        }
    }


    /**
     * Violations are only logged, not fatal, for both thread and VM policies.
     */
    public void startStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectAll()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .detectAll()
                .penaltyLog()
                .build());
    }

    private void startLaunchAnimation() {
        // Elapsed time since the last full animation; e.g. 10 hours gives 36,000,000 ms, under
        // 86,400,000, so the short animation plays; otherwise the layout's animation plays and the
        // timestamp is reset to now.
        final long lastLaunchAnimationTime = System.currentTimeMillis() - AppPreference.getLastColdLaunchAnimationTime(SharedToolkit.getApplicationContext());
        // Within a day of the last cold launch animation, play the short animation
        if (lastLaunchAnimationTime < DAY_IN_MILLISECONDS) {
            tmLottieSplashAnimation.setAnimation(R.raw.launch_animation_short);
            isWarmLaunch = true;
        } else {
            AppPreference.setLastColdLaunchAnimationTime(SharedToolkit.getApplicationContext(), System.currentTimeMillis());
        }

        tmLottieSplashAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Recorded first so that any step arriving after this runs at once instead of
                // deferring.
                hasFinishedAnimating = true;
                setProgressBarVisibility(View.VISIBLE);
                // Steps that open screens are skipped while the fragment is below STARTED.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    if (SharedToolkit.isConnected() && TMNetworkMonitoringUtil.Companion.getInstance().hasDecentNetworkSpeed()) {
                        // A deferred step runs only when no retry dialog is showing. An open
                        // retry dialog drives the flow through its own buttons instead.
                        if (waitingForAnimationToFinish && (dialog == null || !dialog.isShowing())) {
                            proceedNextPage();
                        }
                    } else {
                        // Offline at the end of the animation: home if already set up, otherwise
                        // the retry dialog.
                        handleNoInternet();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        tmLottieSplashAnimation.playAnimation();
    }

    private boolean shouldShowBanner() {
        // Asks a newly created consent SDK instance each time; proceedNextPage calls this twice.
        return new OTPublishersHeadlessSDK(SharedToolkit.getApplicationContext()).shouldShowBanner();
    }

    private void setProgressBarVisibility(Integer visibility) {
        // Guards calls made before onCreateView has created the binding.
        if (binding != null)
            binding.pbSplashScreen.setVisibility(visibility);
    }

    /**
     * Order of checks: slow network completes at once; then the consent banner, then new
     * onboarding, then the deep link or disabled-new-onboarding case, otherwise new onboarding is
     * marked done and home opens.
     */
    private void proceedNextPage() {
        if (!TMNetworkMonitoringUtil.Companion.getInstance().hasDecentNetworkSpeed()){
            onInitializationComplete();
            return;
        }

        setProgressBarVisibility(View.GONE);
        Timber.d("STARTUP - proceedNextPage()");
        Timber.d("STARTUP - shouldShowBanner %s", shouldShowBanner());
        if (SharedToolkit.isOneTrustEnabled() && shouldShowBanner()) {
            showOneTrustAct();
        } else if (isNewOnboardingNeeded) {
            startNewOnBoarding();
        } else if(hasDeepLink() ||  !AppInitializer.isNewOnBoardingEnabled()){
            // && binds tighter than ||, so a set skip flag alone leads to international
            // onboarding, even with a deep link; the flag is cleared before starting it.
            if (AppPreference.getSkippedStep((getActivity().getApplicationContext() == null ?
                            SharedToolkit.getApplicationContext() : getActivity()
                            .getApplicationContext()),
                    "STEP_ONBOARDING") || AppPreference.isNewInternationalOnBoardingEnabled(SharedToolkit.getApplicationContext()) &&
                    !AppPreference.isNewInternationalOnBoardingCompleted(SharedToolkit.getApplicationContext()) &&!hasDeepLink()) {
                AppPreference.setSkippedStep((getActivity().getApplicationContext() == null ?
                                SharedToolkit.getApplicationContext() : getActivity()
                                .getApplicationContext()),
                        "STEP_ONBOARDING", false);
                startNewIntlOnBoarding();
            } else {
                Timber.i("STARTUP - Opening home");
                openHome();
            }
        }else{
            AppPreference.setNewOnBoardingCompleted(SharedToolkit.getApplicationContext(),true);
            Timber.i("STARTUP - Opening home");
            openHome();
        }
    }

    /**
     * Launches the consent check with request code 1334; its result codes are matched in
     * onActivityResult's last branch.
     */
    public void showOneTrustAct() {
        Timber.i("STARTUP - Opening One Trust");
        Context applicationContext = SharedToolkit.getApplicationContext();
        Intent checkOneTrustActivity = new Intent(applicationContext, CheckOneTrustActivity.class);
        startActivityForResult(checkOneTrustActivity, 1334);
    }


    @Subscribe
    public void onBackPressEvent(@NonNull EventOnBackPressFromOnBoardingScreen event) {
        getActivity().finish();
    }

    public interface SplashScreenFragmentListener {
        void onBoardingSession(boolean onBoarding);
    }

    /**
     * Marker event with no data, received by onBackPressEvent.
     */
    public static class EventOnBackPressFromOnBoardingScreen {
    }
}
