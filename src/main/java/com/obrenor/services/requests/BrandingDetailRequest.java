/*
 * Loads the branding of one event from the app server described by AppServerConfigParams and
 * parses it with BrandingDetailParser.
 */
package com.obrenor.services.requests;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.AppServerConfigParams;
import com.obrenor.app.model.BrandingDetail;
import com.obrenor.app.ws.ParameterKey;
import com.obrenor.services.parsers.BrandingDetailParser;

import java.util.Map;

/**
 * An app server GET of the branding of the event EVENT_ID.
 */
public class BrandingDetailRequest extends AbstractIASRequest<BrandingDetail> {

	public BrandingDetailRequest(AppServerConfigParams appServerConfigParams, Map<ParameterKey, Object> parameters,
			DataCallback<BrandingDetail> callback) throws DataOperationException {
		super(appServerConfigParams, parameters, callback);
	}

	@Override
	protected void validateParameters(Map map) throws DataOperationException {
		validateParameters(map, new ParameterKey[] { ParameterKey.EVENT_ID });
	}

	@Override
	protected String getURIPathExtensions(Map map) {
		// For EVENT_ID 99 this gives "branding/event/99", with no file suffix, unlike the S3
		// paths.
		return "branding/event/" + map.get(ParameterKey.EVENT_ID);
	}

	@Override
	protected Class getParserClass() {
		return BrandingDetailParser.class;
	}
}
