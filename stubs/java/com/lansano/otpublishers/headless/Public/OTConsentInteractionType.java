// Stand-in for the consent SDK's interaction types (renamed outside SDK, not on Maven Central).
package com.lansano.otpublishers.headless.Public;

public final class OTConsentInteractionType {
    public static final String BANNER_ALLOW_ALL = "Banner - Allow All";
    public static final String BANNER_REJECT_ALL = "Banner - Reject All";

    private OTConsentInteractionType() {
    }
}
