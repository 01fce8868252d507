package com.dranotix.mobile.android.library.ui.recylerViewHolders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.mobile.android.library.R;

/**
 * Row of the "no suggestions" section: the searched text, to search for as is.
 */
public class EmptySearchSuggestResultsViewHolder extends RecyclerView.ViewHolder {

    private TextView searchTerm;

    public EmptySearchSuggestResultsViewHolder(View itemView) {
        super(itemView);
        searchTerm = itemView.findViewById(R.id.search_term);
    }

    public void bind(String searchString) {
        searchTerm.setText(searchString);
    }
}
