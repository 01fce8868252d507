/*
 * Holds only the callback contract that a ticket grid cell uses to report user actions. Each
 * ticket action passes the ticket and the cell's metadata (position, eligibility, side, discard);
 * onAnimationEnd carries no ticket.
 */
package com.dranotix.mobile.android.library.ui.views;

import com.obrenor.app.model.PurchasedTicket;

/**
 * Events fired by the cells of the ticket grid.
 */
public class MyTicketsFireListener {

    public interface TicketItemEventListener {
        void onTicketItemCheckedChanged(boolean isChecked, PurchasedTicket ticket, TicketMetadata metadata);

        void onTicketItemClick(PurchasedTicket ticket, TicketMetadata metadata);

        void onTicketItemLongClick(PurchasedTicket ticket, TicketMetadata metadata);

        void onTicketTransferPendingClick(PurchasedTicket ticket, TicketMetadata metadata);

        void onTicketTransferCancelClick(PurchasedTicket ticket, TicketMetadata metadata);

        void onTicketEditPayoutClick(PurchasedTicket ticket, TicketMetadata metadata);

        void onTicketPostResaleClick(PurchasedTicket ticket, TicketMetadata metadata);

        void onTicketResaleCancelClick(PurchasedTicket ticket, TicketMetadata metadata);

        void onTicketWaitingListedClick(PurchasedTicket ticket, TicketMetadata metadata);

        /**
         * Takes no arguments, so a listener cannot tell from it which cell's animation ended.
         */
        void onAnimationEnd();
    }
}
