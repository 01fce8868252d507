package com.dranotix.mobile.android.library.scrape;

import android.app.Application;

import java.util.List;

/**
 * ScrapeConfiguration for the user's Spotify library. The app links no Spotify account, so there
 * is never a library to read: it is never outdated and a scan finds no artist.
 */
public class SpotifyMusicService implements ScrapeConfiguration {

    private Application appContext;

    public SpotifyMusicService(Application appContext) {
        this.appContext = appContext;
    }

    @Override
    public boolean isMediaOutDated() {
        return false;
    }

    @Override
    public List<String> scanArtists() {
        return null;
    }

    @Override
    public void clean() {
        this.appContext = null;
    }
}
