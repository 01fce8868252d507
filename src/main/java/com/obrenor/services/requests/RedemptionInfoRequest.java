/*
 * Loads the cart and redemption details of one member order from the V1 ticketing endpoint, parsed
 * by RedemptionInfoParser into a RedemptionInfoRoot.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.redemption.RedemptionInfoRoot;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.RequestMethod;
import com.obrenor.services.parsers.redemption.RedemptionInfoParser;

import java.util.Map;

/**
 * A GET of the cart and redemption info of the order ORDER_ID.
 */
public class RedemptionInfoRequest extends AbstractTAPRequest<RedemptionInfoRoot> {

	public RedemptionInfoRequest(Map<ParameterKey, Object> parameters, DataCallback<RedemptionInfoRoot> callback)
			throws DataOperationException {
		super(parameters, callback);
	}

	@Override
	protected void validateParameters(Map map) throws DataOperationException {
		validateParameters(map, new ParameterKey[] { ParameterKey.ORDER_ID });
	}

	@Override
	protected RequestMethod getMethod() {
		return RequestMethod.GET;
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		// For ORDER_ID 1001 this gives "member/order/1001/redemption".
		return "member/order/" + map.get(ParameterKey.ORDER_ID) + "/redemption";
	}

	@Override
	protected Class getParserClass() {
		return RedemptionInfoParser.class;
	}

	@Override
	protected boolean usesServiceToken() {
		return false;
	}
}
