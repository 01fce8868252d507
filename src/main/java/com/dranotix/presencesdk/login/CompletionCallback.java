package com.dranotix.presencesdk.login;

/**
 * Called when an SDK login finishes.
 */
public interface CompletionCallback {
    void onCompletion(boolean success, String method);
}
