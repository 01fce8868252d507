package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.obrenor.app.model.setListFM.ArtistSetListFMData;

import java.io.IOException;

/**
 * Reads an artist's set lists from the set list service into ArtistSetListFMData.
 */
public class ArtistSetListFMParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return MAPPER.readValue(p, ArtistSetListFMData.class);
	}
}
