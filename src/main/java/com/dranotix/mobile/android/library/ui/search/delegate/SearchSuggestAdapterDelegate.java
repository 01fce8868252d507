/*
 * Contract for one kind of row in the search suggestion list: a delegate reports its view type,
 * builds and binds holders, and counts rows from its stored data.
 */
package com.dranotix.mobile.android.library.ui.search.delegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface SearchSuggestAdapterDelegate<T> {

    int getViewType();

    boolean isForViewType(int viewType);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(T searchSuggestItem, int position, RecyclerView.ViewHolder holder);

    void setData(T data);

    int getItemCount();
}
