/*
 * Grid adapter for an order's tickets. Each cell shows the section, row and seat, the one state
 * chosen by getShownEligibility, and the actions that state offers. Checks, taps, long presses and
 * action buttons go to the TicketItemEventListener with a metadata object holding the cell's
 * position and shown state. Checked tickets are kept in a set that every new ticket list empties.
 * While the recent-purchase flag is on, each bind fades the cell in and ordinary taps are dropped,
 * and updateSelectedEligibilityStatus changes the state of a group of tickets found through a
 * getter named at run time.
 */
package com.dranotix.mobile.android.library.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.activity.AbstractTicketsActivity;
import com.dranotix.mobile.android.library.ui.views.MyTicketsFireListener.TicketItemEventListener;
import com.dranotix.mobile.android.library.ui.views.TicketMetadata;
import com.obrenor.app.model.PurchasedTicket;
import com.obrenor.app.model.PurchasedTicket.Eligibility;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import timber.log.Timber;

/**
 * The cells of an order's ticket grid: seat, state and the action the state offers. Tapping a
 * cell opens the ticket, the check box selects it.
 */
public class MyTicketsAdapter extends BaseAdapter {

    /**
     * Length of each cell's fade-in, in milliseconds.
     */
    private static final int RECENT_PURCHASE_ANIMATION_MS = 800;

    /** The state a cell shows, the first one the ticket has. */
    private static final Eligibility[] SHOWN_STATES = {Eligibility.ATTEMPT_TO_CANCEL, Eligibility.PENDING,
            Eligibility.EDIT_RESALE, Eligibility.WAITING_EDIT_LISTED_FOR_SALE, Eligibility.LISTED_FOR_SALE,
            Eligibility.PENDING_SOLD, Eligibility.SOLD, Eligibility.COMPLETE, Eligibility.VOIDED};

    /**
     * Used as the context for inflating cells.
     */
    private final AbstractTicketsActivity activity;
    private final List<PurchasedTicket> tickets = new ArrayList<>();
    /**
     * Insertion-ordered, so checked tickets come back in the order they were checked; membership
     * relies on the tickets' equals and hashCode.
     */
    private final Set<PurchasedTicket> checkedTickets = new LinkedHashSet<>();
    /**
     * Null until set, and the cell's own tap, check, long-press and fade-end handlers skip the
     * call while it is null.
     */
    private TicketItemEventListener listener;
    private boolean animateRecentPurchase;

    public MyTicketsAdapter(AbstractTicketsActivity activity) {
        this.activity = activity;
    }

    public void setOnTicketItemEventListener(TicketItemEventListener listener) {
        this.listener = listener;
    }

    public void setPurchasedTickets(List<PurchasedTicket> purchasedTickets) {
        // The checks are dropped with the old list, so a refill always starts with nothing
        // checked.
        tickets.clear();
        checkedTickets.clear();
        if (purchasedTickets != null) {
            tickets.addAll(purchasedTickets);
        }
        notifyDataSetChanged();
    }

    public Collection<PurchasedTicket> getCheckedPurchasedTickets() {
        // The live set, not a copy, so it changes as boxes are checked and unchecked.
        return checkedTickets;
    }

    /**
     * Fades the cells in as a just-bought order; false stops it.
     */
    public void animateRecentPurchase(boolean animate) {
        // Only a change redraws the cells.
        if (animateRecentPurchase != animate) {
            animateRecentPurchase = animate;
            notifyDataSetChanged();
        }
    }

    /**
     * A tap is taken by the cells while the recent-purchase animation runs.
     */
    public boolean needToConsumeClick() {
        // Cell taps are passed on only while this is false; long presses and checks are not
        // affected.
        return animateRecentPurchase;
    }

    /**
     * Moves every ticket in the same group as this one (same value of the getter, e.g. the transfer
     * token or the posting id) from state from to state to, through the setter of that name.
     */
    public void updateSelectedEligibilityStatus(Eligibility from, Eligibility to, PurchasedTicket ticket,
            String getterName, String setterName) {
        try {
            // Getter and setter are looked up by name on PurchasedTicket. A missing name or a
            // failing call is logged in the catch, and tickets already changed before a failing
            // call stay changed.
            Method getter = PurchasedTicket.class.getMethod(getterName);
            Method setter = PurchasedTicket.class.getMethod(setterName, Eligibility.class);
            // This ticket's getter value is the group key; Objects.equals matches it, so a null
            // key groups every ticket whose value is also null.
            Object group = getter.invoke(ticket);
            for (PurchasedTicket item : tickets) {
                // Only tickets currently in state from are moved, this ticket included when it is
                // in that state.
                if (item.hasEligibility(from) && Objects.equals(group, getter.invoke(item))) {
                    setter.invoke(item, to);
                }
            }
        } catch (ReflectiveOperationException e) {
            Timber.e(e, "ticket state not changed");
        }
        // Redraws even when nothing changed or the lookup failed.
        notifyDataSetChanged();
    }

