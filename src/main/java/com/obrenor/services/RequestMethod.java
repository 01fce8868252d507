package com.obrenor.services;

/**
 * The HTTP methods the requests use.
 */
public enum RequestMethod {
	GET, POST
}
