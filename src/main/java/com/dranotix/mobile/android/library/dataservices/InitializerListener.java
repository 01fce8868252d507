/*
 * Lists the callbacks an initialization sequence uses to report its outcome: location and market
 * results, Play Services and app-update conditions, onboarding needs, failures and completion.
 */
package com.dranotix.mobile.android.library.dataservices;

import com.obrenor.app.model.MarketId;

public interface InitializerListener {
    void onLocationUnknown(boolean canRetry);
    void onMarketChanged(MarketId marketId);
    void onNewOnboardingRequired(String screenName);
    /**
     * Unlike the void notifications, this asks the listener a question, and its boolean answer
     * goes back to the caller.
     */
    boolean checkHasDeepLink();
    void onPlayServicesUpdateRequired(int resultCode);
    void onDoesNotSupportPlayServices();
    void onInitializationFailed();
    void onInitializationComplete();
    void onDateTimeDiscrepancy();
    void onAppUpdateRequired();
    void onAppUpdateOptional();
    void onNewIntlOnBoardingRequired();

    void onNeedsLocationPermission();
}
