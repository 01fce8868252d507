package com.dranotix.mobile.android.library.debug;

import android.text.TextUtils;

/**
 * Accepts any text that is not empty.
 */
public class ValidatorNotEmpty {

    /**
     * @return the error, or null when the text is valid
     */
    public DirectCheckoutUrlError validate(CharSequence text) {
        return TextUtils.isEmpty(text) ? DirectCheckoutUrlError.EMPTY : null;
    }
}
