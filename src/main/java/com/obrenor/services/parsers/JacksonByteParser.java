package com.obrenor.services.parsers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A parser that reads the response with Jackson. MAPPER binds snake_case keys to the models and
 * skips keys a model does not have.
 */
public abstract class JacksonByteParser extends DataParser<JsonParser, Object> {
	protected static final ObjectMapper MAPPER = new ObjectMapper()
			.setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE)
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	@Override
	public Object parse(byte[] data) throws ParseException {
		try (JsonParser p = MAPPER.getFactory().createParser(data)) {
			return parse(p);
		} catch (IOException e) {
			throw new ParseException(getClass().getSimpleName() + ".parse(byte[]) " + e.getMessage());
		}
	}

	public abstract Object parse(JsonParser p) throws ParseException, IOException;

	/**
	 * Binds each element of the array under key; a missing key gives an empty list.
	 */
	protected static <X> List<X> readList(JsonParser p, String key, Class<X> type) throws IOException {
		List<X> list = new ArrayList<>();
		JsonNode array = MAPPER.<JsonNode>readTree(p).path(key);
		for (JsonNode node : array) {
			list.add(MAPPER.treeToValue(node, type));
		}
		return list;
	}
}
