/*
 * Turns web view load errors and SSL errors into user-facing text from the string resources of the
 * Context it is given. An SSL error code is first mapped to a reason string, and that text is then
 * placed into a common SSL message template.
 */
package com.dranotix.mobile.android.library.iccp;

import android.content.Context;
import android.net.http.SslError;

import com.dranotix.mobile.android.library.R;

/**
 * The error texts from the app's strings.
 */
public class LocalizationHelperImpl implements LocalizationHelper {

    private final Context context;

    public LocalizationHelperImpl(Context context) {
        this.context = context;
    }

    @Override
    public String createWebErrorMessage(String failingUrl, int errorCode, String description) {
        // The format arguments go in the order error code, description, failing URL, matching the
        // placeholders of iccp_web_error_message.
        return context.getString(R.string.iccp_web_error_message, errorCode, description, failingUrl);
    }

    @Override
    public String createSslErrorMessage(int primaryError) {
        int reason;
        switch (primaryError) {
            case SslError.SSL_NOTYETVALID:
                reason = R.string.iccp_ssl_error_not_yet_valid;
                break;
            case SslError.SSL_EXPIRED:
                reason = R.string.iccp_ssl_error_expired;
                break;
            case SslError.SSL_IDMISMATCH:
                reason = R.string.iccp_ssl_error_id_mismatch;
                break;
            case SslError.SSL_UNTRUSTED:
                reason = R.string.iccp_ssl_error_untrusted;
                break;
            // Any code not listed above, such as SSL_DATE_INVALID, falls back to the generic
            // invalid-certificate reason.
            default:
                reason = R.string.iccp_ssl_error_invalid;
        }
        // The reason id is resolved to text first, then passed as the template's single format
        // argument.
        return context.getString(R.string.iccp_ssl_error_message, context.getString(reason));
    }
}
