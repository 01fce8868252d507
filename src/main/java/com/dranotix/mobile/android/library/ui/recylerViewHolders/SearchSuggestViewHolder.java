/*
 * Base holder for one search-suggestion section: a title plus a nested vertical list that gets its
 * own inner adapter. A "powered by Google" row is looked up too and hidden whenever the layout has
 * one. Subclasses reuse these public fields and fill the inner adapter.
 */
package com.dranotix.mobile.android.library.ui.recylerViewHolders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.search.SearchSuggestInnerAdapter;
import com.dranotix.mobile.android.library.util.LinearLayoutManager;

public class SearchSuggestViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public RecyclerView recyclerView;
    public SearchSuggestInnerAdapter innerAdapter;

    public View poweredByGoogle;

    public SearchSuggestViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.search_result_title);
        recyclerView = itemView.findViewById(R.id.search_results_recycler_view);
        poweredByGoogle = itemView.findViewById(R.id.poweredByGoogleRow);
        // Layouts without this row return null from findViewById, so the hide step is skipped for
        // them.
        if(poweredByGoogle != null) {
            poweredByGoogle.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        // The nested list does not scroll on its own inside the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        // Each holder gets its own adapter, so sections never share item data.
        innerAdapter = new SearchSuggestInnerAdapter();
        recyclerView.setAdapter(innerAdapter);
    }

}
