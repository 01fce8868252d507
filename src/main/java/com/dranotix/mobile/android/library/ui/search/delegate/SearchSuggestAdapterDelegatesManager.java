/*
 * Routes each suggestion group to a delegate stored under that delegate's view type, so a
 * RecyclerView adapter can ask it for view types, holders, bindings and row counts. Callers pass
 * groups through createDelegateAndSetItems. It reuses the delegate already stored under the
 * group's item type, or builds a new one, hands it the group, and stores it under the delegate's
 * own view type. Holder creation, binding and counting then look the delegate up by that view
 * type. So a group must be set before any of them is called for its type, and a later group of the
 * same type replaces the earlier delegate's data.
 */
package com.dranotix.mobile.android.library.ui.search.delegate;

import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl.AttractionAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl.EmptySearchSuggestAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl.EventAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl.LocationSuggestionAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl.RecentLocationSearchAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl.RecentSearchAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl.TopSuggestionAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl.VenueAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.delegate.delegateimpl.YourLocationAdapterDelegate;
import com.dranotix.mobile.android.library.ui.search.suggestitems.RedesignSearchSuggestItem;

public class SearchSuggestAdapterDelegatesManager {
    /**
     * These values must match the literal view types in the delegate classes, e.g. EVENT 1 in
     * EventAdapterDelegate. SPACER has no case in createDelegateForItemType.
     */
    private final int VENUE = 0;
    private final int EVENT = 1;
    private final int ATTRACTION = 2;
    private final int RECENT_SEARCH = 3;
    private final int TOP_SUGGESTION = 4;
    private final int SPACER = 5;
    private final int YOUR_LOCATION = 6;
    private final int LOCATION_SUGGESTION = 7;
    private final int RECENT_LOCATION_SEARCH = 8;
    private final int EMPTY_SEARCH_SUGGEST_RESULTS = 9;
    /**
     * Keys are view types. SparseArrayCompat keeps its keys sorted, so index-based iteration runs
     * in ascending view-type order.
     */
    protected SparseArrayCompat<SearchSuggestAdapterDelegate<RedesignSearchSuggestItem>> delegates =
            new SparseArrayCompat<>();

    private void addDelegate(SearchSuggestAdapterDelegate<RedesignSearchSuggestItem> delegate) {
        int viewType = delegate.getViewType();
        delegates.put(viewType, delegate);
    }

    /**
     * Scans the delegates in ascending key order and returns the key of the first one that claims
     * the item's type. Each shown delegate is stored under its own view type and claims only that
     * type. So this returns the item's own type when a delegate for it is stored: an event group
     * of type 1 yields 1. It returns -1 when no delegate is stored.
     */
    public int getItemType(RedesignSearchSuggestItem searchSuggestItem) {
        int delegateCount = delegates.size();
        for (int i = 0; i < delegateCount; i++) {
            SearchSuggestAdapterDelegate<RedesignSearchSuggestItem> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(searchSuggestItem.getItemType())) {
                return delegates.keyAt(i);
            }
        }

        return -1;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getDelegateForViewType(viewType).onCreateViewHolder(parent);
    }

    /**
     * The delegate is chosen by the holder's view type, not the item, and the shown delegates bind
     * from their stored group rather than the item passed here.
     */
    public void onBindViewHolder(RedesignSearchSuggestItem searchSuggestItem, int position, RecyclerView.ViewHolder holder) {
        getDelegateForViewType(holder.getItemViewType()).onBindViewHolder(searchSuggestItem, position, holder);
    }

    /**
     * Returns null for a view type with nothing stored, so the callers below throw
     * NullPointerException in that case.
     */
    public SearchSuggestAdapterDelegate<RedesignSearchSuggestItem> getDelegateForViewType(int viewType) {
        return delegates.get(viewType);
    }

    private SearchSuggestAdapterDelegate
    createDelegateForItemType(int itemType) {
        // Every listed case builds a delegate whose view type equals the item type. SPACER (5) and
        // any unlisted value fall to the default, which builds an
        // EmptySearchSuggestAdapterDelegate. That delegate registers under 9, not under the item's
        // own type.
        switch (itemType) {
            case VENUE:
                return new VenueAdapterDelegate();
            case EVENT:
                return new EventAdapterDelegate();
            case ATTRACTION:
                return new AttractionAdapterDelegate();
            case RECENT_SEARCH:
                return new RecentSearchAdapterDelegate();
            case TOP_SUGGESTION:
                return new TopSuggestionAdapterDelegate();
            case YOUR_LOCATION:
                return new YourLocationAdapterDelegate();
            case LOCATION_SUGGESTION:
                return new LocationSuggestionAdapterDelegate();
            case RECENT_LOCATION_SEARCH:
                return new RecentLocationSearchAdapterDelegate();
            case EMPTY_SEARCH_SUGGEST_RESULTS:
                return new EmptySearchSuggestAdapterDelegate();
            default:
                return new EmptySearchSuggestAdapterDelegate();
        }
    }

    /**
     * The lookup uses the item's type, while addDelegate stores under the delegate's view type.
     * For the listed types these agree, so a stored delegate is reused and only gets the new data.
     * For type 5 nothing is ever stored under 5, so each call builds a fresh empty-results
     * delegate that replaces the one stored under 9.
     */
    public void createDelegateAndSetItems(RedesignSearchSuggestItem searchSuggestItem) {
        SearchSuggestAdapterDelegate delegate;
        if (delegates.get(searchSuggestItem.getItemType()) == null) {
            delegate = createDelegateForItemType(searchSuggestItem.getItemType());
        } else {
            delegate = delegates.get(searchSuggestItem.getItemType());
        }
        delegate.setData(searchSuggestItem);
        addDelegate(delegate);
    }

    /**
     * Throws NullPointerException when nothing is stored under the type. The delegates themselves
     * return 0 when their data is unset.
     */
    public int getItemCount(int type) {
        return getDelegateForViewType(type).getItemCount();
    }
}
