package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.obrenor.app.model.helios.AuthRequestResponse;

import java.io.IOException;

/**
 * Reads an auth request answer (status, errors, polling) into an AuthRequestResponse.
 */
public class AuthRequestParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return MAPPER.readValue(p, AuthRequestResponse.class);
	}
}
