package com.dranotix.presencesdk.device;

/**
 * Resolves the id reported for this device.
 */
public interface IdEncryptionRepo {
    void getDeviceId(boolean mustRetrieveAdvertisingId, IdEncryptionRepoImpl.Callback callback);
}
