/*
 * Binds one event suggestion row: the title is highlighted against the current search bar text,
 * then a formatted start date and the venue name are shown.
 */
package com.dranotix.mobile.android.library.ui.recylerViewHolders;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dranotix.android.shared.DisplayUtils;
import com.dranotix.android.shared.util.DateFormatter;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.voltron.datamodel.SearchSuggestionsEventData;

public class SearchSuggestEventViewHolder extends RecyclerView.ViewHolder {

    private TextView searchEventTitle;
    private TextView searchEventDate;
    private TextView searchEventLocation;
    /**
     * Read at each bind, so the highlight follows the query typed at the moment the row is bound.
     */
    private EditText searchBar;

    public SearchSuggestEventViewHolder(final View itemView, EditText searchBar) {
        super(itemView);
        this.searchEventTitle = itemView.findViewById(R.id.search_event_title);
        this.searchEventDate = itemView.findViewById(R.id.search_event_date);
        this.searchEventLocation = itemView.findViewById(R.id.search_event_location);
        this.searchBar = searchBar;
    }

    public void bind(SearchSuggestionsEventData eventData) {
        // The highlight helper gets the title view, the current query, the event name and the
        // gray_2 color resource.
        DisplayUtils.highlightIfTextMatchesUserInput(searchEventTitle,searchBar.getText().toString(),eventData.name(), R.color.gray_2);

        // An empty start date is only logged with the event id and name. The date view is cleared
        // in that case.
        if(TmUtil.isEmpty(eventData.startDate())) {
            FirebaseCrashlytics.getInstance().log("Date is empty for event with id " + eventData.id() + " and name " + eventData.name());
            searchEventDate.setText("");
        } else {
            // The venue time zone is passed along with the start date, and DateFormatter's result
            // is shown as is.
            String date = DateFormatter.getFormattedDate(eventData.startDate(), eventData.venueTimezone());
            searchEventDate.setText(date);
        }

        // The venue name is set on every bind, including when the date was blank, so a recycled
        // row never keeps an earlier location.
        searchEventLocation.setText(eventData.venueName());
    }
}
