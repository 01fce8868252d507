/*
 * Fetches the artists for one event and passes them to a listener, which is also told when the
 * request has finished. Starting again cancels the earlier request. cancel stops the request and
 * drops the listener, so neither a success nor a finish reaches the listener after that.
 */
package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Artist;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;

import java.util.List;

import timber.log.Timber;

public class ArtistsForEventHandler implements DataCallback<List<Artist>> {

    /**
     * Implemented by whoever shows the artists; the finish call follows success and can be used to
     * end a loading state.
     */
    public interface ArtistsForEventRequestListener {
        void onArtistsForEventRequestSuccess(List<Artist> artists);
        void onArtistsForEventRequestFinished();
    }

    private DataActionHandler<?> handler;
    private ArtistsForEventRequestListener listener;

    public ArtistsForEventHandler(ArtistsForEventRequestListener listener) {
        this.listener = listener;
    }

    public void start(String eventId) {
        if (handler != null) {
            // Only one request is kept; a new start cancels the earlier one.
            handler.cancel();
        }
        handler = DataServices.getArtistsForEvent(eventId, this);
    }

    @Override
    public void onProgress(Progress progress) {

    }

    @Override
    public void onSuccess(List<Artist> artists) {
        Timber.i("ArtistDetailsHandler.onSuccess()");
        if (listener != null) {
            listener.onArtistsForEventRequestSuccess(artists);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Failures are only logged, and the listener hears about them only through the later
        // finish call.
        Timber.i("ArtistDetailsHandler.onFailure()  " + throwable);
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onArtistsForEventRequestFinished();
        }
    }

    public void cancel() {
        if (handler != null) {
            handler.cancel();
        }
        handler = null;
        // Dropping the listener makes late callbacks no-ops, since both the success and finish
        // callbacks check it for null.
        listener = null;
    }
}
