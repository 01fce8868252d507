/*
 * Loads a member's events from the local database through DataServices, using the member's email
 * and password, and hands the AdapterListEvent or the error to an OrdersUpdateFromDbListener.
 * There is no finish notification, because onFinish and onProgress do nothing. start replaces any
 * request still running, and cancel stops it.
 */
package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Member;
import com.obrenor.app.model.ui.AdapterListEvent;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;

public class OrdersUpdateFromDbHandler implements DataCallback<AdapterListEvent> {
	OrdersUpdateFromDbListener listener;
	DataActionHandler handler;

	public interface OrdersUpdateFromDbListener {
		void onOrdersUpdateFromDbSuccess(AdapterListEvent results);

		void onOrdersUpdateFromDbFailure(Throwable error);
	}

	public OrdersUpdateFromDbHandler(OrdersUpdateFromDbListener listener) {
		this.listener = listener;
	}

	public void start(Member member) {
		// Cancel any existing request
		if (handler != null) {
			cancel();
		}
		// member must be non-null, because its email and password are read before the call is
		// made.
		handler = DataServices.getMyEventsFromDB(member.getEmail(), member.getPassword(), this);
	}

	@Override
	public void onSuccess(AdapterListEvent adapterList) {
		listener.onOrdersUpdateFromDbSuccess(adapterList);
	}

	@Override
	public void onFailure(Throwable error) {
		listener.onOrdersUpdateFromDbFailure(error);
	}

	@Override
	public void onProgress(Progress progress) {

	}

	@Override
	public void onFinish() {

	}

	public void cancel() {
		if (null != handler) {
			handler.cancel();
		}

		handler = null;
	}
}
