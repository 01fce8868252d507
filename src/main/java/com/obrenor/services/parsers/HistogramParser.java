package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

/**
 * Reads {"histogram": [...]}, the offer counts per price step.
 */
public class HistogramParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return readList(p, "histogram", Integer.class);
	}
}
