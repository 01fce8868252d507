package com.dranotix.mobile.android.library.iccp.dialog;

/**
 * A dialog of the account web pages.
 */
public interface Dialog {

    void show();

    void dismiss();
}
