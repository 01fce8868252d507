// Stand-in for the consent SDK's status store (renamed outside SDK, not on Maven Central).
package sdk.internal.core;

import com.lansano.otpublisherssdk.DownloadStatus;
import com.lansano.otpublisherssdk.Logger.OTLogger;

public class StatusStore {
    private static final StatusStore INSTANCE = new StatusStore();

    public DownloadStatus downloadStatus;

    public static StatusStore getInstance() {
        return INSTANCE;
    }

    public void logStatus(String prefix, DownloadStatus status) {
        OTLogger.a("StatusStore", prefix + status);
    }
}
