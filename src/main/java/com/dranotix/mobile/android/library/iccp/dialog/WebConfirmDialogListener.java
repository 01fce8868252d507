package com.dranotix.mobile.android.library.iccp.dialog;

/**
 * The user's answer to a page's alert or confirm dialog.
 */
public interface WebConfirmDialogListener {

    void onConfirm(Dialog dialog);

    void onCancel(Dialog dialog);
}
