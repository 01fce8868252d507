/*
 * Vertical layout built in code: a full-width image that keeps its proportions on top, and a
 * centred text line under it. Its setters and getters reach the two children directly.
 */
package com.dranotix.mobile.android.library.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A ticket's barcode image with its number written below.
 */
public class BarcodeView extends LinearLayout {

    private final ImageView barcodeImage;
    private final TextView barcodeIdText;

    public BarcodeView(Context context) {
        this(context, null);
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        barcodeImage = new ImageView(context);
        // With width MATCH_PARENT and height WRAP_CONTENT, this lets the height follow the
        // bitmap's aspect ratio.
        barcodeImage.setAdjustViewBounds(true);
        barcodeIdText = new TextView(context);
        barcodeIdText.setGravity(Gravity.CENTER);
        // Added first, so it sits above the text in the vertical layout.
        addView(barcodeImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(barcodeIdText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBarcodeIdText(String barcodeId) {
        barcodeIdText.setText(barcodeId);
    }

    public CharSequence getBarcodeIdText() {
        return barcodeIdText.getText();
    }

    public void setBarcodeBitmap(Bitmap bitmap) {
        barcodeImage.setImageBitmap(bitmap);
    }

    /**
     * Hands callers the child view itself, so they can change it beyond setting the bitmap.
     */
    public ImageView getBarcodeImage() {
        return barcodeImage;
    }
}
