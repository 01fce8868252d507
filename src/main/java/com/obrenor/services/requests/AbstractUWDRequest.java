package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.services.tap.TAPWebService;

/**
 * A request to the ticketing host that TAPWebService was configured with ("host[:port]").
 */
public abstract class AbstractUWDRequest<T> extends AbstractHttpRequest<T> {

	public AbstractUWDRequest(DataCallback<T> callback) {
		super(callback);
	}

	@Override
	protected String getURIHost() {
		return TAPWebService.getURIHost();
	}

	@Override
	protected int getURIPort() {
		return TAPWebService.getURIPort();
	}
}
