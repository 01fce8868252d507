/*
 * Shows past location searches as rows. setData stores one group, and its location-history list is
 * indexed by adapter position for counting, binding and taps. Tapping a row posts the chosen
 * location string as LocationSuggestionAdapterDelegate's LocationSuggestionPressedEvent on the
 * default EventBus. So a history row and a fresh suggestion reach subscribers as the same event.
 */
package com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.recylerViewHolders.LocationSearchHistoryViewHolder;
import com.dranotix.mobile.android.library.ui.search.delegate.SearchSuggestAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignLocationSearchHistory;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchSuggestItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecentLocationSearchAdapterDelegate implements SearchSuggestAdapterDelegate<RedesignSearchSuggestItem> {

    /**
     * Must stay equal to RECENT_LOCATION_SEARCH (8) in the manager.
     */
    private int itemViewType = 8;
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
                R.layout.location_search_history_item, parent, false);

        // This holder takes only the view, so no Activity cast or field lookup happens here.
        LocationSearchHistoryViewHolder locationSearchHistoryViewHolder = new LocationSearchHistoryViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = locationSearchHistoryViewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                RedesignLocationSearchHistory redesignLocationSearchHistory = ((RedesignLocationSearchHistory) searchSuggestItem);
                List<String> locationSearchHistory = redesignLocationSearchHistory.getLocationSearchHistory();
                String cityState = locationSearchHistory.get(position);
                // The event type is reused from the suggestion delegate, so any subscriber for
                // location taps also receives history taps without its own handler.
                LocationSuggestionAdapterDelegate.LocationSuggestionPressedEvent locationSuggestionPressedEvent = new LocationSuggestionAdapterDelegate.LocationSuggestionPressedEvent(cityState);
                EventBus.getDefault().post(locationSuggestionPressedEvent);
            }
        });
        return locationSearchHistoryViewHolder;
    }

    @Override
    public void onBindViewHolder(RedesignSearchSuggestItem searchSuggestItem, int position, RecyclerView.ViewHolder holder) {
        // Reads the stored group, not the passed item, and indexes its history by position.
        RedesignLocationSearchHistory redesignLocationSearchHistory = ((RedesignLocationSearchHistory) this.searchSuggestItem);
        List<String> locationSearchHistory = redesignLocationSearchHistory.getLocationSearchHistory();
        ((LocationSearchHistoryViewHolder) holder).bind(locationSearchHistory.get(position));
    }

    @Override
    public void setData(RedesignSearchSuggestItem data) {
        this.searchSuggestItem = data;
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setData or when the history list is null. Other subtypes throw
        // ClassCastException.
        try {
            return ((RedesignLocationSearchHistory) searchSuggestItem).getLocationSearchHistory().size();
        } catch (NullPointerException e) {
            return 0;
        }
    }

}
