package com.dranotix.voltron;

/**
 * Receives the result of a {@link NetworkCall} on the main thread.
 */
public interface NetworkCallback<D> {

    void onSuccess(D data);

    void onFail(NetworkFailure failure);
}
