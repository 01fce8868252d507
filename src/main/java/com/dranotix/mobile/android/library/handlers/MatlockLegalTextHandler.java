/*
 * Fetches legal text for a language through DataServices and passes the result, the failure and
 * the finish on to a MatlockLegalListener unchanged. start keeps the request's handle so that
 * cancel, or a later start, can stop it before a new request is issued.
 */
package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;

/**
 * Handler for getting Matlock legal text
 */
public class MatlockLegalTextHandler implements DataCallback<String> {

	private DataActionHandler handler;

	private MatlockLegalListener listener;

	/**
	 * The callbacks this handler forwards to; success carries the text as the data layer returned
	 * it.
	 */
	public interface MatlockLegalListener {
		void onMatlockLegalTextSuccess(String results);
		void onMatlockLegalTextFailure(Throwable throwable);
		void onMatlockLegalTextFinish();
	}

	public MatlockLegalTextHandler(MatlockLegalListener listener) {
		this.listener = listener;
	}

	public void start(String language, String password1) {

		if (handler != null) {
			cancel();
		}

		// language and password1 are passed through as given, without any checks here.
		handler = DataServices.getMatlockLegalText(language, password1, this);
	}

	@Override
	public void onProgress(Progress progress) {

	}

	@Override
	public void onFailure(Throwable e) {
		listener.onMatlockLegalTextFailure(e);
	}

	@Override
	public void onFinish() {
		listener.onMatlockLegalTextFinish();
	}

	@Override
	public void onSuccess(String result) {
		listener.onMatlockLegalTextSuccess(result);
	}

	public void cancel() {
		if (null != handler) {
			handler.cancel();
		}

		handler = null;
	}
}
