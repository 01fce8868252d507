package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Event;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;

import timber.log.Timber;

/**
 * Handler for S3 EventDetails operation, acting as a wrapper around the DataService
 * operation.
 */
public class S3EventDetailsHandler implements DataCallback<Event> {

    private static final String TAG = "S3EventDetailsHandler";
    private DataActionHandler<?> handler;
    private S3EventDetailsRequestListener listener;

    public S3EventDetailsHandler(S3EventDetailsRequestListener listener) {
        this.listener = listener;
    }

    public void start(String eventId) {

        if (handler != null) {
            // Only the previous request is cancelled here; the listener is kept so that a second
            // start() on the same instance still delivers its results.
            handler.cancel();
        }

        handler = DataServices.getS3EventDetails(eventId, false, this);
    }

    @Override
    public void onProgress(Progress progress) {
        /*
          this is empty on purpose
         */
    }

    @Override
    public void onFinish() {

        if (listener != null) {
            listener.onS3EventDetailsRequestFinish();
        }
    }

    @Override
    public void onSuccess(Event result) {
        Timber.d("S3EventDetailsHandler.onSuccess()");

        if (listener != null) {
            listener.onS3EventDetailsRequestSuccess(result);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        Timber.d("S3EventDetailsHandler.onFailure()" + throwable);

        if (listener != null) {
            listener.onS3EventDetailsFailure(throwable);
        }
    }

    /**
     * Cancels this handler's request and prevents it from
     * sending further updates to the listener.
     */
    public void cancel() {
        if (handler != null) {
            handler.cancel();
        }

        handler = null;
        // After this, callbacks from an old request are dropped by the null checks.
        listener = null;
    }

    public interface S3EventDetailsRequestListener {
        void onS3EventDetailsRequestSuccess(Event result);

        void onS3EventDetailsFailure(Throwable throwable);

        void onS3EventDetailsRequestFinish();
    }
}
