/*
 * Recycler adapter for the order list. A row with an order shows that order of an event, and a row
 * without one is a section header that shows only the event title. setList and clear change the
 * rows without notifying. updateEventImages and updateMasterSeriesEvents write discovery data into
 * the row events, matched by the event's tap id against the discovery legacy id. Binding computes
 * the whole days to each event, tags the days text with that count and the card with the position,
 * and shows the swipe tutorial only on the first upcoming order row.
 */
package com.dranotix.mobile.android.library.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.android.shared.util.DateFormatter;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.recylerViewHolders.RedesignEventOrderListViewHolder;
import com.dranotix.mobile.android.library.ui.views.OnOrderClickListener;
import com.dranotix.voltron.datamodel.common.DiscoveryImageData;
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.ui.AdapterListEvent;
import com.obrenor.app.model.ui.AdapterOrderEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * The rows of the order list: one per order of an event, plus section header rows (no order). Each
 * row tags its days-to-event text with the whole days until the event (negative when past) and its
 * card with its position, for the swipe handling of the list.
 */
public class MyOrderListAdapter extends RecyclerView.Adapter<RedesignEventOrderListViewHolder> {

    /**
     * Discovery start dates are UTC times with a literal Z, parsed with a US locale in
     * updateMasterSeriesEvents.
     */
    private static final String DISCOVERY_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private final Context context;
    private final OnOrderClickListener listener;
    /**
     * Filled in place; getList hands out this same list, so a caller's changes to it change the
     * rows.
     */
    private final List<AdapterOrderEvent> list = new ArrayList<>();
    private boolean showTutorialView;
    /**
     * When true, rows with an image URL load that URL directly instead of using the light image
     * load.
     */
    private boolean usingCachedHiResImages;

    public MyOrderListAdapter(Context context, OnOrderClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setShowTutorialView(boolean showTutorialView) {
        // Only a change redraws the list.
        if (this.showTutorialView != showTutorialView) {
            this.showTutorialView = showTutorialView;
            notifyDataSetChanged();
        }
    }

    public AdapterOrderEvent getItem(int position) {
        return list.get(position);
    }

    public List<AdapterOrderEvent> getList() {
        return list;
    }

    /**
     * Copies the given rows, and null leaves the list empty; no notify is sent here.
     */
    public void setList(List<AdapterOrderEvent> newList) {
        list.clear();
        if (newList != null) {
            list.addAll(newList);
        }
    }

    public void clear() {
        list.clear();
    }

    /**
     * Rows of a list read from the local copy show the event images kept there at full size.
     */
    public void setUsingCachedHiResImages(AdapterListEvent cachedList) {
        // A null or empty cached list turns full-size images off again.
        usingCachedHiResImages = cachedList != null && !TmUtil.isEmpty(cachedList.getList());
    }

    /**
     * Gives each row's event the widest image the discovery service has for it (by legacy id), or
     * the widest with the given ratio ("16_9": width 16 to height 9) when one is asked for.
     */
    public void updateEventImages(List<DiscoveryEventDetailsData> discoveryEvents, String ratio) {
        // With a ratio, only images of that proportion count; among the candidates the widest
        // wins, and on equal widths the earlier image is kept.
        for (DiscoveryEventDetailsData discoveryEvent : discoveryEvents) {
            DiscoveryImageData best = null;
            if (discoveryEvent.images() != null) {
                for (DiscoveryImageData image : discoveryEvent.images()) {
                    if ((ratio == null || hasRatio(image, ratio)) && (best == null || image.width() > best.width())) {
                        best = image;
                    }
                }
            }
            // Events with no matching image keep their current URL.
            if (best != null) {
                for (Event event : eventsWithTapId(discoveryEvent.legacyId())) {
                    event.setImageURL(best.url());
                }
            }
        }
        // Set even when no image matched, so from now on every row with an image URL loads it at
        // full size.
        usingCachedHiResImages = true;
    }

    private static boolean hasRatio(DiscoveryImageData image, String ratio) {
        // The parts are width then height: 16_9 matches 1024x576, since 1024*9 and 576*16 are both
        // 9216. A ratio that does not split into two parts matches no image, and a part that is
        // not a number throws NumberFormatException.
        String[] parts = ratio.split("_");
        return parts.length == 2 && image.width() * Integer.parseInt(parts[1]) == image.height() * Integer.parseInt(parts[0]);
    }

    /**
     * Events of a series are listed without a date of their own: they take the date the discovery
     * service gives.
     */
    public void updateMasterSeriesEvents(List<DiscoveryEventDetailsData> discoveryEvents) {
        SimpleDateFormat format = new SimpleDateFormat(DISCOVERY_DATE_FORMAT, Locale.US);
        // UTC because the Z in the pattern is literal text, and the time would otherwise be read
        // in the device's zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (DiscoveryEventDetailsData discoveryEvent : discoveryEvents) {
            // Discovery events without a start date are skipped.
            if (TmUtil.isEmpty(discoveryEvent.startDate())) {
                continue;
            }
            for (Event event : eventsWithTapId(discoveryEvent.legacyId())) {
                // Only events still without a date are filled; a date the order already has is
                // kept.
                if (event.getStartDate() == null) {
                    try {
                        event.setStartDate(format.parse(discoveryEvent.startDate()));
                    } catch (ParseException e) {
                        // A date that does not parse is logged and the event stays undated.
                        Timber.i("MyOrderListAdapter bad discovery date " + discoveryEvent.startDate());
                    }
                }
            }
        }
    }

