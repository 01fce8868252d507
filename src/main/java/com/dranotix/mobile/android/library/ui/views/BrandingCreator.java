package com.dranotix.mobile.android.library.ui.views;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.obrenor.app.model.BrandingDetail;

/**
 * Applies an event's branding to the views of its tickets.
 */
public class BrandingCreator {

    private final Activity activity;
    private final BrandingDetail brandingDetail;

    public BrandingCreator(Activity activity, BrandingDetail brandingDetail) {
        this.activity = activity;
        this.brandingDetail = brandingDetail;
    }

    /**
     * The branding colour (an opaque RGB value) on the text; a null view or branding is left as is.
     */
    public void setBrandedTextColor(TextView textView) {
        if (textView != null && brandingDetail != null && activity != null) {
            textView.setTextColor(Color.rgb(Color.red(brandingDetail.getColor()),
                    Color.green(brandingDetail.getColor()), Color.blue(brandingDetail.getColor())));
        }
    }
}
