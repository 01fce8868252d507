// Stand-in for the consent SDK's download-listener holder (renamed outside SDK, not on Maven Central).
package com.lansano.otpublisherssdk;

public class OneTrustDataDownloadListenerSetter {
    private static final OneTrustDataDownloadListenerSetter INSTANCE = new OneTrustDataDownloadListenerSetter();

    public static OneTrustDataDownloadListenerSetter getInstance() {
        return INSTANCE;
    }

    /**
     * The app registers no download listener, so there is no one to call.
     */
    public void sendCallback(DownloadCompleteStatus status) {
    }
}
