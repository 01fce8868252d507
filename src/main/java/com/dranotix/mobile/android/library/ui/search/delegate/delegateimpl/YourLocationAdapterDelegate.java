/*
 * Shows the location selectors of a RedesignYourLocationSelector section as rows. setData stores
 * the section, and counting and binding read its selector list. Every row's click posts the same
 * YourLocationPressedEvent on the default EventBus, whatever its position.
 */
package com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.recylerViewHolders.YourLocationSearchSuggestViewHolder;
import com.dranotix.mobile.android.library.ui.search.delegate.SearchSuggestAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchSuggestItem;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignYourLocationSelector;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the selectors of a RedesignYourLocationSelector; a tap asks for the device location.
 */
public class YourLocationAdapterDelegate implements SearchSuggestAdapterDelegate<RedesignSearchSuggestItem> {

    /**
     * Must equal YOUR_LOCATION in SearchSuggestAdapterDelegatesManager.
     */
    private int itemViewType = 6;
    /**
     * Set by setData, and cast on each read.
     */
    private RedesignSearchSuggestItem searchSuggestItem;

    @Override
    public int getViewType() {
        return itemViewType;
    }

    @Override
    public boolean isForViewType(int viewType) {
        return itemViewType == viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.your_location_item, parent, false);
        // The click never reads the adapter position, so no NO_POSITION check is needed and every
        // row sends the same request.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries no data; a subscriber learns only that a tap happened.
                EventBus.getDefault().post(new YourLocationPressedEvent());
            }
        });
        return new YourLocationSearchSuggestViewHolder(view);
    }

    /**
     * Reads the stored section, not the parameter, and passes the position on to the holder along
     * with the selector at that index.
     */
    @Override
    public void onBindViewHolder(RedesignSearchSuggestItem searchSuggestItem, int position, RecyclerView.ViewHolder holder) {
        ((YourLocationSearchSuggestViewHolder) holder).bind(
                ((RedesignYourLocationSelector) this.searchSuggestItem).getRedesignLocationSelectors().get(position), position);
    }

    @Override
    public void setData(RedesignSearchSuggestItem data) {
        this.searchSuggestItem = data;
    }

    @Override
    public int getItemCount() {
        // Returns 0 if setData has not run or the selector list is null.
        try {
            return ((RedesignYourLocationSelector) searchSuggestItem).getRedesignLocationSelectors().size();
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * Bus message for a tap on "Your location".
     */
    public static class YourLocationPressedEvent {
    }
}
