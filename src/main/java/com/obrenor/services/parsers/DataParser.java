package com.obrenor.services.parsers;

import com.obrenor.services.requests.AbstractHttpRequest;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a response body of input form I into a result T.
 */
public abstract class DataParser<I, T> {

	public T parse(InputStream content, int buffSize, String requestName, int responseCode,
			String responseHeaders) throws ParseException {
		try {
			return parse(AbstractHttpRequest.readBytes(content, buffSize));
		} catch (IOException e) {
			throw new ParseException(requestName + " (" + responseCode + "): " + e.getMessage());
		}
	}

	public abstract T parse(byte[] data) throws ParseException;
}
