// Stand-in for the consent SDK's download status (renamed outside SDK, not on Maven Central).
package com.lansano.otpublisherssdk;

public class DownloadStatus {
    private final DownloadCompleteStatus completeStatus;
    private final int status;

    public DownloadStatus(DownloadCompleteStatus completeStatus, int status) {
        this.completeStatus = completeStatus;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return status + " " + completeStatus.getMessage();
    }
}
