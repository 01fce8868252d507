/*
 * Each call builds a new GET request to the configured auth endpoint that asks for an XML reply.
 */
package com.dranotix.voltron.internal.security;

import okhttp3.Request;

/**
 * Builds the request for a new auth token.
 */
public class AuthRequestHelper {

    private final String authEndpoint;
    private final String authBase;

    public AuthRequestHelper(String authEndpoint, String authBase) {
        this.authEndpoint = authEndpoint;
        this.authBase = authBase;
    }

    /**
     * The Host header is set to authBase, so it can name a host other than the one in the endpoint
     * URL.
     */
    public Request getAuthRequest() {
        return new Request.Builder()
                .url(authEndpoint)
                .header("Host", authBase)
                .header("Accept", "application/xml")
                .get()
                .build();
    }
}
