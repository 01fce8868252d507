/*
 * Builds long-duration snackbars with one action, given either as a string or a string resource,
 * recolours the message text white and shows them at once. Both public builders go through one
 * private show step and return the snackbar already showing, so callers can only dismiss it or
 * change it further.
 */
package com.dranotix.mobile.android.library.util;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.dranotix.mobile.android.library.R;

/**
 * Shows long snackbars in the app's style: white message text and one action.
 */
public final class SnackbarFactory {

    private SnackbarFactory() {
    }

    public static Snackbar makeAndShowWithDefaultStyling(View view, @StringRes int message, String action,
                                                         View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction(action, listener);
        show(snackbar);
        return snackbar;
    }

    public static Snackbar makeAndShowWithDefaultStyling(View view, @StringRes int message, @StringRes int action,
                                                         View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction(action, listener);
        show(snackbar);
        return snackbar;
    }

    private static void show(Snackbar snackbar) {
        // Finds the message TextView by the snackbar_text id inside the snackbar view; the colour
        // is set before show so the first frame is already styled.
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.white));
        snackbar.show();
    }
}
