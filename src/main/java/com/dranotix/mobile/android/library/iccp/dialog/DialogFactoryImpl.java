/*
 * Builds the account pages' dialogs as AlertDialogs behind the Dialog interface. Each factory
 * method creates an AlertDialogWrapper and sets buttons whose clicks call the caller's callback
 * with that wrapper, then returns the wrapper. The wrapper creates the AlertDialog on its first
 * show and reuses it after that. The offline dialog is a web error dialog with a fixed message
 * from the string resources.
 */
package com.dranotix.mobile.android.library.iccp.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.dranotix.mobile.android.library.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The dialogs as AlertDialogs; none can be cancelled without an answer.
 */
public class DialogFactoryImpl implements DialogFactory {

    private final Context context;

    public DialogFactoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public Dialog createOfflineDialog(final Function1<Dialog, Unit> onOk) {
        return createWebErrorDialog(context.getString(R.string.iccp_offline_message), onOk);
    }

    @Override
    public Dialog createWebErrorDialog(String message, final Function1<Dialog, Unit> onOk) {
        final AlertDialogWrapper dialog = new AlertDialogWrapper(message);
        // The callback gets the wrapper rather than the platform dialog, so callers dismiss it
        // through the Dialog interface.
        dialog.builder.setPositiveButton(android.R.string.ok, (d, which) -> onOk.invoke(dialog));
        return dialog;
    }

    @Override
    public Dialog createSSLErrorDialog(String message, final SslErrorDialogListener listener) {
        final AlertDialogWrapper dialog = new AlertDialogWrapper(message);
        // Continue lets the caller proceed despite the certificate error, and Cancel aborts.
        // Because the builder is not cancelable, the user must pick one of the two.
        dialog.builder.setPositiveButton(R.string.iccp_ssl_error_continue, (d, which) -> listener.continueOnSSLError(dialog))
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.abortOnSSLError(dialog));
        return dialog;
    }

    @Override
    public Dialog createWebConfirmDialog(String message, final WebConfirmDialogListener listener) {
        final AlertDialogWrapper dialog = new AlertDialogWrapper(message);
        // OK confirms and Cancel cancels the page's request; each listener method gets the same
        // wrapper so it can dismiss it.
        dialog.builder.setPositiveButton(android.R.string.ok, (d, which) -> listener.onConfirm(dialog))
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel(dialog));
        return dialog;
    }

    /**
     * Builds its AlertDialog when first shown.
     */
    private class AlertDialogWrapper implements Dialog {
        private final AlertDialog.Builder builder;
        /**
         * Stays null until the first show, so a dismiss before any show does nothing.
         */
        private AlertDialog alertDialog;

        AlertDialogWrapper(String message) {
            builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(false);
        }

        @Override
        public void show() {
            if (alertDialog == null) {
                // Created only once, so repeated show calls reuse the same dialog and its button
                // callbacks instead of building a new one.
                alertDialog = builder.create();
            }
            alertDialog.show();
        }

        @Override
        public void dismiss() {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }
    }
}
