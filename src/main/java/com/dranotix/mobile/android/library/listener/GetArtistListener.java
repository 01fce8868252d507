/*
 * Callbacks for one artist lookup: success with the artist, failure with the error, and finish.
 */
package com.dranotix.mobile.android.library.listener;

import com.obrenor.app.model.Artist;

/**
 * Receives the outcome of GetArtistHandler.
 */
public interface GetArtistListener {
    void onGetArtistSuccess(Artist artist);

    void onGetArtistFailure(Throwable e);

    void onGetArtistFinish();
}
