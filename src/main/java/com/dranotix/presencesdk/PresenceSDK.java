package com.dranotix.presencesdk;

/**
 * Entry point of the Presence SDK.
 */
public class PresenceSDK {

    /**
     * Back-end region the SDK talks to.
     */
    public enum HostEnvironment {
        US,
        UK
    }
}
