/*
 * Shows the purchased tickets of one order. onCreated reads the event, order and view mode from
 * the launch extras, sets the title and subtitle, and starts the purchased-tickets handler, whose
 * results come back through updateTicketsListView into the grid adapter. A recent or resale
 * purchase is marked once, so the first fill fades the cells in, schedules a transfer notification
 * and shows the rating dialog, and then the mark is cleared. Returning from the ticket viewer, or
 * from a successful sign-in, starts the handler again.
 */
package com.dranotix.mobile.android.library.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dranotix.mobile.android.library.R;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.PurchasedTicket;
import com.obrenor.app.model.PurchasedTicket.Eligibility;

import java.util.EnumSet;
import java.util.List;

/**
 * The tickets of one order in a grid. Launch extras: BUNDLE_KEY_EVENT (Event), BUNDLE_KEY_ORDER
 * (Order), BUNDLE_KEY_MY_TICKET_VIEW (TicketView) and BUNDLE_KEY_FROM_LOCAL_NOTIFICATION (boolean).
 */
public class MyTicketsActivity extends AbstractTicketsActivity {

    public static final String BUNDLE_KEY_EVENT = "BUNDLE_KEY_EVENT";
    public static final String BUNDLE_KEY_ORDER = "BUNDLE_KEY_ORDER";
    public static final String BUNDLE_KEY_MY_TICKET_VIEW = "BUNDLE_KEY_MY_TICKET_VIEW";
    public static final String BUNDLE_KEY_FROM_LOCAL_NOTIFICATION = "BUNDLE_KEY_FROM_LOCAL_NOTIFICATION";
    /**
     * Matched in onActivityResult, where a result with this code refetches the tickets only when
     * it is RESULT_OK.
     */
    private static final int SIGN_IN_REQUEST_CODE = 210;

    /**
     * Stays TICKETS_ORDER when the launch intent carries no view extra.
     */
    private TicketView ticketView = TicketView.TICKETS_ORDER;

    /**
     * True when the tickets may be transferred.
     */
    public static boolean getIsTransferEnabledFromEligibilitySet(EnumSet<Eligibility> eligibilities) {
        // Null counts as not transferable, and any set holding AVAILABLE counts as transferable
        // whatever else it holds.
        return eligibilities != null && eligibilities.contains(Eligibility.AVAILABLE);
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        Intent intent = getIntent();
        setEvent((Event) intent.getSerializableExtra(BUNDLE_KEY_EVENT));
        setOrder((Order) intent.getSerializableExtra(BUNDLE_KEY_ORDER));
        // The default view is kept when the extra is absent.
        if (intent.getSerializableExtra(BUNDLE_KEY_MY_TICKET_VIEW) != null) {
            ticketView = (TicketView) intent.getSerializableExtra(BUNDLE_KEY_MY_TICKET_VIEW);
        }
        // Either purchase view marks the first grid fill for the purchase effects in
        // updateTicketsListView.
        recentPurchase = ticketView == TicketView.RECENT_PURCHASE || ticketView == TicketView.RESALE_PURCHASE;
        // An order without an event leaves both the title and the subtitle unset.
        if (getEvent() != null) {
            setTitle(getEvent().getTitle());
            if (getOrder() != null) {
                setSubtitle(getOrder().getId());
            }
        }
        // Started last, after the event, order and view mode are set.
        getPurchasedTicketsHandler().start();
    }

    @Override
    protected int getTicketLayout() {
        return R.layout.my_tickets;
    }

    /**
     * The barcodes are in: the grid shows the order's tickets.
     */
    @Override
    public void onFinish() {
        // Cleared first, so the flag is already false when onDataRequestComplete runs.
        waitingForDetails = false;
        onDataRequestComplete();
    }

    @Override
    protected void updateTicketsListView(List<PurchasedTicket> tickets, boolean clearGrid) {
        // clearGrid resets the grid indices before the new tickets replace the adapter's list.
        if (clearGrid) {
            clearIndices();
        }
        myTicketsAdapter.setPurchasedTickets(tickets);
        if (recentPurchase) {
            // Cleared before the effects run, so a later refill of the grid does not animate,
            // notify or ask for a rating again.
            recentPurchase = false;
            myTicketsAdapter.animateRecentPurchase(true);
            scheduleTransferNotification();
            showRateMyAppDialog();
        }
    }

    /**
     * Back from the ticket viewer or the sign-in, the order's tickets are fetched again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ticket viewer's result refetches whatever its result code is, while the sign-in
        // refetches only on RESULT_OK, so a cancelled sign-in leaves the grid as it is.
        if (requestCode == TICKET_MY_MOBILE_ACTIVITY_REQUEST_CODE
                || (requestCode == SIGN_IN_REQUEST_CODE && resultCode == Activity.RESULT_OK)) {
            getPurchasedTicketsHandler().start();
        }
    }
}
