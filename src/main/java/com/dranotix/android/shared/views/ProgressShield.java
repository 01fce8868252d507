/*
 * Builds a dialog holding only a ProgressBar, with no title and a transparent window background,
 * so just the spinner appears over the screen.
 */
package com.dranotix.android.shared.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner over the screen while a request runs. Cancelling it (back) reports
 * BUTTON_NEGATIVE to the listener.
 */
public class ProgressShield extends Dialog {

    public ProgressShield(Context context, final DialogInterface.OnClickListener listener) {
        super(context);
        // Must come before setContentView; window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A null listener makes cancelling simply close the shield without notifying
                // anyone.
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
    }
}
