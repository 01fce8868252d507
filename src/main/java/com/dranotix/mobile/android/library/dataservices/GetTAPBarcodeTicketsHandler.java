/*
 * Downloads barcode images for the purchased tickets that BarcodeHelper marks as needing one, and
 * calls the listener once every started download has finished. start launches one
 * GenerateBarcodeTicketHandler per such ticket and counts them in size. Each handler's onFinish
 * lowers the count, and the listener fires when the count reaches zero, or right after the loop
 * when no download was started.
 */
package com.dranotix.mobile.android.library.dataservices;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.PurchasedTicket;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.android.shared.imagecache.PicassoImageView;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.encode.BarcodeHelper;

import java.io.ByteArrayInputStream;
import java.util.List;

import timber.log.Timber;

public class GetTAPBarcodeTicketsHandler {

    private List<PurchasedTicket> tickets;
    /**
     * Number of barcode requests still outstanding. For 3 tickets of which 2 need a download, it
     * becomes 2 in start, then 1 and 0 as the two requests finish, and only the step to 0 calls
     * the listener.
     */
    private int size;
    private BarCodeGeneratorListener listener;

    public GetTAPBarcodeTicketsHandler(List<PurchasedTicket> tickets, BarCodeGeneratorListener listener) {
        size = 0;
        this.tickets = tickets;
        this.listener = listener;

    }

    public void start() {
        if (!TmUtil.isEmpty(tickets)) {

            for (PurchasedTicket ticket : tickets) {
                Timber.i("GetTAPBarcodeTicketsHandler.start() ticket " + ticket);

                if (BarcodeHelper.downloadBarcodeTicket(ticket)) {
                    size++;//this would be the total number that's going to be called.
                    new GenerateBarcodeTicketHandler().start(ticket);
                }
            }
        }

        // Handles the case where no request was started, for example when the list is empty or no
        // ticket needs a download. size is still 0, so the listener is told at once.
        onDataRequestComplete();
    }


    private void onDataRequestComplete() {
        if (size == 0) {
            fireOnFinish();
        }
    }

    private void fireOnFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public interface BarCodeGeneratorListener {
        void onFinish();
    }

    class GenerateBarcodeTicketHandler implements DataCallback<ByteArrayInputStream> {

        DataActionHandler handler;
        PurchasedTicket ticket;

        public void start(PurchasedTicket ticket) {
            Timber.i("GetTAPBarcodeTicketsHandler.GenerateBarcodeTicketHandler.start() ticket " + ticket);
            // Any request this handler already started is cancelled before a new one replaces it.
            if (handler != null) {
                cancel();
            }
            this.ticket = ticket;
            handler = DataServices.getTicketBarCodeImage(ticket.getBarcodeURL(), this);

        }

        @Override
        public void onFailure(Throwable throwable) {
            Timber.i("GetTAPBarCodeTicketsHandler onFailure throwable=" + throwable);

            // The failure is recorded on the ticket through BarcodeHelper. The outstanding count
            // is lowered only in onFinish.
            BarcodeHelper.barcodeDownloadFailed(ticket);
        }

        @Override
        public void onProgress(Progress progress) {

        }

        @Override
        public void onSuccess(ByteArrayInputStream result) {
            if (result != null) {
                Timber.i("GetTAPBarCodeTicketHandler onSuccess() result image " + result);

                // The image stream is handed to PicassoImageView together with the ticket's
                // barcode id.
                new PicassoImageView(SharedToolkit.getApplicationContext()).loadImage(result, ticket.getBarcodeId());
            }
        }

        @Override
        public void onFinish() {
            cancel();
            // This decrements the enclosing handler's shared counter, after the request has been
            // cancelled and its handle dropped.
            size--;//one request has finished, so decrease by one.
            onDataRequestComplete();
        }

        public void cancel() {
            if (handler != null) {
                handler.cancel();
            }
            handler = null;

        }
    }
}
