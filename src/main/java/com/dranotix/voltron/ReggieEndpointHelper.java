/*
 * Returns the UWD base URL, with scheme and trailing slash, for the endpoint set on the Reggie
 * unit. Endpoint 0 maps to prod and 1 to intqa, and any other value throws the shared
 * ENDPOINT_EXCEPTION.
 */
package com.dranotix.voltron;

import com.dranotix.voltron.exception.InitializationException;

/**
 * Provide Different endpoint
 */
final class ReggieEndpointHelper {

    private static final String UWD_PROD_BASE = "https://uapi.prod.example/";
    private static final String UWD_INTQA_BASE = "https://uapi-intqa.qa.example/";

    protected static final InitializationException ENDPOINT_EXCEPTION = new InitializationException(
            "Endpoint not defined. This is an internal error.");

    private ReggieEndpointHelper() {
        // no instance
    }

    private static int getEndpointType() {
        // Fetched through Reggie.getInstance() on every call, which resolves the unit registered
        // with Voltron.
        return Reggie.getInstance().getEndpoint();
    }

    static String getEndpoint() throws InitializationException {
        switch (getEndpointType()) {
            // The constants from the Endpoint annotation keep these cases in step with the values
            // Reggie accepts.
            case Reggie.Endpoint.ENDPOINT_PRODUCTION:
                return UWD_PROD_BASE;
            case Reggie.Endpoint.ENDPOINT_INTQA:
                return UWD_INTQA_BASE;
            default:
                throw ENDPOINT_EXCEPTION;
        }
    }

}
