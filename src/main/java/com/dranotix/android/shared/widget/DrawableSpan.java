package com.dranotix.android.shared.widget;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An inline drawable followed by a gap of the given width in pixels.
 */
public class DrawableSpan extends ImageSpan {

    private final int mPadding;

    public DrawableSpan(Drawable drawable, int verticalAlignment, int padding) {
        super(drawable, verticalAlignment);
        mPadding = padding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return super.getSize(paint, text, start, end, fm) + mPadding;
    }
}
