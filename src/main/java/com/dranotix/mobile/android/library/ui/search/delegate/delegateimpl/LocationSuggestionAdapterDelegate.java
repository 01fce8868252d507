/*
 * Shows suggested locations as rows. setData stores one group, and its list of location strings is
 * indexed by adapter position for counting, binding and taps. Tapping a row posts a
 * LocationSuggestionPressedEvent with that row's string on the default EventBus. The
 * recent-location delegate posts the same event type, so subscribers handle both kinds of row the
 * same way.
 */
package com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.recylerViewHolders.LocationSuggestionViewHolder;
import com.dranotix.mobile.android.library.ui.search.delegate.SearchSuggestAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignLocationSuggestion;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchSuggestItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocationSuggestionAdapterDelegate implements SearchSuggestAdapterDelegate<RedesignSearchSuggestItem> {

    /**
     * Must stay equal to LOCATION_SUGGESTION (7) in the manager.
     */
    private int itemViewType = 7;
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
                R.layout.location_suggestion_item, parent, false);

        // Unlike the event and attraction rows, this holder gets the location field, not the
        // search field. The context must still be an Activity for the cast.
        EditText searchEditField = ((Activity) parent.getContext()).findViewById(R.id.location_field);
        LocationSuggestionViewHolder locationSuggestionViewHolder = new LocationSuggestionViewHolder(view, searchEditField);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while the holder has no adapter position, then uses the position
                // directly as the index into the stored suggestion list.
                int position = locationSuggestionViewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                RedesignLocationSuggestion redesignLocationSuggestion = (RedesignLocationSuggestion) searchSuggestItem;
                List<String> locationSuggestions = redesignLocationSuggestion.getLocationSuggestions();
                String cityState = locationSuggestions.get(position);
                LocationSuggestionPressedEvent event = new LocationSuggestionPressedEvent(cityState);
                EventBus.getDefault().post(event);
            }
        });
        return locationSuggestionViewHolder;
    }

    @Override
    public void onBindViewHolder(RedesignSearchSuggestItem searchSuggestItem, int position, RecyclerView.ViewHolder holder) {
        // Binding ignores the passed item and reads the group kept by setData.
        RedesignLocationSuggestion redesignLocationSuggestion = (RedesignLocationSuggestion) this.searchSuggestItem;
        List<String> locationSuggestions = redesignLocationSuggestion.getLocationSuggestions();
        ((LocationSuggestionViewHolder) holder).bind(locationSuggestions.get(position));
    }

    @Override
    public void setData(RedesignSearchSuggestItem data) {
        this.searchSuggestItem = data;
    }

    @Override
    public int getItemCount() {
        // A missing group or list counts as 0 rows. Another subtype throws ClassCastException.
        try {
            return ((RedesignLocationSuggestion) searchSuggestItem).getLocationSuggestions().size();
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * Carries one location string to EventBus subscribers. It is posted both by this delegate and
     * by RecentLocationSearchAdapterDelegate.
     */
    public static class LocationSuggestionPressedEvent {

        private String cityState;

        public LocationSuggestionPressedEvent(String cityState) {
            this.cityState = cityState;
        }


        public String getCityState() {
            return cityState;
        }
    }

}
