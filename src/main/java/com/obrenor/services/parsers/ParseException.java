package com.obrenor.services.parsers;

/**
 * A response that could not be read into its model.
 */
public class ParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParseException(String message) {
		super(message);
	}
}
