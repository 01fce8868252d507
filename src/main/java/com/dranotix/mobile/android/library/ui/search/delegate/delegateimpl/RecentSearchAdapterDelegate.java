/*
 * Turns a recent-searches section into RecyclerView rows. setData stores the section, and
 * getItemCount and onBindViewHolder read its history list by position. Each created row's click
 * handler reads the same stored list at click time. It then posts the tapped SearchHistoryItem on
 * the default EventBus inside a ShowSearchResultsEvent, for a subscriber to act on.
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
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchHistory;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchSuggestItem;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the entries of a RedesignSearchHistory; a tap searches the entry again.
 */
public class RecentSearchAdapterDelegate implements SearchSuggestAdapterDelegate<RedesignSearchSuggestItem> {

    /**
     * Must equal RECENT_SEARCH in SearchSuggestAdapterDelegatesManager.
     */
    private int itemViewType = 3;
    /**
     * Set by setData, and cast to RedesignSearchHistory wherever it is read.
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
                // Read at click time rather than captured at creation, because a recycled holder
                // shows different positions over its life.
                int position = searchHistoryViewHolder.getAdapterPosition();
                // NO_POSITION (-1) occurs while the row is being removed or just after the data
                // changed; indexing the list with it would throw.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                SearchHistoryItem searchHistoryItem = ((RedesignSearchHistory) searchSuggestItem).getSearchHistory().get(position);
                EventBus.getDefault().post(new ShowSearchResultsEvent(searchHistoryItem));
            }
        });
        return searchHistoryViewHolder;
    }

    /**
     * Binds from the section stored by setData, not from the parameter, and uses the position
     * directly as the index into the history list.
     */
    @Override
    public void onBindViewHolder(RedesignSearchSuggestItem searchSuggestItem, int position, RecyclerView.ViewHolder holder) {
        ((SearchHistoryViewHolder) holder).bind(((RedesignSearchHistory) this.searchSuggestItem).getSearchHistory().get(position));
    }

    @Override
    public void setData(RedesignSearchSuggestItem data) {
        this.searchSuggestItem = data;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no section has been set or its history list is null, since either case
        // makes the chain throw NullPointerException.
        try {
            return ((RedesignSearchHistory) searchSuggestItem).getSearchHistory().size();
        } catch (NullPointerException e) {
            return 0;
        }
    }

    /**
     * Bus message asking to show the search results of the item (its query, narrowed by its
     * filter when it has one).
     */
    public static class ShowSearchResultsEvent {

        private SearchHistoryItem searchHistoryItem;

        public ShowSearchResultsEvent(SearchHistoryItem searchHistoryItem) {
            this.searchHistoryItem = searchHistoryItem;
        }

        public SearchHistoryItem getSearchHistoryItem() {
            return searchHistoryItem;
        }
    }
}
