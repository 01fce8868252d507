package com.dranotix.mobile.android.library.debug;

/**
 * Why a direct checkout URL can't be used yet.
 */
public enum DirectCheckoutUrlError {
    EMPTY,
    INVALID_URL,
    NO_EVENT,
    /**
     * Not an error of the URL: the user is warned before a checkout URL is opened the first time.
     */
    WARNING
}
