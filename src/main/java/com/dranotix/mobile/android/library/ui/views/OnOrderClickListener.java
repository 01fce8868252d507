package com.dranotix.mobile.android.library.ui.views;

import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;

/**
 * Told when an order row or its event is tapped in the order list.
 */
public interface OnOrderClickListener {
    void onOrderClick(Order order, Event event);

    void onEventClick(Event event);
}
