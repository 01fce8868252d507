/*
 * Pass-through subclass of the AndroidX LinearLayoutManager under the same simple name, which is
 * why the superclass is written fully qualified.
 */
package com.dranotix.mobile.android.library.util;

import android.content.Context;

/**
 * The app's LinearLayoutManager for the search lists.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
