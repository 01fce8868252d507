package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * Reads {"legal_text": "..."} into its text; a missing key gives null.
 */
public class MatlockLegalTextParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return MAPPER.<JsonNode>readTree(p).path("legal_text").textValue();
	}
}
