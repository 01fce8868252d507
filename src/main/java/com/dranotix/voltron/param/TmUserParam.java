/*
 * Keeps the username and password only as their combined header value, built by OkHttp's
 * Credentials.basic. toString returns that value, and equality and hash code follow it, so two
 * params built from the same pair are equal.
 */
package com.dranotix.voltron.param;

import okhttp3.Credentials;

/**
 * Ticketmaster user credentials, encoded as a Basic auth value.
 */
public class TmUserParam {

    private final String authString;

    public TmUserParam(String tmUsername, String tmPassword) {
        this.authString = Credentials.basic(tmUsername, tmPassword);
    }

    @Override
    public String toString() {
        return authString;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TmUserParam that = (TmUserParam) o;

        return authString.equals(that.authString);
    }

    @Override
    public int hashCode() {
        return authString.hashCode();
    }
}
