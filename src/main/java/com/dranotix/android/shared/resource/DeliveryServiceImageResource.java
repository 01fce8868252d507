/*
 * Chooses the drawable for a ticket delivery method from its service level and, for physical
 * delivery, its carrier. Both methods return 0 when no level matches, so callers must treat 0 as
 * no image.
 */
package com.dranotix.android.shared.resource;

import com.dranotix.android.shared.R;
import com.obrenor.app.model.DeliveryServiceType;

/**
 * Icons of the ticket delivery methods; 0 where a method has none.
 */
public final class DeliveryServiceImageResource {

    private DeliveryServiceImageResource() {
    }

    /**
     * Covers only the electronic levels; the paperless level shares the card image, and TicketFast
     * shares the print image.
     */
    public static int getDrawableETicketImage(String serviceLevel) {
        if (DeliveryServiceType.ETICKET_MOBILE.equals(serviceLevel)) {
            return R.drawable.tm_delivery_mobile;
        } else if (DeliveryServiceType.ETICKET_PAPERLESS.equals(serviceLevel)) {
            return R.drawable.tm_delivery_card;
        } else if (DeliveryServiceType.ETICKET_TICKETFAST.equals(serviceLevel)) {
            return R.drawable.tm_delivery_print;
        }
        return 0;
    }

    /**
     * Mail goes by the carrier's truck whatever the carrier; the other methods by service level.
     */
    public static int getDeliveryImage(String carrier, String serviceLevel) {
        // A non-empty carrier takes precedence over the level, so a box-office level with a
        // carrier set still gets the mail image. Calling equals on the constant keeps a null
        // serviceLevel from throwing.
        if (DeliveryServiceType.MAIL.equals(serviceLevel) || carrier != null && !carrier.isEmpty()) {
            return R.drawable.tm_delivery_mail;
        } else if (DeliveryServiceType.BOXOFFICE.equals(serviceLevel)) {
            return R.drawable.tm_delivery_boxoffice;
        } else if (DeliveryServiceType.CREDITCARD.equals(serviceLevel)) {
            return R.drawable.tm_delivery_card;
        } else if (DeliveryServiceType.PRINTER.equals(serviceLevel)) {
            return R.drawable.tm_delivery_print;
        }
        return 0;
    }
}
