package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.obrenor.app.model.SearchSuggestion;

import java.io.IOException;

/**
 * Reads the search suggest answer {"suggestions": [...]} into a list of SearchSuggestion.
 */
public class SearchSuggestionParserV2 extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return readList(p, "suggestions", SearchSuggestion.class);
	}
}
