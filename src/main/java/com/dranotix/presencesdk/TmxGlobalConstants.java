package com.dranotix.presencesdk;

/**
 * Constants shared across the SDK.
 */
public class TmxGlobalConstants {
    public static final String TMX_BASE_URL = "https://presence.prod.example";
    public static final String TMX_URL_CONFIG = "/tmx/v1";
}
