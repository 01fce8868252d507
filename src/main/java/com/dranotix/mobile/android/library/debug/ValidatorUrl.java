package com.dranotix.mobile.android.library.debug;

import android.util.Patterns;

/**
 * Accepts text that passes the inner validator and is a web URL.
 */
public class ValidatorUrl {

    private final ValidatorNotEmpty validator;

    public ValidatorUrl(ValidatorNotEmpty validator) {
        this.validator = validator;
    }

    /**
     * @return the error, or null when the text is valid
     */
    public DirectCheckoutUrlError validate(CharSequence text) {
        DirectCheckoutUrlError error = validator.validate(text);
        if (error == null && !Patterns.WEB_URL.matcher(text).matches()) {
            error = DirectCheckoutUrlError.INVALID_URL;
        }
        return error;
    }
}
