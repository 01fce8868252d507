/*
 * Builds the ticket's rows once, in the constructor, as two parallel lists: a string resource id
 * for the label and a text value at the same index. Each row goes through add, which drops it when
 * the value is null or empty, so the row count varies per ticket. getView shows label and value in
 * the platform's two-line list item and enables link taps only for spanned values.
 */
package com.dranotix.mobile.android.library.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.PurchasedTicket;
import com.obrenor.app.model.resale.FeeType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * The back of a mobile ticket: its details as label and value rows. The venue row's value is a
 * link (venueSpan). Rows without a value are left out.
 */
public class TicketItemBacksideAdapter extends BaseAdapter {

    private final Context context;
    private final List<Integer> labels = new ArrayList<>();
    private final List<CharSequence> values = new ArrayList<>();

    public TicketItemBacksideAdapter(Context context, PurchasedTicket ticket, Event event, ClickableSpan venueSpan,
            EnumSet<FeeType> suppressedItems) {
        this.context = context;
        add(R.string.tm_ticket_back_event, event.getTitle());
        // The short formatted date and time is used when a start date exists; otherwise the
        // event's date text is used.
        add(R.string.tm_ticket_back_date, event.getStartDate() != null ? event.getShortFormattedEventDateTime()
                : event.getEventDateText());
        if (event.getVenue() != null && !TmUtil.isEmpty(event.getVenue().getVenueName())) {
            SpannableString venue = new SpannableString(event.getVenue().getVenueName());
            // The span covers the whole venue name, from 0 to its length, so a tap anywhere on it
            // triggers venueSpan.
            venue.setSpan(venueSpan, 0, venue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            add(R.string.tm_ticket_back_venue, venue);
        }
        add(R.string.tm_section, ticket.getSection());
        add(R.string.tm_row, ticket.getRow());
        add(R.string.tm_seat, ticket.getSeat());
        add(R.string.tm_ticket_back_type, ticket.getTicketTypeDescription());
        add(R.string.tm_ticket_back_order, ticket.getOrderNumber());
        // The option is checked for null first because its title is read from it.
        if (ticket.getDeliveryOption() != null) {
            add(R.string.tm_ticket_back_delivery, ticket.getDeliveryOption().getTitle());
        }
    }

    private void add(int label, CharSequence value) {
        // Both adds sit inside this check so labels and values stay the same length and aligned by
        // index.
        if (!TmUtil.isEmpty(value)) {
            labels.add(label);
            values.add(value);
        }
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public CharSequence getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(labels.get(position));
        TextView value = view.findViewById(android.R.id.text2);
        value.setText(values.get(position));
        // Reset to null for plain values because convertView may be a recycled venue row whose
        // link handling would otherwise remain.
        value.setMovementMethod(values.get(position) instanceof Spanned ? LinkMovementMethod.getInstance() : null);
        return view;
    }
}
