/*
 * Maps the endpoint number held by the Ticketmaster instance to host names, full URLs, pin strings
 * and an api-key value for the auth and TAP services. Every getter re-reads that number through
 * getEndpointType on each call, so nothing is cached here. Value 0 selects the prod hosts and 1
 * the intqa ones. For any other value every getter except getUwdApiKey throws the shared
 * ENDPOINT_EXCEPTION, and getUwdApiKey falls back to the intqa key.
 */
package com.dranotix.voltron;

import com.dranotix.voltron.exception.InitializationException;

/**
 * Provide Different endpoint
 */
final class EndpointHelper {

    /**
     * The base constants carry no scheme, so this prefix is joined on only when a full URL is
     * built; getAuthServerName and getTapServerName return the bare host.
     */
    static final String HTTPS = "https://";
    private static final String AUTH_PROD_BASE = "ws.prod.example";
    private static final String AUTH_QA_BASE = "ws-intqa.qa.example";
    private static final String TAP_PROD_BASE = "api.prod.example";
    private static final String TAP_QA_BASE = "api-intqa.qa.example";
    private static final String UWD_PROD_BASE = "uapi.prod.example";
    private static final String UWD_INTQA_BASE = "uapi-intqa.qa.example";
    private static final String UWD_API_KEY_PROD = "API_KEY_PROD_PLACEHOLDER";
    private static final String UWD_API_KEY_INTQA = "API_KEY_INTQA_PLACEHOLDER";
    private static final String AUTH_URL_PATH = "/identity/auth_token_service";
    private static final String TAP_V1 = "/tap/endpoint/restv1";
    private static final String TAP_V2 = "/tap/v2";
    private static final String CAPTCHA_V2_PATH = "/captcha";
    private static final String AUTH_PROD_PIN = "sha1/UCM4nF92oH7yVEZeTyGW+BRFtB4=";
    private static final String AUTH_QA_PIN = "sha1/Rs4hXUBtZU4FM3l7jCuhR4TW3VI=";
    private static final String TAP_PROD_PIN = "sha1/MKTmT952ivztWpCEKDBGeSwpFXA=";
    private static final String TAP_QA_PIN = "sha1/oNXVMo2HHlqxLcZcC56OvcVc9xs=";
    /**
     * One instance is created at class load and rethrown by every getter, so its stack trace
     * points at this initializer rather than at the failing call.
     */
    protected static final InitializationException ENDPOINT_EXCEPTION = new InitializationException(
            "Endpoint not defined. This is an internal error.");

    private EndpointHelper() {
        // no instance
    }

    // 0 is production, 1 is INTQA
    private static int getEndpointType() {
        // Read through Ticketmaster.getInstance() on every call rather than stored in this class.
        return Ticketmaster.getInstance().getEndpoint();
    }

    /**
     * Generate authentication endpoint
     *
     * @return Authentication endpoint
     */
    static String getAuthEndpoint() throws InitializationException {
        return HTTPS + getAuthBase() + AUTH_URL_PATH;
    }

    static String getAuthBase() throws InitializationException {
        switch (getEndpointType()) {
            case 0:
                return AUTH_PROD_BASE;
            case 1:
                return AUTH_QA_BASE;
            default:
                throw ENDPOINT_EXCEPTION;
        }
    }

    static String getCaptchaV2Endpoint() {
        switch (getEndpointType()) {
            case 0:
                return HTTPS + TAP_PROD_BASE + TAP_V2 + CAPTCHA_V2_PATH;
            case 1:
                return HTTPS + TAP_QA_BASE + TAP_V2 + CAPTCHA_V2_PATH;
            default:
                throw ENDPOINT_EXCEPTION;
        }
    }

    /**
     * Generate tap endpoint
     * @return Tap endpoint
     */
    static String getTapEndpoint() throws InitializationException {
        return  HTTPS + getTapBase() + TAP_V1 + "/";
    }

    static String getTapBase() throws InitializationException {
        // authentication type 1 uses the UWD hosts
        switch (getEndpointType()) {
            case 0:
                // Every authentication type other than 1 keeps the TAP host, and only type 1
                // switches to the UWD host.
                if( Ticketmaster.getInstance().getAuthenticationType()!= 1){
                    return TAP_PROD_BASE;
                } else {
                    return UWD_PROD_BASE;
                }
            case 1:
                if( Ticketmaster.getInstance().getAuthenticationType()!= 1){
                    return TAP_QA_BASE;
                } else {
                    return UWD_INTQA_BASE;
                }
            default:
                throw ENDPOINT_EXCEPTION;
        }
    }

    static String getUwdApiKey() {
        switch (getEndpointType()) {
            case 0:
                return UWD_API_KEY_PROD;
            case 1:
            // Unknown endpoint values fall through to the intqa key instead of throwing, so
            // endpoint 5 returns UWD_API_KEY_INTQA.
            default:
                return UWD_API_KEY_INTQA;
        }
    }

    static String getAuthServerName() {
        switch (getEndpointType()) {
            case 0:
                return AUTH_PROD_BASE;
            case 1:
                return AUTH_QA_BASE;
            default: throw ENDPOINT_EXCEPTION;
        }
    }

    static String getAuthPin() {
        switch (getEndpointType()) {
            case 0:
                return AUTH_PROD_PIN;
            case 1:
                return AUTH_QA_PIN;
            default: throw ENDPOINT_EXCEPTION;
        }
    }

    /**
     * Always the TAP host, even when getTapBase would pick a UWD host for authentication type 1.
     */
    static String getTapServerName() {
        switch (getEndpointType()) {
            case 0:
                return TAP_PROD_BASE;
            case 1:
                return TAP_QA_BASE;
            default: throw ENDPOINT_EXCEPTION;
        }
    }

    /**
     * Selected by the same endpoint switch as getTapServerName, so the host and this pin string
     * always belong to the same environment.
     */
    static String getTapPin() {
        switch (getEndpointType()) {
            case 0:
                return TAP_PROD_PIN;
            case 1:
                return TAP_QA_PIN;
            default: throw ENDPOINT_EXCEPTION;
        }
    }
}
