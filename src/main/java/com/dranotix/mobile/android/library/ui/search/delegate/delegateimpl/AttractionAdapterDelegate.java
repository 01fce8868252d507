/*
 * Shows the attraction rows of the search suggestions. setData stores one suggestion group;
 * getItemCount and onBindViewHolder read its attraction list, and a row's adapter position is used
 * directly as the index into that list. Tapping a row posts a show-results event filtered to that
 * attraction's id on the default EventBus, then posts a tracking request with the row's displayed
 * name. Every holder's click handler reads the same stored group, so a later setData changes what
 * existing rows open when tapped.
 */
package com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.android.shared.preferences.SearchHistoryItem;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.event.TrackSearchSuggestRequest;
import com.dranotix.mobile.android.library.ui.recylerViewHolders.SearchSuggestAttractionViewHolder;
import com.dranotix.mobile.android.library.ui.search.delegate.SearchSuggestAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchAttractionEventsSuggestions;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchSuggestItem;
import com.dranotix.voltron.datamodel.SearchSuggestionsAttractionData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AttractionAdapterDelegate implements SearchSuggestAdapterDelegate<RedesignSearchSuggestItem> {

    /**
     * Must stay equal to ATTRACTION (2) in SearchSuggestAdapterDelegatesManager, which looks this
     * delegate up by the item's type.
     */
    private int itemViewType = 2;
    /**
     * Set by setData and cast to RedesignSearchAttractionEventsSuggestions on every read. Any
     * other subtype throws ClassCastException at those casts.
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
                R.layout.search_suggest_result_attraction_item, parent, false);
        // The parent's context is cast to Activity, so the list must be inflated with an Activity
        // context. The search field is found in that Activity's view tree and handed to the
        // holder.
        EditText searchEditField = ((Activity) parent.getContext()).findViewById(R.id.search_field);
        SearchSuggestAttractionViewHolder searchSuggestAttractionViewHolder = new SearchSuggestAttractionViewHolder(view, searchEditField);
        // One listener is set per created holder, and it reads the holder's position at tap time,
        // so a recycled holder opens the row it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postShowSearchResultsEventFilteredByArtist(searchSuggestAttractionViewHolder);
                // The tracked text comes from the holder's attractionName view, which holds what
                // was last bound, not from the data list.
                TrackSearchSuggestRequest trackSearchSuggestRequest = new TrackSearchSuggestRequest(TrackSearchSuggestRequest.TrackingSuffix.SUGG_ADP, searchSuggestAttractionViewHolder.attractionName.getText().toString());
                EventBus.getDefault().post(trackSearchSuggestRequest);
            }
        });
        return searchSuggestAttractionViewHolder;
    }

    /**
     * Opens search results filtered to the tapped attraction's id. The adapter position is used
     * as an index into this delegate's list; nothing is posted while it is unset.
     */
    private void postShowSearchResultsEventFilteredByArtist(SearchSuggestAttractionViewHolder searchSuggestAttractionViewHolder) {
        int position = searchSuggestAttractionViewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        List<SearchSuggestionsAttractionData> attractionEvents = ((RedesignSearchAttractionEventsSuggestions) searchSuggestItem).getAttractionEvents();
        String name = attractionEvents.get(position).name();
        List<String> nameList = new ArrayList<>();
        nameList.add(attractionEvents.get(position).id());
        // The history item takes the attraction's name as its text and, under the filter name
        // ArtistID, a one-element filter list holding the attraction's id. The attraction itself
        // is attached too.
        SearchHistoryItem searchHistoryItem = new SearchHistoryItem.Builder(name).setFilterName("ArtistID").setType(2).setFilterValue(nameList).setAttraction(attractionEvents.get(position)).create();
        EventBus.getDefault().post(new RecentSearchAdapterDelegate.ShowSearchResultsEvent(searchHistoryItem));

    }

    @Override
    public void onBindViewHolder(RedesignSearchSuggestItem searchSuggestItem, int position, RecyclerView.ViewHolder holder) {
        // The passed searchSuggestItem is ignored, and binding reads the group stored by setData.
        // Position must be below getItemCount, or the list lookup throws
        // IndexOutOfBoundsException.
        List<SearchSuggestionsAttractionData> attractionEvents = ((RedesignSearchAttractionEventsSuggestions) this.searchSuggestItem).getAttractionEvents();
        ((SearchSuggestAttractionViewHolder) holder).bind(attractionEvents.get(position));
    }

    @Override
    public void setData(RedesignSearchSuggestItem searchSuggestItem) {
        this.searchSuggestItem = searchSuggestItem;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when setData has not been called or the group's list is null, since both throw
        // NullPointerException here. A group of another subtype still throws ClassCastException.
        try {
            return ((RedesignSearchAttractionEventsSuggestions) searchSuggestItem).getAttractionEvents().size();
        } catch (NullPointerException e) {
            return 0;
        }
    }
}
