/*
 * Turns a body holding an events array into a List of Event through the shared Jackson list
 * helper.
 */
package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.obrenor.app.model.Event;

import java.io.IOException;

/**
 * Reads {"events": [...]} into a list of Event.
 */
public class EventsParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return readList(p, "events", Event.class);
	}
}