    /**
     * The first of SHOWN_STATES the ticket has wins, so a ticket both PENDING and SOLD shows
     * PENDING.
     */
    static Eligibility getShownEligibility(PurchasedTicket ticket) {
        for (Eligibility state : SHOWN_STATES) {
            if (ticket.hasEligibility(state)) {
                return state;
            }
        }
        // With none of those states, the first state the eligibility set yields in iteration is
        // used, and NOT_AVAILABLE when the set is empty.
        return ticket.getEligibilityStatus().isEmpty() ? Eligibility.NOT_AVAILABLE
                : ticket.getEligibilityStatus().iterator().next();
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public PurchasedTicket getItem(int position) {
        return tickets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.my_tickets_item, parent, false);
        final PurchasedTicket ticket = getItem(position);
        // A new metadata object on each bind, stored as the cell's tag and passed to every
        // listener call of this cell.
        final TicketMetadata metadata = new TicketMetadata();
        metadata.setPosition(position);
        metadata.setEligibility(getShownEligibility(ticket));
        view.setTag(metadata);

        ((TextView) view.findViewById(R.id.section_value)).setText(ticket.getSection());
        ((TextView) view.findViewById(R.id.row_value)).setText(ticket.getRow());
        ((TextView) view.findViewById(R.id.seat_value)).setText(ticket.getSeat());

        CheckBox checkBox = view.findViewById(R.id.ticket_checkbox);
        // The old listener is removed before the box is set, so a recycled box does not fire and
        // change another ticket's selection.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkedTickets.contains(ticket));
        // The lambda captures this bind's ticket, so the set changes for the ticket now shown in
        // the cell.
        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                checkedTickets.add(ticket);
            } else {
                checkedTickets.remove(ticket);
            }
            if (listener != null) {
                listener.onTicketItemCheckedChanged(isChecked, ticket, metadata);
            }
        });

        view.setOnClickListener(v -> {
            // Taps are dropped while the recent-purchase fade is on.
            if (listener != null && !needToConsumeClick()) {
                listener.onTicketItemClick(ticket, metadata);
            }
        });
        view.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onTicketItemLongClick(ticket, metadata);
            }
            // Returning true consumes the long press, so no tap follows it.
            return true;
        });
        bindStatus(view, ticket, metadata);

        // Every bind while the flag is on starts a new fade, so cells scrolled back into view fade
        // again until animateRecentPurchase(false).
        if (animateRecentPurchase) {
            Animation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(RECENT_PURCHASE_ANIMATION_MS);
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (listener != null) {
                        // Called once per cell fade, so the listener hears several ends for one
                        // grid.
                        listener.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(fadeIn);
        }
        return view;
    }

    /**
     * The state text and the buttons of the actions the state offers.
     */
    private void bindStatus(View view, final PurchasedTicket ticket, final TicketMetadata metadata) {
        TextView status = view.findViewById(R.id.ticket_status);
        Button action = view.findViewById(R.id.btn_left);
        Button secondAction = view.findViewById(R.id.btn_right);
        // All parts are reset first, because the cell may have been recycled from another state.
        action.setVisibility(View.VISIBLE);
        secondAction.setVisibility(View.GONE);
        status.setText(null);
        // Switches on the state stored in the metadata, the same state the listener later
        // receives.
        switch (metadata.getEligibility()) {
            case PENDING:
                action.setText(R.string.tm_transfer_pending);
                action.setOnClickListener(v -> listener.onTicketTransferPendingClick(ticket, metadata));
                break;
            case ATTEMPT_TO_CANCEL:
                action.setText(R.string.tm_transfer_cancel);
                action.setOnClickListener(v -> listener.onTicketTransferCancelClick(ticket, metadata));
                break;
            case LISTED_FOR_SALE:
                action.setText(R.string.tm_ticket_resale_listed_for_sale);
                action.setOnClickListener(v -> listener.onTicketPostResaleClick(ticket, metadata));
                break;
            case WAITING_EDIT_LISTED_FOR_SALE:
                action.setText(R.string.tm_ticket_will_be_updated_soon);
                action.setOnClickListener(v -> listener.onTicketWaitingListedClick(ticket, metadata));
                break;
            case EDIT_RESALE:
                action.setText(R.string.tm_ticket_resale_edit_payout);
                action.setOnClickListener(v -> listener.onTicketEditPayoutClick(ticket, metadata));
                // EDIT_RESALE is the only state with a second button, which removes the listing.
                secondAction.setVisibility(View.VISIBLE);
                secondAction.setText(R.string.tm_ticket_resale_remove_sale);
                secondAction.setOnClickListener(v -> listener.onTicketResaleCancelClick(ticket, metadata));
                break;
            case PENDING_SOLD:
                // These states show status text and no button.
                action.setVisibility(View.GONE);
                status.setText(R.string.tm_ticket_sale_pending);
                break;
            case SOLD:
                action.setVisibility(View.GONE);
                status.setText(R.string.tm_ticket_resale_sold);
                break;
            case COMPLETE:
                action.setVisibility(View.GONE);
                status.setText(R.string.tm_transfer_complete);
                break;
            case VOIDED:
                action.setVisibility(View.GONE);
                status.setText(R.string.tm_ticket_voided);
                break;
            default:
                // Any other state, NOT_AVAILABLE included, shows neither text nor a button.
                action.setVisibility(View.GONE);
                break;
        }
    }
}
