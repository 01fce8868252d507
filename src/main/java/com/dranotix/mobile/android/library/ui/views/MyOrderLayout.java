/*
 * One order row view. It inflates its layout into itself, then setOrder fills in the order number
 * and label. setOrder also keeps the order, so a click handler can read it back through getOrder.
 */
package com.dranotix.mobile.android.library.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranotix.mobile.android.library.R;
import com.obrenor.app.model.Order;

/**
 * One order row under an event in the older order list: the order number and its ticket label.
 */
public class MyOrderLayout extends LinearLayout {

    private final TextView orderId;
    private final TextView orderDesc;
    private Order order;

    public MyOrderLayout(Context context) {
        super(context);
        // With a non-null root, the inflated row is attached to this layout, so the two text views
        // looked up next are its children.
        LayoutInflater.from(context).inflate(R.layout.listitem_myorder_order, this);
        orderId = findViewById(R.id.listview_orderid);
        orderDesc = findViewById(R.id.listview_order_desc);
    }

    public void setOrderDescVisibility(int visibility) {
        orderDesc.setVisibility(visibility);
    }

    public void setOrder(Order order, String label) {
        this.order = order;
        // order must be non-null; its id fills the placeholder of the order-number string.
        orderId.setText(getContext().getString(R.string.tm_order_number, order.getId()));
        orderDesc.setText(label);
    }

    public Order getOrder() {
        return order;
    }
}
