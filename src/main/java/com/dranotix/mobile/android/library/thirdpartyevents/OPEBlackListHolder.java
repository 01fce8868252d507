package com.dranotix.mobile.android.library.thirdpartyevents;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The last downloaded ids of the other-platform events that open in a web view.
 */
public final class OPEBlackListHolder {

    private static volatile Set<String> sIds = Collections.emptySet();

    private OPEBlackListHolder() {
    }

    public static void setIds(Collection<String> ids) {
        sIds = ids == null ? Collections.<String>emptySet() : new HashSet<>(ids);
    }

    public static boolean containsId(String id) {
        return id != null && sIds.contains(id);
    }
}
