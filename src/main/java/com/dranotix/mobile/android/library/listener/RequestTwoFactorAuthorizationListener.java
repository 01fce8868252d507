/*
 * Callbacks for a two-factor authorization request. Success gives the server's response together
 * with the handler's Operation the request was made for, so one listener can tell operations
 * apart. Failure gives the error, and finish ends the request.
 */
package com.dranotix.mobile.android.library.listener;

import com.dranotix.mobile.android.library.handlers.RequestTwoFactorAuthorizationHandler;
import com.obrenor.app.model.helios.AuthRequestResponse;

/**
 * Receives the outcome of RequestTwoFactorAuthorizationHandler.
 */
public interface RequestTwoFactorAuthorizationListener {
    void onRequestTwoFactorAuthorizationSuccess(AuthRequestResponse result,
            RequestTwoFactorAuthorizationHandler.Operation operation);

    void onRequestTwoFactorAuthorizationFailure(Throwable e);

    void onRequestTwoFactorAuthorizationFinish();
}
