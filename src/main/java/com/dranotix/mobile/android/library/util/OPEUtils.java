package com.dranotix.mobile.android.library.util;

import com.dranotix.common.TmUtil;
import com.dranotix.voltron.datamodel.SearchResultsEventData;
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;

/**
 * Tells other-platform events (sold elsewhere) from the app's own. Their TAP ids have 13
 * characters; such events are shown as a shell web page rather than the native details.
 */
public final class OPEUtils {

    private static final int THIRD_PARTY_TAP_ID_LENGTH = 13;

    private OPEUtils() {
    }

    /**
     * An event that links out to another platform.
     */
    public static boolean isThirdPartyEvent(SearchResultsEventData event) {
        return event != null && !TmUtil.isEmpty(event.externalUrl());
    }

    public static boolean isThirdPartyEvent(DiscoveryEventDetailsData event) {
        return event != null && isThirdPartyTapId(event.legacyId());
    }

    /**
     * An event whose TAP id is another platform's, shown in the shell web view.
     */
    public static boolean isShellEvent(SearchResultsEventData event) {
        return event != null && isThirdPartyTapId(event.id());
    }

    public static boolean isShellEvent(DiscoveryEventDetailsData event) {
        return event != null && isThirdPartyTapId(event.legacyId());
    }

    private static boolean isThirdPartyTapId(String tapId) {
        return tapId != null && tapId.length() == THIRD_PARTY_TAP_ID_LENGTH;
    }
}
