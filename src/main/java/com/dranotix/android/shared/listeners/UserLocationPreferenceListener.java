package com.dranotix.android.shared.listeners;

/**
 * Hears changes of the user's preferred location.
 */
public interface UserLocationPreferenceListener {

    void onPreferredLocationChanged(String location);
}
