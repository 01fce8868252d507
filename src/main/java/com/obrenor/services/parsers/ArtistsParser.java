/*
 * Turns a body holding an artists array into a List of Artist through the shared Jackson list
 * helper.
 */
package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.obrenor.app.model.Artist;

import java.io.IOException;

/**
 * Reads {"artists": [...]} into a list of Artist.
 */
public class ArtistsParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return readList(p, "artists", Artist.class);
	}
}
