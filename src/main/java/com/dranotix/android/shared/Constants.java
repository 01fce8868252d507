package com.dranotix.android.shared;

/**
 * Keys shared between the screens.
 */
public final class Constants {

    public static final String DISCOVERY_ID = "DISCOVERY_ID";

    private Constants() {
    }
}
