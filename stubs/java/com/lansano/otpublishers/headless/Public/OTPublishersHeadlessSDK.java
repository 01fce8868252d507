// Stand-in for the consent SDK's headless entry point (renamed outside SDK, not on Maven Central).
package com.lansano.otpublishers.headless.Public;

import android.content.Context;

public class OTPublishersHeadlessSDK {
    private static final String PREFERENCES = "com.lansano.otpublisherssdk.Internal.preference";
    private final Context context;

    public OTPublishersHeadlessSDK(Context context) {
        this.context = context;
    }

    /**
     * Reads the banner flag that the consent data download last recorded.
     */
    public boolean shouldShowBanner() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt("APP_SHOULD_SHOW_BANNER", 0) == 1;
    }

    /**
     * Saves the user's choice (consent given or not); once saved, the banner is no longer due.
     */
    public void saveConsent(boolean given) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean("consent_given", given).putInt("APP_SHOULD_SHOW_BANNER", 0).apply();
    }
}
