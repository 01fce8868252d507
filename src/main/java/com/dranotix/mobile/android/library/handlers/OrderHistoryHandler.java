/*
 * Requests a member's order history from the server through DataServices and reports the
 * AdapterListEvent result, any failure and completion to an OrderHistoryListener. start replaces
 * any request still in flight, and cancel stops it.
 */
package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Member;
import com.obrenor.app.model.ui.AdapterListEvent;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.listener.OrderHistoryListener;

import timber.log.Timber;

/**
 * Handler that gets a user's order history from the backend. It provides a wrapper around
 * DataServices for this operation.
 */
public class OrderHistoryHandler implements DataCallback<AdapterListEvent> {

	private DataActionHandler handler;

	private OrderHistoryListener listener;

	public OrderHistoryHandler(OrderHistoryListener listener) {
		this.listener = listener;
	}

	public void start(Member member) {

		if (handler != null) {
			cancel();
		}

		// With a null member the earlier request is still cancelled but no new one is issued, so
		// handler stays null and no callbacks follow.
		if (member != null) {
			handler = DataServices.getMyEventsFromServer(member, this);
		}
	}

	@Override
	public void onSuccess(AdapterListEvent list) {

		// A null result is dropped without calling the listener; completion is still forwarded
		// separately through onFinish.
		if (list != null) {
			// The log reads list.getList(), so a non-null result must hold a non-null inner list
			// at this point.
			Timber.i("OrderHistoryHandler.onSuccess has   results." + list.getList().size());
			listener.onOrderHistorySuccess(list);
		}
	}

	@Override
	public void onFailure(Throwable e) {
		Timber.i("OrderHistoryHandler.onFailure throwable " + e);
		listener.onOrderHistoryFailure(e);
	}

	@Override
	public void onProgress(Progress progress) {

	}

	@Override
	public void onFinish() {
		Timber.i("OrderHistoryHandler.onFinish()");
		listener.onOrderHistoryFinish();
	}

	public void cancel() {
		if (null != handler) {
			handler.cancel();
		}

		handler = null;
	}
}
