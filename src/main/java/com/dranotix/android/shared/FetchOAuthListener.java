package com.dranotix.android.shared;

/**
 * Hears the outcome of a {@link FetchOAuthTask}.
 */
public interface FetchOAuthListener {

    void onOAuthFetched();

    void onOAuthFailure();
}
