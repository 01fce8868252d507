/*
 * Reads the body as a tree, takes the object under event and binds it to Event with the shared
 * snake_case mapper.
 */
package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.obrenor.app.model.Event;

import java.io.IOException;

/**
 * Reads {"event": {...}} into an Event.
 */
public class EventParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return MAPPER.treeToValue(MAPPER.readTree(p).path("event"), Event.class);
	}
}
