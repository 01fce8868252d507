/*
 * Shows event rows of the search suggestions. setData stores one group, and its event list is
 * indexed by adapter position for counting, binding and taps. Tapping a row posts an
 * EventCardPressedEvent carrying that event's data on the default EventBus, then a tracking
 * request with the event's name. All holders share the stored group, so later data changes what an
 * existing row posts when tapped.
 */
package com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.event.TrackSearchSuggestRequest;
import com.dranotix.mobile.android.library.ui.recylerViewHolders.SearchSuggestEventViewHolder;
import com.dranotix.mobile.android.library.ui.search.delegate.SearchSuggestAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchEventSuggestions;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchSuggestItem;
import com.dranotix.voltron.datamodel.SearchSuggestionsEventData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventAdapterDelegate implements SearchSuggestAdapterDelegate<RedesignSearchSuggestItem> {

    /**
     * Must stay equal to EVENT (1) in SearchSuggestAdapterDelegatesManager.
     */
    private int itemViewType = 1;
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
                R.layout.search_suggest_result_event_item, parent, false);
        // Requires an Activity context for the cast. The holder gets the Activity's search field
        // found by id.
        EditText searchEditField = ((Activity) parent.getContext()).findViewById(R.id.search_field);
        SearchSuggestEventViewHolder searchSuggestEventViewHolder = new SearchSuggestEventViewHolder(view, searchEditField);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens and skipped while unset. Otherwise it
                // indexes the stored event list directly, so the list must line up with adapter
                // positions starting at 0.
                int position = searchSuggestEventViewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                SearchSuggestionsEventData eventData = ((RedesignSearchEventSuggestions) searchSuggestItem).getEvents().get(position);
                EventCardPressedEvent eventCardPressedEvent = new EventCardPressedEvent(eventData);
                EventBus.getDefault().post(eventCardPressedEvent);
                // The tracked name is taken from the event data, whereas the attraction rows read
                // it from the bound view.
                TrackSearchSuggestRequest trackSearchSuggestRequest = new TrackSearchSuggestRequest(TrackSearchSuggestRequest.TrackingSuffix.SUGG_EDP, eventData.name());
                EventBus.getDefault().post(trackSearchSuggestRequest);
            }
        });

        return searchSuggestEventViewHolder;
    }

    @Override
    public void onBindViewHolder(RedesignSearchSuggestItem searchSuggestItem, int position, RecyclerView.ViewHolder holder) {
        // The passed item is ignored, and binding reads the stored group's events at position.
        List<SearchSuggestionsEventData> events = ((RedesignSearchEventSuggestions) this.searchSuggestItem).getEvents();
        ((SearchSuggestEventViewHolder) holder).bind(events.get(position));
    }

    @Override
    public void setData(RedesignSearchSuggestItem redesignSearchSuggestItem) {
        this.searchSuggestItem = redesignSearchSuggestItem;
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setData or when the event list is null. Other subtypes throw
        // ClassCastException.
        try {
            return ((RedesignSearchEventSuggestions) searchSuggestItem).getEvents().size();
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * Posted on the default EventBus when an event row is tapped. It carries the tapped event's
     * suggestion data unchanged to subscribers.
     */
    public static class EventCardPressedEvent {

        private SearchSuggestionsEventData eventSuggestionData;

        public EventCardPressedEvent(SearchSuggestionsEventData eventSuggestionData) {
            this.eventSuggestionData = eventSuggestionData;
        }


        public SearchSuggestionsEventData getEventSuggestionData() {
            return eventSuggestionData;
        }
    }

}
