package com.dranotix.mobile.android.library.ui.views;

import com.obrenor.app.model.PurchasedTicket.Eligibility;

/**
 * What a ticket cell knows about its ticket: position in the order, shown eligibility, side shown
 * and whether it is discarded.
 */
public class TicketMetadata {

    public enum TicketSide {
        FRONT,
        BACK
    }

    private int position;
    private Eligibility eligibility;
    private boolean discard;
    private TicketSide ticketSide = TicketSide.FRONT;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Eligibility getEligibility() {
        return eligibility;
    }

    public void setEligibility(Eligibility eligibility) {
        this.eligibility = eligibility;
    }

    public boolean isDiscard() {
        return discard;
    }

    public void setDiscard(boolean discard) {
        this.discard = discard;
    }

    public TicketSide getTicketSide() {
        return ticketSide;
    }

    public void setTicketSide(TicketSide ticketSide) {
        this.ticketSide = ticketSide;
    }
}
