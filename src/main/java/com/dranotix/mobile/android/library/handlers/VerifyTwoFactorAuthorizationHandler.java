/*
 * Sends a two-factor verification request through DataServices and passes its callbacks on to a
 * single listener. start cancels any earlier request before sending a new one, and keeps the
 * returned DataActionHandler so that cancel can stop it. Success, failure and finish go to the
 * listener, while progress is only logged.
 */
package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.helios.AuthRequestResponse;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.listener.VerifyTwoFactorAuthorizationListener;

import timber.log.Timber;

public class VerifyTwoFactorAuthorizationHandler implements DataCallback<AuthRequestResponse>
{
	/**
	 * Null until start runs, and null again after cancel.
	 */
	DataActionHandler handler;
	VerifyTwoFactorAuthorizationListener listener;

	public VerifyTwoFactorAuthorizationHandler(VerifyTwoFactorAuthorizationListener listener)
	{
		// onFinish, onSuccess and onFailure all call the listener without a null check, so it must
		// be non-null when any callback arrives.
		this.listener = listener;
	}

	public void start(String userIdentifier, String verificationCode, String deviceId, String type)
	{
		Timber.i("VerifyTwoFactorAuthorizationHandler.start");
		// Stopping the earlier request here means only the newest request's handle is stored.
		cancel();
		// The returned handler is what cancel() stops. A later start() cancels and replaces the
		// stored reference.
		handler = DataServices.verifyAuthorization(userIdentifier, verificationCode, deviceId, type, this);
	}

	public void onFinish()
	{
		// Finish is forwarded whether the request succeeded or failed.
		listener.onVerifyTwoFactorAuthorizationFinish();
	}

	public void onProgress(Progress progress)
	{
		Timber.i("VerifyTwoFactorAuthorizationHandler.onProgress progress " + progress);
	}

	public void onSuccess(AuthRequestResponse result)
	{
		Timber.i("VerifyTwoFactorAuthorizationHandler.onSuccess result " + result);
		listener.onVerifyTwoFactorAuthorizationSuccess(result);
	}

	public void onFailure(Throwable throwable)
	{
		Timber.i("VerifyTwoFactorAuthorizationHandler.onFailure throwable " + throwable);
		listener.onVerifyTwoFactorAuthorizationFailure(throwable);
	}

	public void cancel()
	{
		if (handler != null)
		{
			handler.cancel();
		}
		// Clearing the field makes a second cancel do nothing. The listener is kept, so start can
		// be called again after cancel.
		handler = null;
	}
}
