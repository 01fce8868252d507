/*
 * Base for analytics events, holding a fixed name, an attribute map that subclasses fill through
 * getParams(), and a replaceable map of custom flags.
 */
package com.dranotix.android.shared.tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * A named analytics event with its attributes and custom flags, as handed to
 * {@link EventTracker#logEvent(EventParams)}.
 */
public abstract class EventParams {

    private final String mEventName;
    private final Map<String, String> mParams = new HashMap<>();
    private Map<String, String> mCustomFlags = new HashMap<>();

    protected EventParams(String eventName) {
        mEventName = eventName;
    }

    public String getEventName() {
        return mEventName;
    }

    /**
     * Returns the live map rather than a copy, so subclasses and builders add attributes by
     * writing into it.
     */
    public Map<String, String> getParams() {
        return mParams;
    }

    public Map<String, String> getCustomFlags() {
        return mCustomFlags;
    }

    /**
     * Replaces the whole flag map instead of merging, and keeps the caller's map by reference.
     */
    public void setCustomFlags(Map<String, String> customFlags) {
        mCustomFlags = customFlags;
    }
}