    /**
     * A null tap id matches nothing, and each matching event appears once because getEvents lists
     * each event once.
     */
    private List<Event> eventsWithTapId(String tapId) {
        List<Event> events = new ArrayList<>();
        for (Event event : getEvents()) {
            if (tapId != null && tapId.equals(event.getTapId())) {
                events.add(event);
            }
        }
        return events;
    }

    /**
     * The events of the order rows, each once.
     */
    public List<Event> getEvents() {
        List<Event> events = new ArrayList<>();
        for (AdapterOrderEvent item : list) {
            // Header rows are skipped, and an event shared by several orders is kept once,
            // compared with equals.
            if (item.getOrder() != null && item.getEvent() != null && !events.contains(item.getEvent())) {
                events.add(item.getEvent());
            }
        }
        return events;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RedesignEventOrderListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RedesignEventOrderListViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.recycler_listitem_order_redesign, parent, false));
    }

    @Override
    public void onBindViewHolder(RedesignEventOrderListViewHolder holder, int position) {
        final AdapterOrderEvent item = getItem(position);
        final Event event = item.getEvent();
        // The card is tagged with its position and the days text with the days count, for the
        // swipe handling to read.
        holder.cardView.setTag(position);
        // The swipe menu is hidden on every bind, so a recycled view does not show it open.
        holder.orderSwipeOptionsMenu.setVisibility(View.INVISIBLE);
        holder.eventName.setText(event.getTitle());
        if (item.getOrder() == null) {
            // a section header row: title only, never swiped
            holder.inHowManyDaysTv.setTag(-1);
            // Every field is cleared because the holder may have been used for an order row.
            holder.inHowManyDaysTv.setText(null);
            holder.venueName.setText(null);
            holder.time.setText(null);
            holder.orderId.setText(null);
            holder.ticketCountText.setText(null);
            holder.eventImage.setVisibility(View.GONE);
            holder.tutorialSwipeLayout.setVisibility(View.GONE);
            // Removing the listener keeps a recycled order row's tap from carrying over.
            holder.clickFrame.setOnClickListener(null);
            return;
        }
        // An undated event counts as 1 day away, so it gets the plural days text and can take the
        // tutorial.
        int days = daysUntil(event.getStartDate());
        holder.inHowManyDaysTv.setTag(days);
        // Past events show no days text, a count of 0 shows the today label, and otherwise the
        // plural form for that count is used, e.g. 3 gives the form for 3 days.
        holder.inHowManyDaysTv.setText(days < 0 ? null : days == 0
                ? context.getString(R.string.tm_label_today)
                : context.getResources().getQuantityString(R.plurals.tm_in_how_many_days, days, days));
        holder.venueName.setText(event.getVenue() != null ? event.getVenue().getVenueName() : null);
        // Undated events show their own date text instead of a formatted date.
        holder.time.setText(event.getStartDate() != null ? DateFormatter.getFormattedDate(event) : event.getEventDateText());
        holder.orderId.setText(context.getString(R.string.tm_order_number, item.getOrder().getId()));
        holder.ticketCountText.setText(context.getResources().getQuantityString(R.plurals.tm_tickets,
                item.getNumberOfTickets(), item.getNumberOfTickets()));
        holder.eventImage.setVisibility(View.VISIBLE);
        // The full-size load is used only when it is turned on and the event has a URL; otherwise
        // the light load works from the event.
        if (usingCachedHiResImages && !TmUtil.isEmpty(event.getImageURL())) {
            holder.eventImage.loadImage(event.getImageURL());
        } else {
            holder.eventImage.loadImageLite(event);
        }
        // The tutorial shows only when it is turned on, the row is upcoming, and the row is the
        // first upcoming order in the list.
        holder.tutorialSwipeLayout.setVisibility(showTutorialView && days > 0 && position == firstUpcomingPosition()
                ? View.VISIBLE : View.GONE);
        holder.clickFrame.setOnClickListener(v -> listener.onOrderClick(item.getOrder(), event));
    }

    /**
     * Reached only when the tutorial is on and the row is upcoming; it scans from the top and
     * returns -1, which matches no position, when no order is upcoming.
     */
    private int firstUpcomingPosition() {
        for (int i = 0; i < list.size(); i++) {
            // Uses the same days > 0 test as the bind, so an undated order counts as upcoming.
            if (list.get(i).getOrder() != null && daysUntil(list.get(i).getEvent().getStartDate()) > 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Whole days from now until the date: 0 today, negative when past, 1 when the date is unknown.
     */
    private static int daysUntil(Date date) {
        if (date == null) {
            return 1;
        }
        // The count is of 24-hour spans from now, not of calendar days, so 23 hours ahead is 0
        // even when that falls tomorrow.
        long diff = date.getTime() - System.currentTimeMillis();
        // toDays truncates toward zero, so past times are pushed down by one: 36 hours ahead gives
        // 1, 3 hours ahead 0, 3 hours ago -1, and 36 hours ago -2.
        return (int) TimeUnit.MILLISECONDS.toDays(diff) + (diff < 0 ? -1 : 0);
    }
}
