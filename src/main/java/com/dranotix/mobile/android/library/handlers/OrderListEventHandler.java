/*
 * Fetches the orders for one event through DataServices and passes successful results and
 * completion to an OrderListEventRequestListener. start replaces any running request. cancel stops
 * the request and also drops the listener, after which any callbacks that still arrive are ignored
 * by the null checks. Failures are only logged, since the listener interface has no failure
 * callback.
 */
package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;

import java.util.List;

import timber.log.Timber;

/**
 * Handler for OrderListEvent operation, acting as a wrapper around the DataService
 * operation. The Handler uses a listener to communicate with
 * the request originator.
 */
public class OrderListEventHandler implements DataCallback<List<Order>> {

    private DataActionHandler<?> handler;

    private static final String TAG = "OrderListEventHandler";
    private OrderListEventRequestListener listener;

    public OrderListEventHandler(OrderListEventRequestListener listener) {
        this.listener = listener;
    }

    public void start(Event event) {
        // Unlike cancel, this keeps the listener, so restarting the same instance still reports to
        // it.
        if (this.handler != null) {
            this.handler.cancel();
        }

        this.handler = DataServices.getOrdersFromEvent(event, this);
    }

    @Override
    public void onProgress(Progress progress) {
    }

    @Override
    public void onFinish() {
        // listener is null after cancel, which is why every callback checks it first.
        if (listener != null) {
            listener.onOrderListEventRequestFinish();
        }
    }

    @Override
    public void onSuccess(List<Order> result) {
        Timber.d("OrderListEventHandler.onSuccess()");

        if (listener != null) {
            listener.onOrderListEventRequestSuccess(result);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        Timber.d("OrderListEventHandler.onFailure()" + throwable);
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
        // After this the instance reports nothing more: a later start still sends a request, but
        // the listener is never set again.
        listener = null;
    }

    public interface OrderListEventRequestListener {
        void onOrderListEventRequestSuccess(List<Order> result);

        void onOrderListEventRequestFinish();
    }
}
