/*
 * Turns a body holding a setlists array into a List of SetList through the shared Jackson list
 * helper.
 */
package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.obrenor.app.model.SetList;

import java.io.IOException;

/**
 * Reads {"setlists": [...]} into a list of SetList.
 */
public class SetListsParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return readList(p, "setlists", SetList.class);
	}
}
