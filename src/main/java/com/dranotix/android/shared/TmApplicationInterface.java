package com.dranotix.android.shared;

import java.util.Locale;

/**
 * What the toolkit asks of the Application.
 */
public interface TmApplicationInterface {

    /**
     * The locale in which addresses are looked up and shown.
     */
    Locale getGeoCoderLocale();
}
