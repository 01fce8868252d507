/*
 * Creates a new parser instance by reflection from the parser class that a request names.
 */
package com.obrenor.services.parsers;

/**
 * Creates the parser of a given class.
 */
public final class Parsers {

	private Parsers() {
	}

	@SuppressWarnings("rawtypes")
	public static DataParser getDataParser(Class parserClass) {
		try {
			// The class needs an accessible no-argument constructor. Otherwise, the failure
			// becomes an unchecked IllegalArgumentException.
			return (DataParser) parserClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalArgumentException("no parser " + parserClass, e);
		}
	}
}
