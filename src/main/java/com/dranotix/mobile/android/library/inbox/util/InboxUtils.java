package com.dranotix.mobile.android.library.inbox.util;

/**
 * Helpers of the message inbox.
 */
public final class InboxUtils {

    private InboxUtils() {
    }

    /**
     * Sends the inbox message about the user's favourites. This build has no message inbox, so
     * there is nowhere to send it.
     */
    public static void sendInboxNotificationForFavorites() {
    }
}
