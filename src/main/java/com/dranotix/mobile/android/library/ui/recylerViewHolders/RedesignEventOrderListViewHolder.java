/*
 * Holds the views of one order card in a RecyclerView list, so whatever binds the row can set them
 * without looking them up again. The constructor finds each child once by id and keeps it in a
 * public field.
 */
package com.dranotix.mobile.android.library.ui.recylerViewHolders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.android.shared.imagecache.PicassoImageView;
import com.dranotix.mobile.android.library.R;

public final class RedesignEventOrderListViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout cardView;
    public TextView eventName;
    public TextView venueName;
    public TextView time;
    public PicassoImageView eventImage;
    public TextView orderId;
    public TextView inHowManyDaysTv;
    public TextView ticketCountText;
    public LinearLayout orderSwipeOptionsMenu;
    public FrameLayout tutorialSwipeLayout;
    public FrameLayout clickFrame;

    /**
     * Expects the inflated row to contain all eleven ids below; eventImage is used right after its
     * lookup, so that id must be present.
     */
    public RedesignEventOrderListViewHolder(final View view) {
        super(view);
        cardView = view.findViewById(R.id.card_view);
        eventName = view.findViewById(R.id.listview_eventname);
        venueName = view.findViewById(R.id.listview_venuename);
        time = view.findViewById(R.id.listview_eventtime);
        eventImage = view.findViewById(R.id.picassoimageview);
        // The placeholder resource is given once, when the holder is created, rather than on each
        // bind.
        eventImage.setPlaceholderResId(R.drawable.redesign_card_image_placeholder);
        orderId = view.findViewById(R.id.listview_orderid);
        inHowManyDaysTv = view.findViewById(R.id.textview_howmanydays);
        ticketCountText = view.findViewById(R.id.listview_tickets_count);
        orderSwipeOptionsMenu = view.findViewById(R.id.order_swipe_menu);
        tutorialSwipeLayout = view.findViewById(R.id.swipe_tutorial);
        clickFrame = view.findViewById(R.id.click_frame);
    }
}
