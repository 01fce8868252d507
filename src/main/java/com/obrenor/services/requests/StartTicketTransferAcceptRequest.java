/*
 * Starts accepting a ticket transfer with a POST to the V1 ticketing endpoint and parses the reply
 * with TicketTransferParser. The transfer is identified only through the path; no body is built
 * here.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.TicketTransfer;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.RequestMethod;
import com.obrenor.services.parsers.TicketTransferParser;

import java.util.Map;

/**
 * A POST that starts accepting the ticket transfer TRANSFER_ID.
 */
public class StartTicketTransferAcceptRequest extends AbstractTAPRequest<TicketTransfer> {

	public StartTicketTransferAcceptRequest(Map<ParameterKey, Object> parameters, DataCallback<TicketTransfer> callback)
			throws DataOperationException {
		super(parameters, callback);
	}

	@Override
	protected void validateParameters(Map map) throws DataOperationException {
		validateParameters(map, new ParameterKey[] { ParameterKey.TRANSFER_ID });
	}

	@Override
	protected RequestMethod getMethod() {
		// POST replaces the GET that AbstractTAPRequest uses by default.
		return RequestMethod.POST;
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		// For TRANSFER_ID 77 this gives "member/transfer/77/accept".
		return "member/transfer/" + map.get(ParameterKey.TRANSFER_ID) + "/accept";
	}

	@Override
	protected Class getParserClass() {
		return TicketTransferParser.class;
	}

	@Override
	protected boolean usesServiceToken() {
		return false;
	}
}
