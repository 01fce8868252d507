/*
 * Keeps a circular clip path that is rebuilt on each size change and applied in draw before any
 * content is painted.
 */
package com.dranotix.mobile.android.library.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view clipped to the circle inscribed in its bounds, background included.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset first, so the old circle is dropped rather than kept alongside the new one.
        clipPath.reset();
        // A 200 by 100 view gets centre (100, 50) and radius 50.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.clipPath(clipPath);
        super.draw(canvas);
    }
}
