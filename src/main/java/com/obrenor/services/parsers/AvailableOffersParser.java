package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.obrenor.app.model.resale.AvailableOffers;

import java.io.IOException;

/**
 * Reads the resale offers of an event into AvailableOffers.
 */
public class AvailableOffersParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return MAPPER.readValue(p, AvailableOffers.class);
	}
}
