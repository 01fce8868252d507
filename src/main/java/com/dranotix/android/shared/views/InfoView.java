/*
 * Stacks two centred TextViews vertically in a centred vertical LinearLayout; the first uses the
 * medium text appearance. The view sets no text itself, so callers fill both lines through the
 * getters.
 */
package com.dranotix.android.shared.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A centred message with a smaller line below it, for empty and offline states.
 */
public class InfoView extends LinearLayout {

    private final TextView mMainTextView;
    private final TextView mSubTextView;

    public InfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mMainTextView = new TextView(context);
        mMainTextView.setGravity(Gravity.CENTER);
        mMainTextView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        addView(mMainTextView);
        mSubTextView = new TextView(context);
        mSubTextView.setGravity(Gravity.CENTER);
        // The sub line keeps the default TextView style.
        addView(mSubTextView);
    }

    public TextView getMainTextView() {
        return mMainTextView;
    }

    public TextView getSubTextView() {
        return mSubTextView;
    }
}
