/*
 * Asks DataServicesCheckout to complete a ticket redemption by its id, then passes the resulting
 * order number or error to an optional listener. It stores at most one request handle: start
 * cancels the previous request, and cancel stops the current one and drops both the handle and the
 * listener. After cancel, the null checks ignore any callbacks that still arrive.
 */
package com.dranotix.mobile.android.library.handlers.redemption;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.redemption.RedemptionCompleteOrderNumber;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.checkout.dataservices.DataServicesCheckout;

public class CompleteTicketRedemptionHandler implements DataCallback<RedemptionCompleteOrderNumber> {

    /**
     * May be null from the constructor, and cancel sets it to null.
     */
    private CompleteRedemptionRequestListener listener;
    private DataActionHandler<?> handler;

    public interface CompleteRedemptionRequestListener {

        void onCompleteRedemptionRequestSuccess(@NonNull RedemptionCompleteOrderNumber response);

        void onCompleteRedemptionRequestFailed(@NonNull Throwable throwable);
    }

    public CompleteTicketRedemptionHandler(@Nullable CompleteRedemptionRequestListener listener) {
        this.listener = listener;
    }

    public void start(@NonNull String redemptionId) {
        // Cancelling the earlier redemption request first means only the latest handle is kept.
        if (handler != null) {
            handler.cancel();
        }
        handler = DataServicesCheckout.completeTicketRedemption(redemptionId, this);
    }

    @Override
    public void onSuccess(@NonNull RedemptionCompleteOrderNumber result) {
        // This check covers both a listener that was never given and results that arrive after
        // cancel.
        if (listener != null) {
            listener.onCompleteRedemptionRequestSuccess(result);
        }
    }

    @Override
    public void onFailure(@NonNull Throwable throwable) {
        if (listener != null) {
            listener.onCompleteRedemptionRequestFailed(throwable);
        }
    }

    /**
     * Progress and finish are ignored; only success and failure reach the listener.
     */
    @Override
    public void onProgress(@NonNull Progress progress) {
    }

    @Override
    public void onFinish() {
    }

    public void cancel() {
        if (handler != null) {
            handler.cancel();
        }
        handler = null;
        // Once the listener is cleared it is never restored. A start call after cancel still sends
        // the request, but its result reaches no one.
        listener = null;
    }
}
