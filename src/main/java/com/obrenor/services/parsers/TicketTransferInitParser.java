/*
 * Returns the transfer id string from a one-object JSON body parsed by DefaultJSONParser.
 */
package com.obrenor.services.parsers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the id of the started transfer from {"transfer_id": "..."}.
 */
public class TicketTransferInitParser extends DefaultJSONParser<String> {

	@Override
	protected String parse(JSONObject input) throws ParseException {
		try {
			// getString throws when transfer_id is absent, so a missing id becomes a
			// ParseException rather than a null result.
			return input.getString("transfer_id");
		} catch (JSONException e) {
			throw new ParseException(getClass().getSimpleName() + ".parse(JSONObject) " + e.getMessage());
		}
	}
}
