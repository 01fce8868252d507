/*
 * Turns a top-suggestion section into rows of event items. setData stores the section, and
 * counting and binding read its event list by position. Each row's click handler looks up the
 * tapped event in the same stored list. It then posts two EventBus messages, one to open the event
 * and one to track the tap.
 */
package com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.event.TrackSearchSuggestRequest;
import com.dranotix.mobile.android.library.ui.recylerViewHolders.SearchSuggestTopSuggestInnerViewHolder;
import com.dranotix.mobile.android.library.ui.search.delegate.SearchSuggestAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchSuggestItem;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchTopSuggestion;
import com.dranotix.voltron.datamodel.SearchSuggestionsEventData;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the events of a RedesignSearchTopSuggestion; a tap opens the event like an event
 * suggestion.
 */
public class TopSuggestionAdapterDelegate implements SearchSuggestAdapterDelegate<RedesignSearchSuggestItem> {

    /**
     * Must equal TOP_SUGGESTION in SearchSuggestAdapterDelegatesManager.
     */
    private int itemViewType = 4;
    /**
     * Set by setData, and cast to RedesignSearchTopSuggestion on each read.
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
                R.layout.search_suggest_result_event_item, parent, false);
        SearchSuggestTopSuggestInnerViewHolder innerViewHolder = new SearchSuggestTopSuggestInnerViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips taps on a row that has no adapter position, such as one being removed, so
                // the list lookup below never gets -1.
                if (innerViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                SearchSuggestionsEventData eventData = ((RedesignSearchTopSuggestion) searchSuggestItem).getEvents()
                        .get(innerViewHolder.getAdapterPosition());
                // Reuses the event-card message of EventAdapterDelegate, so a top suggestion opens
                // through the same subscriber as an event card.
                EventBus.getDefault().post(new EventAdapterDelegate.EventCardPressedEvent(eventData));
                // Tracking message tagged with the SUGG_EDP suffix and the event's name, posted
                // after the open request.
                EventBus.getDefault().post(new TrackSearchSuggestRequest(TrackSearchSuggestRequest.TrackingSuffix.SUGG_EDP, eventData.name()));
            }
        });
        return innerViewHolder;
    }

    /**
     * Uses the stored section, not the parameter, and binds the event at the same index as the
     * row.
     */
    @Override
    public void onBindViewHolder(RedesignSearchSuggestItem searchSuggestItem, int position, RecyclerView.ViewHolder holder) {
        ((SearchSuggestTopSuggestInnerViewHolder) holder).bind(((RedesignSearchTopSuggestion) this.searchSuggestItem).getEvents().get(position));
    }

    @Override
    public void setData(RedesignSearchSuggestItem data) {
        this.searchSuggestItem = data;
    }

    @Override
    public int getItemCount() {
        // Yields 0 when setData has not been called or the event list is null.
        try {
            return ((RedesignSearchTopSuggestion) searchSuggestItem).getEvents().size();
        } catch (NullPointerException e) {
            return 0;
        }
    }
}
