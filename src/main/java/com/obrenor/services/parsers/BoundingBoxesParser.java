package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.obrenor.app.model.BoundingBox;
import com.obrenor.app.model.BoundingBoxList;

import java.io.IOException;

/**
 * Reads {"bounding_boxes": [...]} into a BoundingBoxList, which the request gives the file's Last-Modified.
 */
public class BoundingBoxesParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return new BoundingBoxList(readList(p, "bounding_boxes", BoundingBox.class));
	}
}
