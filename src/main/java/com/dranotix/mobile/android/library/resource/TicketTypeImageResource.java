package com.dranotix.mobile.android.library.resource;

import com.dranotix.mobile.android.library.R;

/**
 * The images of the upsell ticket types, one constant per upsell TicketType of the same name.
 */
public enum TicketTypeImageResource {

    PARKING(R.drawable.tm_ticket_type_parking);

    private final int resourceId;

    TicketTypeImageResource(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
