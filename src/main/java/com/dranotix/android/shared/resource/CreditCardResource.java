/*
 * Maps a card issuer name to the drawable of its card logo. A null or unrecognised issuer gets the
 * generic card image.
 */
package com.dranotix.android.shared.resource;

import com.dranotix.android.shared.R;

import java.util.Locale;

/**
 * Card images by card issuer.
 */
public final class CreditCardResource {

    private CreditCardResource() {
    }

    public static int getCreditCardImage(String issuer) {
        if (issuer == null) {
            return R.drawable.tm_cc_generic;
        }
        // Upper-casing with a fixed locale makes the match case-insensitive and unaffected by the
        // device language, so "Visa" or "amex" still match.
        switch (issuer.toUpperCase(Locale.US)) {
            case "VISA":
                return R.drawable.tm_cc_visa;
            case "MASTERCARD":
                return R.drawable.tm_cc_mastercard;
            case "AMEX":
            case "AMERICAN EXPRESS":
                return R.drawable.tm_cc_amex;
            default:
                return R.drawable.tm_cc_generic;
        }
    }
}
