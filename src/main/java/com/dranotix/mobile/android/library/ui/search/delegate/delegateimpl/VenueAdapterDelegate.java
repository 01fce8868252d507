/*
 * Presents a venue suggestions section with the same row layout and holder as recent searches, by
 * turning each venue into a SearchHistoryItem. Binding and the click handler both run that
 * conversion on the venue at the row's position in the section stored by setData. A tap posts the
 * converted item as a RecentSearchAdapterDelegate.ShowSearchResultsEvent, so the subscriber that
 * handles recent-search taps handles this tap too.
 */
package com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.android.shared.preferences.SearchHistoryItem;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.recylerViewHolders.SearchHistoryViewHolder;
import com.dranotix.mobile.android.library.ui.search.delegate.SearchSuggestAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchSuggestItem;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchVenueSuggestions;
import com.dranotix.voltron.datamodel.SearchSuggestionsVenueData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the venues of a RedesignSearchVenueSuggestions as venue search items; a tap shows the
 * search results filtered to that venue.
 */
public class VenueAdapterDelegate implements SearchSuggestAdapterDelegate<RedesignSearchSuggestItem> {

    /**
     * Must equal VENUE in SearchSuggestAdapterDelegatesManager.
     */
    private int itemViewType = 0;
    /**
     * Set by setData; getVenues casts it to RedesignSearchVenueSuggestions.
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
                R.layout.search_history_item, parent, false);
        SearchHistoryViewHolder searchHistoryViewHolder = new SearchHistoryViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetched on click because holders are recycled; NO_POSITION means the row is
                // leaving the list.
                int position = searchHistoryViewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                SearchSuggestionsVenueData venue = getVenues().get(position);
                EventBus.getDefault().post(new RecentSearchAdapterDelegate.ShowSearchResultsEvent(toSearchHistoryItem(venue)));
            }
        });
        return searchHistoryViewHolder;
    }

    private List<SearchSuggestionsVenueData> getVenues() {
        return ((RedesignSearchVenueSuggestions) searchSuggestItem).getVenues();
    }

    /**
     * Builds a venue-type history item whose query is the venue name and whose filter is
     * "VenueID", with a one-element list holding the venue id. For example, a venue with id v1 and
     * name Arena gives query Arena and filter values [v1]. The venue object itself is attached
     * too.
     */
    private SearchHistoryItem toSearchHistoryItem(SearchSuggestionsVenueData venue) {
        List<String> idList = new ArrayList<>();
        idList.add(venue.id());
        return new SearchHistoryItem.Builder(venue.name()).setFilterName("VenueID").setType(SearchHistoryItem.VENUE)
                .setFilterValue(idList).setVenue(venue).create();
    }

    /**
     * Builds a new SearchHistoryItem on every bind; nothing is cached between binds.
     */
    @Override
    public void onBindViewHolder(RedesignSearchSuggestItem searchSuggestItem, int position, RecyclerView.ViewHolder holder) {
        ((SearchHistoryViewHolder) holder).bind(toSearchHistoryItem(getVenues().get(position)));
    }

    @Override
    public void setData(RedesignSearchSuggestItem data) {
        this.searchSuggestItem = data;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no section is set or its venue list is null.
        try {
            return getVenues().size();
        } catch (NullPointerException e) {
            return 0;
        }
    }
}
