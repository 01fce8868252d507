package com.dranotix.mobile.android.library.thirdpartyevents.networking;

import com.dranotix.mobile.android.library.dataservices.AppInitializer;

import timber.log.Timber;

/**
 * The A/B-test step of the start-up. This build asks no testing service, so no onboarding
 * redirect is chosen and the start-up goes on to the onboarding step.
 */
public class MonetateHandler {

    private final AppInitializer appInitializer;

    public MonetateHandler(AppInitializer appInitializer) {
        this.appInitializer = appInitializer;
    }

    public void start() {
        Timber.i("MonetateHandler.start()");
        appInitializer.next(AppInitializer.START_NEW_ONBOARDING);
    }
}
