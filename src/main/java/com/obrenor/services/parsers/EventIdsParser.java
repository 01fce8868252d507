package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Reads {"event_ids": [...]} into a list of event ids.
 */
public class EventIdsParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return readList(p, "event_ids", String.class);
	}
}
