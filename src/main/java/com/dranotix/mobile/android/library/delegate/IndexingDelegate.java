/*
 * Starts a Firebase App Indexing view action for an activity in setup and ends it in
 * stopGoogleAppIndexing. The viewAction field carries the action from one call to the other, so
 * each setup is meant to be paired with one stop. A null activity, disabled indexing or a rejected
 * argument starts nothing.
 */
package com.dranotix.mobile.android.library.delegate;

import android.app.Activity;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndexingInvalidArgumentException;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.dranotix.android.shared.preferences.AppPreference;

import timber.log.Timber;

/**
 * Logs the view of a screen with Firebase App Indexing: setup starts it, stopGoogleAppIndexing
 * ends it. Nothing is logged while indexing is disabled in the preferences.
 */
public class IndexingDelegate {

    /**
     * The %s takes the package name, giving the app URI passed to setObject alongside the web URL.
     */
    private static final String APP_URI_FORMAT = "android-app://%s/ticketmaster/";
    private static final String WEB_URL = "http://m.dranotix.com/";

    /**
     * Set only when the builder succeeds; stop ends and clears it.
     */
    private Action viewAction;

    public void setup(Activity activity) {
        if (activity == null || AppPreference.isDisableGoogleAppIndexingApi(activity)) {
            return;
        }
        try {
            viewAction = new Action.Builder(Action.Builder.VIEW_ACTION)
                    .setObject(String.valueOf(activity.getTitle()), String.format(APP_URI_FORMAT, activity.getPackageName()), WEB_URL)
                    .build();
            FirebaseUserActions.getInstance().start(viewAction);
        } catch (FirebaseAppIndexingInvalidArgumentException e) {
            Timber.e(e, "view action not started");
        }
    }

    public void stopGoogleAppIndexing(Activity activity) {
        if (viewAction != null) {
            FirebaseUserActions.getInstance().end(viewAction);
            // Cleared so a repeated stop call ends nothing twice.
            viewAction = null;
        }
    }
}
