/*
 * Renders one row of an orders list as either a section header or an event with its orders.
 * displayHeader shows only the header text. displayMyOrders fills the event name, date, venue and
 * time views of a MyOrderEventLayout, then rebuilds one MyOrderLayout child per order. Taps on
 * order rows and on the event area go to an OnOrderClickListener, and each tapped order row is
 * disabled for three seconds. The current AdapterItemEvent is kept so onClick can report its
 * event, and displayHeader clears it.
 */
package com.dranotix.mobile.android.library.ui.views;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obrenor.app.Utils;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.ui.AdapterItemEvent;
import com.dranotix.android.shared.resource.BackgroundResource;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import timber.log.Timber;

public class MyOrderListItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Position set by the caller, or -1 until setIndex runs.
     */
    private int index = -1;
    private MyOrderEventLayout eventLayout;
    private LinearLayout orderLayout;
    /**
     * Item from the latest displayMyOrders call, or null after displayHeader.
     */
    private AdapterItemEvent item;
    private OnOrderClickListener listener;
    private Context context;

    public MyOrderListItemView(Context context) {
        super(context);
        // The one-argument constructor inflates a different layout than the XML constructor. Both
        // layouts need the ids looked up below.
        LayoutInflater.from(context).inflate(R.layout.recycler_listitem_event_redesign, this);
        this.context = context;
    }

    public MyOrderListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.listitem_myorder, this);
        this.context = context;
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    public MyOrderEventLayout getMyOrderEventLayout() {
        if (eventLayout == null) {
            eventLayout = (MyOrderEventLayout) findViewById(R.id.myorder_event_layout);
        }
        return eventLayout;
    }

    private LinearLayout getOrderLayout() {
        if (orderLayout == null) {
            orderLayout = (LinearLayout) findViewById(R.id.listitem_myorder_order_layout);
        }
        return orderLayout;
    }

    private void displayOrder(AdapterItemEvent item) {
        // Old order rows are removed first, so a recycled view never keeps rows from a previous
        // event, even when this event has no orders.
        getOrderLayout().removeAllViews();
        Event event = item.getEvent();
        if (event == null || event.getOrders() == null || event.getOrderCount() <= 0) {
            return;
        }
        List<Order> orders = event.getOrders();
        // Sorts the event's own list in place by Order's natural ordering, so the event's list
        // changes order too.
        Collections.sort(orders);
        MyOrderLayout itemLayout;
        for (Order order : orders) {
            itemLayout = new MyOrderLayout(getContext());
            int purchasedCount = item.getNumberOfTickets(order.getId());
            item.getNumberOfUpsells(order.getId());
            // show the order description only when the event has no start date but a date text,
            // or when it starts today or later
            Time time = new Time();
            // Builds midnight today in local time by zeroing seconds, minutes and hours.
            // toMillis(true) then ignores the daylight-saving flag.
            time.setToNow();
            time.second = 0;
            time.minute = 0;
            time.hour = 0;
            long todayStartMillis = time.toMillis(true);
            Date date = event.getStartDate();
            long eventStartMillis = date != null ? date.getTime() : 0;
            // Example: an event with no start date (0) but date text stays VISIBLE. An event that
            // started yesterday at 20:00 is before today's midnight and becomes INVISIBLE, which
            // keeps its space. An event at 09:00 today stays VISIBLE.
            itemLayout.setOrderDescVisibility((eventStartMillis <= 0 && !TmUtil.isEmpty(event.getEventDateText()) || todayStartMillis <= eventStartMillis) ? View.VISIBLE : View.INVISIBLE);
            // The label reads "view tickets" when the item has no ticket count for this order.
            // Otherwise it uses the plural ticket string, so a count of 3 selects the plural form
            // for 3 and passes 3 as its argument.
            itemLayout.setOrder(order, purchasedCount <= 0 ? getResources().getString
                    (R.string.tm_label_view_tickets) : getResources().getQuantityString(R.plurals.tm_tickets, purchasedCount, purchasedCount));
            itemLayout.setBackgroundResource(BackgroundResource.BG_ODD);
            // This view handles each row's click, matched in onClick by type.
            itemLayout.setOnClickListener(this);
            getOrderLayout().addView(itemLayout);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing, and the double-tap guard does not run either.
        if (listener == null) {
            return;
        }
        if (v instanceof MyOrderLayout) {
            // Disables the tapped row for 3000 ms so a quick second tap cannot fire a second
            // onOrderClick.
            preventDoubleClick(v, 3000);
            MyOrderLayout orderLayout = (MyOrderLayout) v;
            Timber.d("MyOrderListItemView,onclick,MyOrderLayout,view=" + orderLayout + ",item=" + item);
            listener.onOrderClick(orderLayout.getOrder(), item.getEvent());
        } else if (v == getMyOrderEventLayout().getHeader()) {
            return;
        } else if (v == getMyOrderEventLayout()) {
            // item is null after displayHeader, so an event tap then reports nothing.
            if (item != null) {
                listener.onEventClick(item.getEvent());
            }
        }
    }

    public void displayHeader(String title) {
        item = null;
        // Attaching the listener makes the header clickable, and onClick ignores its taps.
        getMyOrderEventLayout().getHeader().setOnClickListener(this);
        // The event area stops taking taps while a header is shown. displayMyOrders reattaches the
        // listener, which makes it clickable again.
        getMyOrderEventLayout().setClickable(false);

        getMyOrderEventLayout().getHeader().setText(title);
        // Resource id 0 clears the background.
        getMyOrderEventLayout().setBackgroundResource(0);
        getMyOrderEventLayout().getHeader().setVisibility(View.VISIBLE);
        getMyOrderEventLayout().getEventLayout().setVisibility(View.GONE);
        getOrderLayout().setVisibility(View.GONE);
        getOrderLayout().removeAllViews();
    }

    public void displayMyOrders(AdapterItemEvent item, DateFormat formatter) {
        this.item = item;
        getMyOrderEventLayout().getHeader().setVisibility(View.GONE);
        getMyOrderEventLayout().getEventLayout().setVisibility(View.VISIBLE);

        getMyOrderEventLayout().setBackgroundResource(BackgroundResource.BG_EVEN);

        getMyOrderEventLayout().setOnClickListener(this);
        getOrderLayout().setVisibility(View.VISIBLE);

        Event event = item.getEvent();

        String shortTitle = event.getShortTitle();
        // Shows the upper-cased short title, or an empty string when it is missing.
        getMyOrderEventLayout().getEventName().setText(shortTitle != null ? shortTitle.toUpperCase() : "");

        Date date = event.getStartDate();
        // Zone choice order is the event's own zone, then the venue's zone, then the device
        // default below. An empty zone string also falls back to the default.
        String tzid = "";
        if (event.getTimeZone() != null) {
            tzid = event.getTimeZone();
        } else if (event.getVenue() != null) {
            tzid = event.getVenue().getTimeZone();
        }
        String dstr = "";
        // Dates at or before the epoch count as no date and leave dstr empty.
        if (date != null && date.getTime() > 0) {
            TimeZone tz;
            if (!TmUtil.isEmpty(tzid)) {
                tz = TimeZone.getTimeZone(tzid);
            } else {
                tz = TimeZone.getDefault();
            }

            // Timed events use the caller's formatter, whose zone is changed here for later uses
            // too. All-day events use a date-only formatter so no time is shown.
            if (!event.isAllDayEvent()) {
                formatter.setTimeZone(tz);
                dstr = formatter.format(date);
            } else {
                DateFormat efFormatter = Utils.getEventDateOnlyDisplayFormatter();
                efFormatter.setTimeZone(tz);
                dstr = efFormatter.format(date);
            }
        }
        // The free-form date text is used only when no formatted date was produced.
        if (TmUtil.isEmpty(dstr) && !TmUtil.isEmpty(event.getEventDateText())) {
            getMyOrderEventLayout().getTimeDesc().setText(event.getEventDateText());
        } else {
            getMyOrderEventLayout().getTimeDesc().setText(dstr);
        }

        // The venue must be non-null here, unlike in the zone lookup above.
        getMyOrderEventLayout().getVenueDesc().setText(event.getVenue().getVenueName());
        getMyOrderEventLayout().getTicketIcon().setVisibility(View.INVISIBLE);

        // The event layout must sit two levels below a LinearLayout. That grandparent gets the
        // title as its accessibility content description.
        LinearLayout eventDetailsLayout = (LinearLayout) getMyOrderEventLayout().getParent()
                .getParent();
        if (eventDetailsLayout != null) {
            eventDetailsLayout.setContentDescription(event.getShortTitle());
        }

        // Order rows are rebuilt last, after the event fields are filled.
        displayOrder(item);
    }

    /**
     * @param index the index to set
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setDefaultImage(int resId) {
        getMyOrderEventLayout().getImage().setDefaultImageTo(resId);
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    public void loadImage(Event event) {
        getMyOrderEventLayout().getImage().loadImage(event);
    }

    public void loadImageLite(Event event) {
        getMyOrderEventLayout().getImage().loadImageLite(event);
    }

    /**
     * Disables the view at once and posts a runnable that re-enables it after ms milliseconds.
     */
    protected void preventDoubleClick(final View view, long ms) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            public void run() {
                view.setEnabled(true);
            }
        }, ms);
    }
}
