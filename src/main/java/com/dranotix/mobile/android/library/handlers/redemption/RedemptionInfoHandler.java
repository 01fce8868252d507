/*
 * Fetches redemption details for a redemption id from DataServicesCheckout and passes the result
 * or error to an optional listener. One request handle is kept at a time: start cancels the
 * previous request, and cancel stops the current one and clears both the handle and the listener.
 * After cancel, the null checks silently drop any late callbacks.
 */
package com.dranotix.mobile.android.library.handlers.redemption;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.redemption.RedemptionInfoRoot;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.mobile.android.library.checkout.dataservices.DataServicesCheckout;

public class RedemptionInfoHandler implements DataCallback<RedemptionInfoRoot> {

    /**
     * Nullable from the constructor; cancel also sets it to null.
     */
    private RedemptionInfoRequestListener listener;
    private DataActionHandler<?> handler;

    public interface RedemptionInfoRequestListener {

        void onRedemptionInfoRequestSuccess(@NonNull RedemptionInfoRoot response);

        void onRedemptionInfoRequestFailed(@NonNull Throwable throwable);
    }

    public RedemptionInfoHandler(@Nullable RedemptionInfoRequestListener listener) {
        this.listener = listener;
    }

    public void start(@NonNull String redemptionId) {
        // The previous info request is cancelled so that its handle is not lost.
        if (handler != null) {
            handler.cancel();
        }
        handler = DataServicesCheckout.getTicketRedemptionInfo(redemptionId, this);
    }

    @Override
    public void onSuccess(@NonNull RedemptionInfoRoot result) {
        // If the listener is null, whether it was never set or cleared by cancel, the result is
        // dropped.
        if (listener != null) {
            listener.onRedemptionInfoRequestSuccess(result);
        }
    }

    @Override
    public void onFailure(@NonNull Throwable throwable) {
        if (listener != null) {
            listener.onRedemptionInfoRequestFailed(throwable);
        }
    }

    /**
     * Only success and failure are passed on; progress and finish are no-ops.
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
        // Because the listener stays null, later start calls still send requests but deliver
        // nothing.
        listener = null;
    }
}
