package com.dranotix.mobile.android.library.iccp;

/**
 * Builds the texts shown for web view errors.
 */
public interface LocalizationHelper {

    String createWebErrorMessage(String failingUrl, int errorCode, String description);

    /**
     * @param primaryError one of the android.net.http.SslError codes
     */
    String createSslErrorMessage(int primaryError);
}
