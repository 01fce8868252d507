/*
 * Resolves the base URL, api key and combined endpoint for the Mas unit registered with Voltron.
 * The unit's endpoint value selects prod for 0, intqa for 1 and pre-prod for 2, and it is re-read
 * on every call. The base strings already include the scheme and have no trailing slash. Unmatched
 * values throw the shared ENDPOINT_EXCEPTION.
 */
package com.dranotix.voltron;

import com.dranotix.voltron.exception.InitializationException;

/**
 * Provide Different endpoint
 */
final class MasEndpointHelper {

    private static final String MAS_PROD_BASE = "https://uapi.prod.example";
    private static final String MAS_INTQA_BASE = "https://uapi-intqa.qa.example";
    private static final String MAS_PRE_PROD_BASE = "https://uapi-int.qa.example";
    private static final String MAS_API_KEY_PROD = "API_KEY_PROD_PLACEHOLDER";
    private static final String MAS_API_KEY_INTQA = "API_KEY_INTQA_PLACEHOLDER";
    private static final String MAS_API_KEY_PRE_PROD = "API_KEY_PRE_PROD_PLACEHOLDER";
    private static final String MAS_EDP_COMBINED_PROD = "https://app.prod.example";
    private static final String MAS_EDP_COMBINED_INTQA = "https://app-intqa.qa.example";

    protected static final InitializationException ENDPOINT_EXCEPTION = new InitializationException(
            "Endpoint not defined. This is an internal error.");

    private MasEndpointHelper() {
        // no instance
    }

    // 0 is production, 1 is INTQA, 2 is pre-production
    private static int getEndpointType() {
        // Looked up from Voltron on each call, so these getters depend on a Mas unit having been
        // registered there.
        return Voltron.getUnit(Mas.class).getEndpoint();
    }

    static String getMasEndpoint() throws InitializationException {
        switch (getEndpointType()) {
            case 0:
                return MAS_PROD_BASE;
            case 1:
                return MAS_INTQA_BASE;
            case 2:
                return MAS_PRE_PROD_BASE;
            default:
                throw ENDPOINT_EXCEPTION;
        }
    }

    static String getApiKey() throws InitializationException {
        switch (getEndpointType()) {
            case 0:
                return MAS_API_KEY_PROD;
            case 1:
                return MAS_API_KEY_INTQA;
            case 2:
                return MAS_API_KEY_PRE_PROD;
            default:
                throw ENDPOINT_EXCEPTION;
        }
    }

    /**
     * This switch has no case for 2, so on pre-prod the combined endpoint throws while
     * getMasEndpoint and getApiKey still succeed.
     */
    static String getMasEdpCombinedEndpoint() throws InitializationException {
        switch (getEndpointType()) {
            case 0:
                return MAS_EDP_COMBINED_PROD;
            case 1:
                return MAS_EDP_COMBINED_INTQA;
            default:
                throw ENDPOINT_EXCEPTION;
        }
    }
}
