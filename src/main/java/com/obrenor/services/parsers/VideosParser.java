/*
 * Turns a body holding a videos array into a List of Video through the shared Jackson list helper.
 */
package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.obrenor.app.model.Video;

import java.io.IOException;

/**
 * Reads {"videos": [...]} into a list of Video.
 */
public class VideosParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return readList(p, "videos", Video.class);
	}
}
