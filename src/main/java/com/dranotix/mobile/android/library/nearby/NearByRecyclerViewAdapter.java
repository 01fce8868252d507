/*
 * Feeds a RecyclerView carousel with one card per event of the given list, in list order.
 * onCreateViewHolder inflates a card, and EventViewHolder looks up its three text views once.
 * onBindViewHolder fills those views for a position and sends the card's click to the listener
 * with that position's event. The adapter keeps the caller's list itself, not a copy, so a change
 * to that list shows only after the caller notifies the adapter.
 */
package com.dranotix.mobile.android.library.nearby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.android.shared.util.DateFormatter;
import com.dranotix.mobile.android.library.R;
import com.dranotix.voltron.datamodel.SearchResultsEventData;

import java.util.List;

/**
 * The carousel of the events on the map, in the order of the map's items.
 */
public class NearByRecyclerViewAdapter extends RecyclerView.Adapter<NearByRecyclerViewAdapter.EventViewHolder> {

    /**
     * Read by position on each bind; getItemCount counts a null list as empty.
     */
    private final List<SearchResultsEventData> events;
    private final onEventCLickListener listener;

    public interface onEventCLickListener {
        void onEventClicked(SearchResultsEventData event);
    }

    public NearByRecyclerViewAdapter(List<SearchResultsEventData> events, onEventCLickListener listener) {
        this.events = events;
        this.listener = listener;
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the card itself; the parent only
        // supplies layout params.
        return new EventViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.near_by_carousel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
        final SearchResultsEventData event = events.get(position);
        holder.name.setText(event.name());
        holder.venue.setText(event.venue().name());
        // The date text is built from the start and end dates, in the venue's time zone and the
        // event's own date format.
        holder.date.setText(DateFormatter.getFormattedDate(event.startDate(), event.endDate(), event.venue().timezone(), event.dateFormat()));
        // The lambda captures this bind's event, so a recycled card opens whichever event it was
        // last bound to.
        holder.itemView.setOnClickListener(v -> listener.onEventClicked(event));
    }

    @Override
    public int getItemCount() {
        return events == null ? 0 : events.size();
    }

    static class EventViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView venue;
        final TextView date;

        EventViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.near_by_event_name);
            venue = itemView.findViewById(R.id.near_by_event_venue);
            date = itemView.findViewById(R.id.near_by_event_date);
        }
    }
}
