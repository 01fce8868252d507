/*
 * Each public method names a page view or user action and passes it, with its details, to track().
 * track() writes one info line to the Timber log. Details are printed through their toString(), so
 * TrackerParams appear as their key/value map and activities as their default text. Nothing is
 * stored by this class.
 */
package com.dranotix.android.shared.tracking;

import android.app.Activity;

import timber.log.Timber;

/**
 * Records page views and user actions in the app log, with their tracking parameters.
 */
public class Tracker {

    /**
     * Shared sink for every method, writing the line in the form "track <action> <details>".
     */
    private void track(String action, Object details) {
        Timber.i("track %s %s", action, details);
    }

    public void pageViewed(Class<?> page, TrackerParams params) {
        // The page's simple class name is appended to the label; a page class HomeActivity gives
        // "pageViewed HomeActivity".
        track("pageViewed " + page.getSimpleName(), params);
    }

    public void startTrackingLoadTime(TrackerParams params) {
        track("startTrackingLoadTime", params);
    }

    public void activityStarted(Activity activity) {
        // Receives the activity object itself, so its default toString() text is what appears in
        // the log.
        track("activityStarted", activity);
    }

    public void activityStopped(Activity activity) {
        track("activityStopped", activity);
    }

    public void appLaunched(TrackerParams params) {
        track("appLaunched", params);
    }

    public void cartTimeLimitExceeded(TrackerParams params) {
        track("cartTimeLimitExceeded", params);
    }

    public void resetPasswordIsSuccessful(String result) {
        // Takes a plain result string instead of TrackerParams and logs it as given.
        track("resetPasswordIsSuccessful", result);
    }

    public void trackConfirmPasswordCCRadioBtnChecked(TrackerParams params) {
        track("trackConfirmPasswordCCRadioBtnChecked", params);
    }

    public void trackNearByTabAction(TrackerParams params) {
        track("trackNearByTabAction", params);
    }

    public void trackRateMyAppDialog(TrackerParams params) {
        track("trackRateMyAppDialog", params);
    }

    public void trackRateMyAppOkButtonClicked(TrackerParams params) {
        track("trackRateMyAppOkButtonClicked", params);
    }

    public void trackRateMyAppLaterButtonClicked(TrackerParams params) {
        track("trackRateMyAppLaterButtonClicked", params);
    }

    public void trackRateMyAppNoThanksButtonClicked(TrackerParams params) {
        track("trackRateMyAppNoThanksButtonClicked", params);
    }

    public void ticketTransferCancelled(TrackerParams params) {
        track("ticketTransferCancelled", params);
    }

    public void removePosting(TrackerParams params) {
        track("removePosting", params);
    }

    public void removePostingConfirmation(TrackerParams params) {
        track("removePostingConfirmation", params);
    }

    public void trackTicketState(TrackerParams params) {
        track("trackTicketState", params);
    }

    public void orderConfirmationShowTicketsButtonClicked(TrackerParams params) {
        track("orderConfirmationShowTicketsButtonClicked", params);
    }

    public void dayOfEventBarcodeSecurityShown(String eventTitle) {
        // Only the event title is logged for this action.
        track("dayOfEventBarcodeSecurityShown", eventTitle);
    }

    public void trackPlaySong(String songName, String artistName) {
        // Song and artist are joined with " - ", and a null value prints as "null", as in "Song -
        // null".
        track("trackPlaySong", songName + " - " + artistName);
    }
}
