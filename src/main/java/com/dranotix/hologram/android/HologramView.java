package com.dranotix.hologram.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the ticket hologram through the shared HologramViewDelegate; HologramHelper moves it.
 */
public class HologramView extends View {

    private final HologramViewDelegate delegate = HologramViewDelegate.getInstance();

    public HologramView(Context context) {
        super(context);
    }

    public HologramView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Redraws the hologram with the delegate's current shifts.
     */
    public void update() {
        invalidate();
    }

    /**
     * Set by HologramHelper's animation through reflection.
     */
    public void setShiftX(float shift) {
        delegate.setShiftX(shift);
    }

    public void setShiftY(float shift) {
        delegate.setShiftY(shift);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The delegate may have been reset by HologramHelper.unregister, so it is set up again
        // here; it rebuilds its gradients and masks only when the size changed.
        delegate.init();
        delegate.onMeasure(width, height);
        delegate.onLayout(width, height, getResources());
        delegate.updateDrawingMatrix();

        // The layers clear and paint behind pixels, so they are drawn into their own layer.
        int saveCount = canvas.saveLayer(0, 0, width, height, null);
        delegate.drawBackground(canvas);
        delegate.drawTicketmasterLayer(canvas);
        delegate.drawVerifiedLayer(canvas);
        canvas.restoreToCount(saveCount);
    }
}
