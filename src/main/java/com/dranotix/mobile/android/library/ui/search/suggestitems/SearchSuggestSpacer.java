package com.dranotix.mobile.android.library.ui.search.suggestitems;

/**
 * Empty first row that keeps the list clear of the search bar above it.
 */
public class SearchSuggestSpacer extends RedesignSearchSuggestItem {

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemType() {
        return RedesignSearchSuggestItem.SPACER;
    }
}
