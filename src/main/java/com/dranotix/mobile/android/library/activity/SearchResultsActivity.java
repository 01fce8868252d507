package com.dranotix.mobile.android.library.activity;

import android.os.Bundle;

import com.dranotix.mobile.android.library.fragment.SearchResultsFragment;

/**
 * Hosts SearchResultsFragment, which reads the search (SearchManager.QUERY and the filter extras)
 * from this activity's ACTION_SEARCH intent.
 */
public class SearchResultsActivity extends AbstractDetailNoDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(new SearchResultsFragment());
    }
}
