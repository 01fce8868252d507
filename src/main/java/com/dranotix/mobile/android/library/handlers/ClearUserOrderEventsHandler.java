/*
 * Sends a request to clear the order events of the given legacy customer id, ignores the result,
 * and releases the request handle on finish.
 */
package com.dranotix.mobile.android.library.handlers;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.dataservices.DataServices;

public class ClearUserOrderEventsHandler implements DataCallback<Void> {

    DataActionHandler<?> handler;

    public ClearUserOrderEventsHandler() {

    }

    public void start(String legacyCustomerId) {
        // An unfinished earlier request is cancelled so that only one clear request runs at a
        // time.
        if (handler != null) {
            cancel();
        }
        handler = DataServices.clearOrderEvents(legacyCustomerId, this);
    }

    @Override
    public void onProgress(Progress progress) {

    }

    @Override
    public void onSuccess(Void obj) {}

    @Override
    public void onFailure(Throwable throwable) {

    }

    @Override
    public void onFinish() {
        cancel();
    }

    public void cancel() {
        if (handler != null) {
            handler.cancel();
        }
        handler = null;
    }
}
