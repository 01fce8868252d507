package com.dranotix.mobile.android.library.scrape;

import java.util.List;

/**
 * A music source that MediaScraperService scans for artist names.
 */
public interface ScrapeConfiguration {

    /**
     * @return whether the source changed since its last scan
     */
    boolean isMediaOutDated();

    /**
     * @return the artist names found, or null when none
     */
    List<String> scanArtists();

    /**
     * Drops what the source holds once its scan is done.
     */
    void clean();
}
