package com.dranotix.voltron.exception;

/**
 * Thrown when an authentication token or the client certificate cannot be obtained.
 */
public class AuthException extends RuntimeException {

    public AuthException(Throwable cause) {
        super(cause);
    }

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
