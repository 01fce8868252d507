package com.dranotix.mobile.android.library.iccp.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Creates the dialogs of the account web pages; the listeners get the dialog to dismiss.
 */
public interface DialogFactory {

    Dialog createOfflineDialog(Function1<Dialog, Unit> onOk);

    Dialog createWebErrorDialog(String message, Function1<Dialog, Unit> onOk);

    Dialog createSSLErrorDialog(String message, SslErrorDialogListener listener);

    Dialog createWebConfirmDialog(String message, WebConfirmDialogListener listener);
}
