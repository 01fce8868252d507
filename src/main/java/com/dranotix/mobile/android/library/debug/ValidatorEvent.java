package com.dranotix.mobile.android.library.debug;

import android.net.Uri;

/**
 * Accepts a URL that passes the inner validator and leads to an event: one of its path segments
 * is "event".
 */
public class ValidatorEvent {

    private static final String EVENT_SEGMENT = "event";

    private final ValidatorUrl validator;

    public ValidatorEvent(ValidatorUrl validator) {
        this.validator = validator;
    }

    /**
     * @return the error, or null when the URL is valid
     */
    public DirectCheckoutUrlError validate(CharSequence text) {
        DirectCheckoutUrlError error = validator.validate(text);
        if (error == null && !Uri.parse(text.toString()).getPathSegments().contains(EVENT_SEGMENT)) {
            error = DirectCheckoutUrlError.NO_EVENT;
        }
        return error;
    }
}
