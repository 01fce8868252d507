// Stand-in for the consent SDK's download result (renamed outside SDK, not on Maven Central).
package com.lansano.otpublisherssdk;

public class DownloadCompleteStatus {
    private final int status;
    private final String message;

    public DownloadCompleteStatus(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
