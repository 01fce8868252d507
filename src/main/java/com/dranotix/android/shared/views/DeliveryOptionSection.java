package com.dranotix.android.shared.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One delivery method line of a ticket: its icon and description; tapping it can open a help
 * page.
 */
public class DeliveryOptionSection extends AppCompatTextView {

    public DeliveryOptionSection(Context context) {
        super(context);
    }

    public void setIcon(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setMoreInfoLink(final Activity activity, final Intent intent) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(intent);
            }
        });
    }
}
