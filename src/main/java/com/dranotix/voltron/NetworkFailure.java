package com.dranotix.voltron;

/**
 * Describes why a network call failed: an HTTP error with the server's answer, or the exception
 * that stopped the call.
 */
public class NetworkFailure extends Exception {

    private final boolean httpError;
    private String url;
    private int httpCode;
    private String serverMessage;

    /**
     * @param httpError true when the server answered with an error status
     * @param message   the HTTP status message
     */
    public NetworkFailure(boolean httpError, String message) {
        super(message);
        this.httpError = httpError;
    }

    public NetworkFailure(Throwable cause) {
        super(cause);
        this.httpError = false;
    }

    public boolean isHttpError() {
        return httpError;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }
}
