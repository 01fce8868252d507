/*
 * Inflates the event list-row layout into a FrameLayout and exposes its child views (name, venue,
 * time, image, header, ticket icon, details layout) through getters. Each getter finds its view by
 * id on first use and caches it in a field. The text setters go through those getters, so they
 * need the inflated layout to contain the matching ids.
 */
package com.dranotix.mobile.android.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranotix.android.shared.imagecache.ImageDimension;
import com.dranotix.android.shared.imagecache.PicassoImageView;
import com.dranotix.mobile.android.library.R;

public class MyOrderEventLayout extends FrameLayout {

    private TextView eventName;
    private TextView venueDesc;
    private TextView timeDesc;
    private PicassoImageView image;
    private TextView header;
    private ImageView ticketIcon;
    private LinearLayout eventLayout;

    private Context context;

    public MyOrderEventLayout(Context context) {
        super(context);
        // Inflating with this view as root attaches the row's children to it, which the
        // findViewById lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.listitem_event, this);
        this.context = context;
    }

    public MyOrderEventLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.listitem_event, this);
        this.context = context;
    }

    public TextView getEventName() {
        // The view is found once and cached, so later calls skip the tree search.
        if (eventName == null) {
            eventName = (TextView) findViewById(R.id.listview_eventname);
        }
        return eventName;
    }

    public void setEventName(String text) {
        getEventName().setText(text);
    }

    public TextView getVenueDesc() {
        if (venueDesc == null) {
            venueDesc = (TextView) findViewById(R.id.listview_venuename);
        }
        return venueDesc;
    }

    public void setVenueDesc(String text) {
        getVenueDesc().setText(text);
    }

    public TextView getTimeDesc() {
        if (timeDesc == null) {
            timeDesc = (TextView) findViewById(R.id.listview_eventtime);
        }
        return timeDesc;
    }

    public void setTimeDesc(String text) {
        getTimeDesc().setText(text);
    }

    public PicassoImageView getImage() {
        if (image == null) {
            image = (PicassoImageView) findViewById(R.id.picassoimageview);
            // The image size is applied only on first lookup, once per view.
            image.setSize(ImageDimension.EVENT_LIST);
        }
        return image;
    }

    public TextView getHeader() {
        if (header == null) {
            header = (TextView) findViewById(R.id.listview_header_title);
            // The header is made non-clickable on first access. A later setOnClickListener, as in
            // MyOrderListItemView.displayHeader, makes it clickable again.
            header.setClickable(false);
        }
        return header;
    }

    public void setHeader(String text) {
        getHeader().setText(text);
    }

    public ImageView getTicketIcon() {
        if (ticketIcon == null) {
            ticketIcon = (ImageView) findViewById(R.id.ticket_icon);
        }
        return ticketIcon;
    }

    public LinearLayout getEventLayout() {
        if (eventLayout == null) {
            eventLayout = (LinearLayout) findViewById(R.id.listview_event_details_layout);
        }
        return eventLayout;
    }
}
