package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.helios.AuthRequest;
import com.obrenor.app.model.helios.AuthRequestResponse;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.listener.RequestTwoFactorAuthorizationListener;

import timber.log.Timber;

/**
 * Handler for RequestTwoFactorAuthorization operation, acting as a wrapper around the DataService
 * operation. The Handler uses a listener to communicate with
 * the request originator.
 */
public class RequestTwoFactorAuthorizationHandler implements DataCallback<AuthRequestResponse> {

	DataActionHandler handler;

	RequestTwoFactorAuthorizationListener listener;

	/**
	 * Operation from the latest start(), passed back with the success result so the listener knows
	 * which flow asked for authorization.
	 */
	Operation operation;

	@SuppressWarnings("unused")
	public RequestTwoFactorAuthorizationHandler(RequestTwoFactorAuthorizationListener listener) {
		this.listener = listener;
	}

	@SuppressWarnings("unused")
	public void start(AuthRequest request, final Operation operation) {
		Timber.i("RequestTwoFactorAuthorizationHandler.start request " + request);

		// A second start() cancels the earlier request before the operation is overwritten.
		cancel();

		// Stored before the request is issued so onSuccess can read it.
		this.operation = operation;

		handler = DataServices.requestAuthorization(request, this);
	}

	@Override
	public void onSuccess(AuthRequestResponse result) {
		Timber.i("RequestTwoFactorAuthorizationHandler.onSuccess result " + result);

		listener.onRequestTwoFactorAuthorizationSuccess(result, operation);
	}

	@Override
	public void onFailure(Throwable throwable) {
		Timber.i("RequestTwoFactorAuthorizationHandler.onFailure throwable " + throwable);

		// The failure callback carries no Operation, so the listener must keep its own context.
		listener.onRequestTwoFactorAuthorizationFailure(throwable);
	}

	@Override
	public void onProgress(Progress progress) {
		Timber.i("RequestTwoFactorAuthorizationHandler.onProgress progress " + progress);
	}

	@Override
	public void onFinish() {
		listener.onRequestTwoFactorAuthorizationFinish();
	}

	public enum Operation {
		TRANSFER,
		RESALE,
		RETRY_VERIFICATION
	}

	/**
	 * Cancels this handler's request.
	 */
	public void cancel() {
		if (null != handler) {
			handler.cancel();
		}

		handler = null;
	}
}
