/*
 * Binds one event row of the top search suggestion. The constructor looks up the date, location
 * and title TextViews once, and bind fills them from a SearchSuggestionsEventData.
 */
package com.dranotix.mobile.android.library.ui.recylerViewHolders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dranotix.android.shared.util.DateFormatter;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.voltron.datamodel.SearchSuggestionsEventData;

public class SearchSuggestTopSuggestInnerViewHolder extends RecyclerView.ViewHolder {

    private TextView eventDate;
    private TextView eventLocation;
    private TextView eventTitle;


    public SearchSuggestTopSuggestInnerViewHolder(View itemView) {
        super(itemView);
        eventDate = itemView.findViewById(R.id.search_event_date);
        eventLocation = itemView.findViewById(R.id.search_event_location);
        eventTitle = itemView.findViewById(R.id.search_event_title);
    }

    public void bind(SearchSuggestionsEventData event) {
        // An empty start date is logged to Crashlytics with the event id and name, and eventDate
        // is cleared in that branch.
        if (TmUtil.isEmpty(event.startDate())) {
            FirebaseCrashlytics.getInstance().log("Date is empty for event with id " + event.id() + " and name " + event.name());
            eventDate.setText("");
        } else {
            // DateFormatter is given the venue timezone along with the start date, so the date
            // text is formatted from both values.
            eventDate.setText(DateFormatter.getFormattedDate(event.startDate(), event.venueTimezone()));
        }

        // Location and title are set after either date branch, so a recycled row never keeps the
        // previous event's venue or name.
        eventLocation.setText(event.venueName());
        eventTitle.setText(event.name());
    }
}
