package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.obrenor.app.model.BoundingBox;

import java.io.IOException;

/**
 * Reads {"bounding_boxes": [...]} into a list of BoundingBox.
 */
public class BoundingBoxesParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return readList(p, "bounding_boxes", BoundingBox.class);
	}
}
