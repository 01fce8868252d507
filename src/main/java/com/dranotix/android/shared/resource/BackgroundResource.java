/*
 * Holds two color resource ids, one for each row parity, in a class that its private constructor
 * keeps from being instantiated.
 */
package com.dranotix.android.shared.resource;

import com.dranotix.android.shared.R;

/**
 * Backgrounds of alternating list rows.
 */
public final class BackgroundResource {

    public static final int BG_ODD = R.color.tm_list_bg_odd;
    public static final int BG_EVEN = R.color.tm_list_bg_even;

    private BackgroundResource() {
    }
}
