/*
 * Decodes the body as UTF-8, parses it as one JSON object and hands that object to the subclass's
 * parse(JSONObject).
 */
package com.obrenor.services.parsers;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parser for a response that is one JSON object.
 */
public abstract class DefaultJSONParser<T> extends DataParser<JSONObject, T> {

	@Override
	public T parse(byte[] data) throws ParseException {
		try {
			// A top-level array or malformed text raises JSONException here, which is reported as
			// a ParseException naming the subclass.
			return parse(new JSONObject(new String(data, StandardCharsets.UTF_8)));
		} catch (JSONException e) {
			throw new ParseException(getClass().getSimpleName() + ".parse(byte[]) " + e.getMessage());
		}
	}

	protected abstract T parse(JSONObject input) throws ParseException;
}
