/*
 * Requests an artist by its tap id through DataServices and passes the DataCallback outcome on to
 * the GetArtistListener given at construction. Only one request is kept at a time: start cancels
 * the stored DataActionHandler before issuing a new one. The requested flag is cleared by start
 * and set by onFinish just before the listener hears the finish, so it reflects only the latest
 * request. Progress updates are ignored.
 */
package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Artist;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.listener.GetArtistListener;

import timber.log.Timber;

/**
 * Fetches an artist's details by its tap id and reports them to a GetArtistListener.
 */
public class GetArtistHandler implements DataCallback<Artist> {

    private DataActionHandler handler;
    private GetArtistListener listener;
    private boolean requested = false;

    public GetArtistHandler(GetArtistListener listener) {
        this.listener = listener;
    }

    public void start(Artist artist) {
        if (handler != null) {
            cancel();
        }
        // Cleared before the new request goes out, so hasBeenRequested reads false until this
        // request's onFinish runs.
        requested = false;
        handler = DataServices.getArtist(artist.getTapId(), this);
    }

    /**
     * True once the last request has finished, whatever its outcome.
     */
    public boolean hasBeenRequested() {
        return requested;
    }

    @Override
    public void onSuccess(Artist artist) {
        listener.onGetArtistSuccess(artist);
    }

    @Override
    public void onFailure(Throwable e) {
        Timber.i("GetArtistHandler.onFailure " + e);
        listener.onGetArtistFailure(e);
    }

    @Override
    public void onProgress(Progress progress) {
    }

    @Override
    public void onFinish() {
        // Set before the listener is told, so a listener that checks hasBeenRequested inside
        // onGetArtistFinish already sees true.
        requested = true;
        listener.onGetArtistFinish();
    }

    public void cancel() {
        if (handler != null) {
            handler.cancel();
        }
        // Cleared even when it was already null, so a later start or cancel finds nothing to
        // cancel.
        handler = null;
    }
}
