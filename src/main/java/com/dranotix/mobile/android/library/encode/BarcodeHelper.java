package com.dranotix.mobile.android.library.encode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.imagecache.PicassoImageView;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.ui.views.BarcodeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.PurchasedTicket;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Makes the barcode bitmaps of mobile tickets. A ticket whose barcode image the server serves is
 * downloaded once into the image cache; any other ticket's barcode is drawn from its barcode id.
 */
public class BarcodeHelper {

    private static final int BARCODE_WIDTH = 600;
    private static final int BARCODE_HEIGHT = 200;

    /** Barcode ids whose download failed; they are drawn from the id instead. */
    private static final Set<String> sFailedDownloads = new HashSet<>();

    private final Map<String, Bitmap> barcodeCache = new HashMap<>();

    public static boolean isBarcodeSupportedInTicket(PurchasedTicket ticket) {
        return ticket != null && !TmUtil.isEmpty(ticket.getBarcodeId()) && !ticket.isVoided();
    }

    public static boolean isBarcodeSupportedInPurchasedTickets(List<PurchasedTicket> tickets) {
        if (tickets != null) {
            for (PurchasedTicket ticket : tickets) {
                if (isBarcodeSupportedInTicket(ticket)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the ticket's barcode image has to be downloaded: it has a barcode URL and the image
     * is not in the cache yet.
     */
    public static boolean downloadBarcodeTicket(PurchasedTicket ticket) {
        return isBarcodeSupportedInTicket(ticket) && !TmUtil.isEmpty(ticket.getBarcodeURL())
                && !cachedImage(ticket.getBarcodeId()).exists();
    }

    public static void barcodeDownloadFailed(PurchasedTicket ticket) {
        if (ticket != null && ticket.getBarcodeId() != null) {
            sFailedDownloads.add(ticket.getBarcodeId());
        }
    }

    private static File cachedImage(String barcodeId) {
        return PicassoImageView.getCacheFile(SharedToolkit.getApplicationContext(), barcodeId);
    }

    public void clearBarcodeCache() {
        barcodeCache.clear();
    }

    /**
     * Shows the ticket's barcode in the view: the downloaded image when there is one, else the
     * barcode drawn from the ticket's barcode id.
     */
    public void getBarcodeBitmap(BarcodeView view, Event event, PurchasedTicket ticket) {
        if (!isBarcodeSupportedInTicket(ticket)) {
            return;
        }
        String barcodeId = ticket.getBarcodeId();
        Bitmap bitmap = barcodeCache.get(barcodeId);
        if (bitmap == null) {
            File image = cachedImage(barcodeId);
            if (image.exists() && !sFailedDownloads.contains(barcodeId)) {
                bitmap = BitmapFactory.decodeFile(image.getPath());
            }
            if (bitmap == null) {
                bitmap = encode(barcodeId);
            }
            if (bitmap != null) {
                barcodeCache.put(barcodeId, bitmap);
            }
        }
        view.setBarcodeBitmap(bitmap);
    }

    private static Bitmap encode(String barcodeId) {
        try {
            BitMatrix matrix = new Code128Writer().encode(barcodeId, BarcodeFormat.CODE_128, BARCODE_WIDTH, BARCODE_HEIGHT);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "barcode %s not encoded", barcodeId);
            return null;
        }
    }
}
