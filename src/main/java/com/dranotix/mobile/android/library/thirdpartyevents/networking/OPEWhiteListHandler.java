package com.dranotix.mobile.android.library.thirdpartyevents.networking;

/**
 * The white list of other-platform events.
 */
public class OPEWhiteListHandler {

    /**
     * Told when the white-list step is over.
     */
    public interface OPEWhiteListListener {
        void onOPEWhiteListComplete();
    }
}
