package com.dranotix.presencesdk.util;

import java.util.Locale;

/**
 * Locale values sent with SDK requests.
 */
public class LocaleHelper {

    /**
     * @return the default locale as a language tag, e.g. "en-AU"
     */
    public static String getAcceptLanguageHeader() {
        return Locale.getDefault().toLanguageTag();
    }
}
