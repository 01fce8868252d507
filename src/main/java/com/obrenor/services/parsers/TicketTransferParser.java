/*
 * Reads the body as a tree, takes the object under transfer and binds it to TicketTransfer with
 * the shared snake_case mapper.
 */
package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.obrenor.app.model.TicketTransfer;

import java.io.IOException;

/**
 * Reads {"transfer": {...}} into a TicketTransfer.
 */
public class TicketTransferParser extends JacksonByteParser {

	@Override
	public Object parse(JsonParser p) throws ParseException, IOException {
		return MAPPER.treeToValue(MAPPER.readTree(p).path("transfer"), TicketTransfer.class);
	}
}
