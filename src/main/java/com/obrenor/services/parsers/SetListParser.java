/*
 * Reads the body as a tree, takes the object under setlist and binds it to SetList with the shared
 * snake_case mapper.
 */
package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.obrenor.app.model.SetList;

import java.io.IOException;

/**
 * Reads {"setlist": {...}} into a SetList.
 */
public class SetListParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return MAPPER.treeToValue(MAPPER.readTree(p).path("setlist"), SetList.class);
	}
}
