package com.dranotix.mobile.android.library.iccp.dialog;

/**
 * The user's answer to an SSL error dialog.
 */
public interface SslErrorDialogListener {

    void continueOnSSLError(Dialog dialog);

    void abortOnSSLError(Dialog dialog);
}
