/*
 * Requests set-list data for one artist id and only logs the outcome, with one request in flight
 * at a time. Starting a new request cancels the old one, and the finish callback releases the
 * handle.
 */
package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.setListFM.ArtistSetListFMData;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;

import timber.log.Timber;

public class ArtistSetListFMHandler implements DataCallback<ArtistSetListFMData> {
    DataActionHandler handler;

    public ArtistSetListFMHandler(){

    }

    public void start(String id){
        // Any earlier request is cancelled first so that two requests never overlap.
        if (handler != null) {
            cancel();
        }
        handler = DataServices.getArtistSetListsFM(id, this);
    }

    @Override
    public void onProgress(Progress progress) {

    }

    @Override
    public void onSuccess(ArtistSetListFMData artists) {
        // The received data is not passed anywhere; only the event is logged.
        Timber.i(" .onSuccess()" + getClass().getSimpleName());
    }

    @Override
    public void onFailure(Throwable throwable) {
        Timber.i(" .onFailure()" + getClass().getSimpleName());
    }

    @Override
    public void onFinish() {
        Timber.d(getClass().getSimpleName() + ".onFinish()");
        // Cancelling on finish clears the handle, so the next start does not try to cancel a
        // request that has already ended.
        cancel();
    }

    public void cancel() {
        if (handler != null) {
            handler.cancel();
        }
        handler = null;
    }
}
