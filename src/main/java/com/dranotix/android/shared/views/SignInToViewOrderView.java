/*
 * Builds a centred vertical column holding a message TextView and a Button, both created in code.
 * The view sets no text or click handler, so callers supply them through the two getters.
 */
package com.dranotix.android.shared.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks a signed-out user to sign in to see their orders.
 */
public class SignInToViewOrderView extends LinearLayout {

    private final TextView mNotSignInTextView;
    private final Button mNotSignInButton;

    public SignInToViewOrderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mNotSignInTextView = new TextView(context);
        mNotSignInTextView.setGravity(Gravity.CENTER);
        addView(mNotSignInTextView);
        mNotSignInButton = new Button(context);
        // Added below the message, with no label or listener until the caller sets them.
        addView(mNotSignInButton);
    }

    public TextView getNotSignInTextView() {
        return mNotSignInTextView;
    }

    public Button getNotSignInButton() {
        return mNotSignInButton;
    }
}
