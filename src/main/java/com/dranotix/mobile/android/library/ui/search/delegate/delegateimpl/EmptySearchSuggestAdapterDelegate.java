/*
 * Shows a list of search strings as rows. setData stores one group, and counting, binding and taps
 * all index its search-string list by adapter position. Tapping a row builds a history item from
 * that string alone, with no filter, type or attraction set, and posts it as a show-results event
 * on the default EventBus. The manager also falls back to this delegate for item types it has no
 * case for.
 */
package com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.android.shared.preferences.SearchHistoryItem;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.recylerViewHolders.EmptySearchSuggestResultsViewHolder;
import com.dranotix.mobile.android.library.ui.search.delegate.SearchSuggestAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignEmptySearchSuggestResults;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchSuggestItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EmptySearchSuggestAdapterDelegate implements SearchSuggestAdapterDelegate<RedesignSearchSuggestItem> {

    /**
     * Must stay equal to EMPTY_SEARCH_SUGGEST_RESULTS (9) in the manager, which stores this
     * delegate under this value.
     */
    private int itemViewType = 9;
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
                R.layout.empty_search_suggest_results, parent, false);

        EmptySearchSuggestResultsViewHolder emptySearchSuggestResultsViewHolder = new EmptySearchSuggestResultsViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_POSITION means the holder is not currently placed at an adapter position, so
                // the tap is ignored instead of indexing the list with -1.
                int position = emptySearchSuggestResultsViewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                RedesignEmptySearchSuggestResults emptySearchSuggestResults = (RedesignEmptySearchSuggestResults) searchSuggestItem;
                List<String> searchStrings = emptySearchSuggestResults.getSearchStrings();
                String searchString = searchStrings.get(position);
                // Only the query string is set, unlike the attraction rows, which add an id filter
                // to the same event type.
                SearchHistoryItem searchHistoryItem = new SearchHistoryItem.Builder(searchString).create();
                EventBus.getDefault().post(new RecentSearchAdapterDelegate.ShowSearchResultsEvent(searchHistoryItem));
            }
        });
        return emptySearchSuggestResultsViewHolder;
    }

    @Override
    public void onBindViewHolder(RedesignSearchSuggestItem searchSuggestItem, int position, RecyclerView.ViewHolder holder) {
        // Reads the stored group rather than the passed item, indexing its strings by position.
        List<String> searchStrings = ((RedesignEmptySearchSuggestResults) this.searchSuggestItem).getSearchStrings();
        ((EmptySearchSuggestResultsViewHolder) holder).bind(searchStrings.get(position));
    }

    @Override
    public void setData(RedesignSearchSuggestItem data) {
        this.searchSuggestItem = data;
    }

    @Override
    public int getItemCount() {
        // A missing group or list counts as 0 rows. A group of another subtype throws
        // ClassCastException.
        try {
            return ((RedesignEmptySearchSuggestResults) searchSuggestItem).getSearchStrings().size();
        } catch (NullPointerException e) {
            return 0;
        }
    }

}
