package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.util.Map;

/**
 * Reads the user preferences object into a map of preference to value.
 */
public class UserPreferencesParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return MAPPER.readValue(p, Map.class);
	}
}
