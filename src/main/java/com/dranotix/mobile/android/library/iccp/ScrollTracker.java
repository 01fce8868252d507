package com.dranotix.mobile.android.library.iccp;

/**
 * Remembers the scroll position of each page a view shows.
 */
public interface ScrollTracker {

    void startTracking();

    /**
     * Scrolls back to the position remembered for the page now shown, then tracks again.
     */
    void restorePositionAndStartTracking();
}
