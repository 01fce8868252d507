/*
 * Packs an event click from either data model into the same extras keys and routes it through
 * startEventDetails to EventDetailsPageRoutingActivity. Search results that must be shown as a web
 * page are the exception. Search and location both open SearchActivity, and the filter is added as
 * a fragment.
 */
package com.dranotix.mobile.android.library.discover.delegate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.obrenor.app.model.Event;
import com.dranotix.android.shared.util.DateFormatter;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.delegate.WebViewDelegate;
import com.dranotix.mobile.android.library.discover.EditEventFilterSettingsFragment;
import com.dranotix.mobile.android.library.thirdpartyevents.OPEBlackListHolder;
import com.dranotix.mobile.android.library.ui.activity.EventDetailsPageRoutingActivity;
import com.dranotix.mobile.android.library.ui.search.SearchActivity;
import com.dranotix.mobile.android.library.util.OPEUtils;
import com.dranotix.voltron.datamodel.SearchResultsEventData;
import com.dranotix.voltron.datamodel.SearchResultsVenueData;

/**
 * Opens the event details, search and filter screens from the Discover home. The activity must be
 * the MainActivity, whose content frame takes the filter.
 */
public class DiscoverNavigationDelegate implements DiscoverNavigation {

    /**
     * Starts every screen; for the filter it is cast to FragmentActivity, so another Activity type
     * throws ClassCastException there.
     */
    private final Activity activity;

    public DiscoverNavigationDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleEventClick(Event event) {
        Bundle extras = new Bundle();
        // The TAP id fills both EVENT_ID and EVENT_TAP_ID, just as the search path fills both with
        // its own id.
        extras.putString("EVENT_ID", event.getTapId());
        extras.putString("EVENT_TAP_ID", event.getTapId());
        extras.putString("EVENT_TITLE", event.getTitle());
        extras.putString("EVENT_SHORT_TITLE", event.getShortTitle());
        // The key is left out entirely rather than set to an empty value.
        if (!TmUtil.isEmpty(event.getImageURL())) {
            extras.putString("IMAGE_URL", event.getImageURL());
        }
        if (event.getVenue() != null) {
            extras.putString("VENUE_ID", event.getVenue().getId());
            extras.putString("VENUE_NAME", event.getVenue().getVenueName());
        }
        // Unlike the search path, the time is set even when the venue is missing.
        extras.putString("formattedEventTime", DateFormatter.getFormattedDate(event));
        startEventDetails(extras);
    }

    @Override
    public void handleEventClick(SearchResultsEventData event) {
        // Blacklisted third-party events and shell events open in a web view.
        if (!TmUtil.isEmpty(event.externalUrl()) && OPEBlackListHolder.containsId(event.discoveryId())
                || OPEUtils.isShellEvent(event)) {
            // The condition groups as (external URL and blacklisted id) or shell event. A shell
            // event therefore always takes this path, and if its URL is empty WebViewDelegate
            // opens nothing.
            WebViewDelegate.startShellEventWebviewActivity(event);
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("EVENT_ID", event.id());
        extras.putString("EVENT_TAP_ID", event.id());
        extras.putString("EVENT_TITLE", event.name());
        // A search result has no short title, so its name fills both title keys.
        extras.putString("EVENT_SHORT_TITLE", event.name());
        if (!TmUtil.isEmpty(event.images())) {
            // Only the first image is passed on.
            extras.putString("IMAGE_URL", event.images().get(0).url());
        }
        SearchResultsVenueData venue = event.venue();
        if (venue != null) {
            extras.putString("VENUE_ID", venue.id());
            extras.putString("VENUE_NAME", venue.name());
            // The formatted time needs the venue's timezone, so it is set only when a venue
            // exists.
            extras.putString("formattedEventTime", DateFormatter.getFormattedDate(event.startDate(), event.endDate(),
                    venue.timezone(), event.dateFormat()));
        }
        startEventDetails(extras);
    }

    private void startEventDetails(Bundle extras) {
        // Every event click ends here, so the routing activity sees the same keys from both paths.
        Intent intent = new Intent(activity, EventDetailsPageRoutingActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    public void goToSearchActivity() {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    /**
     * The location is chosen on the search screen.
     */
    @Override
    public void goToLocationActivity() {
        // Goes to the same screen as goToSearchActivity.
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    /**
     * Puts the filter over the home; applying it pops it off the back stack again.
     */
    @Override
    public void goToFilterFragment() {
        // Added rather than replaced, so the home stays underneath; the back stack entry lets back
        // or apply remove it.
        EditEventFilterSettingsFragment fragment = new EditEventFilterSettingsFragment();
        Bundle args = new Bundle();
        args.putParcelable(EditEventFilterSettingsFragment.INTENT,
                EditEventFilterSettingsFragment.prepareEditEventFilterSettingsIntent(-1, -1, null));
        // The arguments must be set before the transaction commits, while the fragment is not yet
        // attached.
        fragment.setArguments(args);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }
}
