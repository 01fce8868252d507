package com.dranotix.mobile.android.library;

/**
 * Data-binding variable ids; the app's layouts bind no variables.
 */
public class BR {
    public static final int _all = 0;
}
