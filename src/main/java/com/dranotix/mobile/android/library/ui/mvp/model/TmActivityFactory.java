package com.dranotix.mobile.android.library.ui.mvp.model;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.mobile.android.library.ui.activity.WebViewActivity;
import com.dranotix.mobile.android.library.ui.event.StartActivityRequest;
import com.dranotix.voltron.datamodel.SearchSuggestionsEventData;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the requests that start the screens a model leads to.
 */
public class TmActivityFactory {

    public static final String EXTRA_FILTER_NAME = "FILTER_NAME";
    public static final String EXTRA_FILTER_VALUES = "FILTER_VALUES";

    public StartActivityRequest getLocationSettingsRequest() {
        return new StartActivityRequest(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * The event's page, opened in the web view.
     */
    public StartActivityRequest getStartEDPRequest(SearchSuggestionsEventData event) {
        Intent intent = new Intent(SharedToolkit.getApplicationContext(), WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL, event.externalUrl());
        intent.putExtra(WebViewActivity.PAGE_TITLE, event.name());
        return new StartActivityRequest(intent);
    }

    /**
     * A search of this app for the text, narrowed by the filter (e.g. "ArtistID" and its ids) when
     * one is given.
     */
    public StartActivityRequest getStartSearchResultsActivity(String search, String filterName, List<String> filterValues) {
        Context context = SharedToolkit.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_SEARCH).setPackage(context.getPackageName());
        intent.putExtra(SearchManager.QUERY, search);
        intent.putExtra(EXTRA_FILTER_NAME, filterName);
        if (filterValues != null) {
            intent.putStringArrayListExtra(EXTRA_FILTER_VALUES, new ArrayList<>(filterValues));
        }
        return new StartActivityRequest(intent);
    }
}
