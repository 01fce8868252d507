/*
 * Adapts one suggestion section to a RecyclerView by forwarding every adapter callback to a
 * SearchSuggestAdapterDelegatesManager. setSearchSuggestItem stores the section and hands it to
 * the manager. The later calls for view type, holder creation, binding and count all pass that
 * stored section, or its type, back to the manager.
 */
package com.dranotix.mobile.android.library.ui.search;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.mobile.android.library.ui.search.delegate.SearchSuggestAdapterDelegatesManager;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchSuggestItem;

/**
 * Rows of one suggestion section. The delegate registered for the section's type creates and
 * binds them.
 */
public class SearchSuggestInnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final SearchSuggestAdapterDelegatesManager delegatesManager = new SearchSuggestAdapterDelegatesManager();
    private RedesignSearchSuggestItem searchSuggestItem;

    /**
     * Must run before any rows can appear; until then the item is null and getItemCount returns 0.
     */
    public void setSearchSuggestItem(RedesignSearchSuggestItem searchSuggestItem) {
        this.searchSuggestItem = searchSuggestItem;
        delegatesManager.createDelegateAndSetItems(searchSuggestItem);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, so every row of a section gets the section's single type.
        return delegatesManager.getItemType(searchSuggestItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(searchSuggestItem, position, holder);
    }

    @Override
    public int getItemCount() {
        return searchSuggestItem == null ? 0 : delegatesManager.getItemCount(delegatesManager.getItemType(searchSuggestItem));
    }
}
