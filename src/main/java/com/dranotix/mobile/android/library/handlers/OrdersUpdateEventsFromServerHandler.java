/*
 * Requests the member's event orders from the server through DataServices and forwards the
 * callback's success, failure and finish to an OrdersUpdateFromServerListenter. Only one request
 * is kept: start cancels the stored DataActionHandler before storing the new one. Progress updates
 * are ignored.
 */
package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Member;
import com.obrenor.app.model.ui.AdapterListEvent;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;

/**
 * Loads the member's event orders from the server (which also refreshes the local copy) and hands
 * the result to the listener.
 */
public class OrdersUpdateEventsFromServerHandler implements DataCallback<AdapterListEvent> {

	private DataActionHandler handler;

	private OrdersUpdateFromServerListenter listener;

	public interface OrdersUpdateFromServerListenter {
		void onOrdersFromServerSuccess(AdapterListEvent results);

		void onOrdersFromServerFailure(Throwable error);

		void onOrdersFromServerFinish();
	}

	public OrdersUpdateEventsFromServerHandler(OrdersUpdateFromServerListenter listener) {
		this.listener = listener;
	}

	/**
	 * The member is passed straight to DataServices; any earlier request is cancelled first, so
	 * its handler is replaced rather than kept alongside the new one.
	 */
	public void start(Member member) {
		if (handler != null) {
			cancel();
		}
		handler = DataServices.getMyEventsFromServer(member, this);
	}

	@Override
	public void onSuccess(AdapterListEvent results) {
		listener.onOrdersFromServerSuccess(results);
	}

	@Override
	public void onFailure(Throwable error) {
		listener.onOrdersFromServerFailure(error);
	}

	@Override
	public void onProgress(Progress progress) {

	}

	@Override
	public void onFinish() {
		listener.onOrdersFromServerFinish();
	}

	public void cancel() {
		if (null != handler) {
			handler.cancel();
		}

		// Dropping the reference makes a second cancel, or a start after cancel, skip the cancel
		// call.
		handler = null;
	}
}
