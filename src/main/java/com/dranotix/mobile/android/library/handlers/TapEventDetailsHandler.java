/*
 * Fetches event details without the cache through DataServices in one of three modes and routes
 * the result to a TapEventDetailsRequestListener. The two flags, set by whichever start method ran
 * last, choose the success callback and decide whether onFinish is reported: a plain start reports
 * it, while the discrete-id and pre-onsale variants do not. The listener is held weakly, so each
 * callback checks that it is still reachable and does nothing if it has been collected. Each start
 * method cancels the previous request, so only one is kept.
 */
package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Event;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Handler for TapEvent operation, acting as a wrapper around the DataService
 * operation. The Handler uses a listener to communicate with
 * the request originator.
 */
public class TapEventDetailsHandler implements DataCallback<Event> {

    private static final String TAG = "TapEventDetailsHandler";
    private DataActionHandler<?> handler;
    /**
     * Held weakly so this handler does not keep the listener alive; the listener's owner must hold
     * its own reference.
     */
    private WeakReference<TapEventDetailsRequestListener> listener;
    boolean isPreOnsaleRefresh = false;
    boolean isDiscreteIdRequest = false;

    public TapEventDetailsHandler(TapEventDetailsRequestListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    public void start(String eventId, String artistId) {

        if (handler != null) {
            cancel();
        }

        // Both flags are reset, so a plain request is not treated as a variant left over from an
        // earlier call.
        isPreOnsaleRefresh = false;
        isDiscreteIdRequest = false;

        handler = DataServices.getTAPEventDetailsNoCache(eventId, artistId, this);
    }

    public void startWithDiscreteIdParam(String eventId, String artistId) {

        if (handler != null) {
            cancel();
        }

        isPreOnsaleRefresh = false;
        isDiscreteIdRequest = true;

        // Uses the same event and artist ids as start, but goes through the discrete-id variant of
        // the request.
        handler = DataServices.getTAPEventDetailsNoCacheWDiscreteId(eventId, artistId, this);
    }

    public void startPreOnsaleRefresh(String eventId, String artistId) {
        if (handler != null) {
            cancel();
        }

        // The flags are set before the request is made so they are in place before any callback arrives.
        isDiscreteIdRequest = false;
        isPreOnsaleRefresh = true;

        handler = DataServices.getTAPEventDetailsNoCache(eventId, artistId, this);
    }

    @Override
    public void onProgress(Progress progress) {
        /*
          this is empty on purpose
         */
    }

    @Override
    public void onFinish() {

        // For example, after startPreOnsaleRefresh, isPreOnsaleRefresh is true, so onFinish stays
        // silent and the listener hears only onTapEventDetailsOnsaleRefresh.
        if (listener.get() != null && !isPreOnsaleRefresh && !isDiscreteIdRequest) {
            listener.get().onTapEventDetailsRequestFinish();
        }
    }

    @Override
    public void onSuccess(Event result) {
        Timber.d("TapEventDetailsHandler.onSuccess()");

        if (listener.get() != null) {
            // The flags pick exactly one callback; the empty-event check below applies only to
            // plain requests.
            if (isPreOnsaleRefresh) {
                listener.get().onTapEventDetailsOnsaleRefresh(result);
            } else if (isDiscreteIdRequest) {
                listener.get().onTapEventDetailsDiscreteIdRequestSuccess(result);
            } else {

                // An event without id, title and tickets counts as no tapped event
                if (result.getId() == null && result.getShortTitle() == null && result.getTickets() == null) {
                    listener.get().onNoTappedEventResponse();
                } else {
                    listener.get().onTapEventDetailsRequestSuccess(result);
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        Timber.d("TapEventDetailsHandler.onFailure()" + throwable);

        if (listener.get() != null) {
            // Failure is reported in every mode, unlike finish.
            listener.get().onTapEventDetailsRequestFailure(throwable);
        }
    }

    /**
     * Cancels this handler's request.
     */
    public void cancel() {
        if (handler != null) {
            handler.cancel();
        }

        // The flags and the listener are left as they are; the next start method sets the flags
        // again.
        handler = null;
    }

    public interface TapEventDetailsRequestListener {

        void onTapEventDetailsRequestSuccess(Event result);

        void onTapEventDetailsRequestFailure(Throwable throwable);

        void onTapEventDetailsRequestFinish();

        void onTapEventDetailsOnsaleRefresh(Event result);

        void onNoTappedEventResponse();

        void onTapEventDetailsDiscreteIdRequestSuccess(Event event);
    }

}
