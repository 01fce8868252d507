/*
 * Callbacks for verifying a two-factor authorization: the response on success, the error on
 * failure, and finish when the request ends.
 */
package com.dranotix.mobile.android.library.listener;

import com.obrenor.app.model.helios.AuthRequestResponse;

/**
 * Receives the outcome of VerifyTwoFactorAuthorizationHandler.
 */
public interface VerifyTwoFactorAuthorizationListener {
    void onVerifyTwoFactorAuthorizationSuccess(AuthRequestResponse result);

    void onVerifyTwoFactorAuthorizationFailure(Throwable e);

    void onVerifyTwoFactorAuthorizationFinish();
}
