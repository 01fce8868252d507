/*
 * Binds one recent location string into the row's text view, which is looked up once when the
 * holder is created.
 */
package com.dranotix.mobile.android.library.ui.recylerViewHolders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.mobile.android.library.R;

/**
 * Row of the recent locations section.
 */
public class LocationSearchHistoryViewHolder extends RecyclerView.ViewHolder {

    private TextView locationText;

    public LocationSearchHistoryViewHolder(View itemView) {
        super(itemView);
        locationText = itemView.findViewById(R.id.location_text);
    }

    public void bind(String location) {
        // The string is shown as is, with none of the highlighting that location suggestion rows
        // get.
        locationText.setText(location);
    }
}
