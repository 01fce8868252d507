/*
 * Recycler adapter for event search results with section header rows between them. It holds two
 * event lists, search results and Discovery events, and ursaMode picks which one is counted and
 * bound. Sections are given as indexes into that list and are interleaved as extra rows. Each
 * adapter position maps either to a section header or, after subtracting the headers above it, to
 * an event index, and taps on event rows go to the listener method for that event type. Every
 * setter and clear notify the whole data set.
 */
package com.dranotix.mobile.android.library.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.android.shared.util.DateFormatter;
import com.dranotix.mobile.android.library.R;
import com.dranotix.voltron.datamodel.SearchResultsEventData;
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Event search results under section headers. It lists either search results or, in Ursa mode,
 * Discovery events; a section starts at an index of that list.
 */
public class EventSearchResultsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Two view types, header rows and event rows, each inflated from its own layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_EVENT = 1;

    /**
     * Receives taps on the rows.
     */
    public interface EventClickListener {
        void onClick(SearchResultsEventData event);

        void onClickUrsaEvent(DiscoveryEventDetailsData event);
    }

    /**
     * A section header shown before the event at firstPosition.
     */
    public static class Section {
        /**
         * Index in the event list of the first event under this header, not an adapter position.
         */
        int firstPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    private final LayoutInflater inflater;
    private final EventClickListener listener;
    /**
     * Grows page by page through setEvents.
     */
    private List<SearchResultsEventData> events = new ArrayList<>();
    /**
     * Replaced by a copy on each setUrsaEvents, unlike events, which is appended to.
     */
    private List<DiscoveryEventDetailsData> ursaEvents = new ArrayList<>();
    /**
     * Picks which of the two lists the rows come from; the other list is kept but not shown.
     */
    private boolean ursaMode = false;
    private List<Section> sections = new ArrayList<>();
    /**
     * Events missing from this map, or all events when it is null, show no distance.
     */
    private Map<String, Double> eventDistanceMap = new HashMap<>();

    public EventSearchResultsRecyclerViewAdapter(Context context, EventClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Adds a page of events after those already listed; clear() empties the list.
     */
    public void setEvents(List<SearchResultsEventData> events) {
        // This does not replace the list: passing the same page twice lists those events twice.
        this.events.addAll(events);
        notifyDataSetChanged();
    }

    public void setUrsaEvents(List<DiscoveryEventDetailsData> events) {
        this.ursaEvents = new ArrayList<>(events);
        notifyDataSetChanged();
    }

    public void setUrsaMode(boolean ursaMode) {
        this.ursaMode = ursaMode;
        notifyDataSetChanged();
    }

    public void setSections(Section[] sections) {
        // The array is copied, so later changes to it do not show; the header positions assume it
        // is ordered by firstPosition.
        this.sections = new ArrayList<>(Arrays.asList(sections));
        notifyDataSetChanged();
    }

    /**
     * Distances in miles from the market location, by event id.
     */
    public void setEventDistanceMap(Map<String, Double> eventDistanceMap) {
        // Kept as given, and it may be null.
        this.eventDistanceMap = eventDistanceMap;
        notifyDataSetChanged();
    }

    /**
     * Keeps ursaMode and the distance map; only the two lists and the sections are emptied.
     */
    public void clear() {
        events.clear();
        ursaEvents.clear();
        sections.clear();
        notifyDataSetChanged();
    }

    private int eventCount() {
        return ursaMode ? ursaEvents.size() : events.size();
    }

    @Override
    public int getItemCount() {
        // One row per event in the active list plus one per section header.
        return eventCount() + sections.size();
    }

    /**
     * The section whose header sits at this adapter position, or null for an event row.
     */
    private Section sectionAt(int position) {
        // Header i sits at firstPosition + i, because the i headers before it push it down:
        // sections at 0 and 3 put headers at positions 0 and 4.
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).firstPosition + i == position) {
                return sections.get(i);
            }
        }
        return null;
    }

    /**
     * Subtracts the headers above this position: with headers at 0 and 4, position 5 has two above
     * it and maps to event 3, and position 1 maps to event 0.
     */
    private int eventIndex(int position) {
        int headers = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).firstPosition + i < position) {
                headers++;
            }
        }
        return position - headers;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionAt(position) != null ? TYPE_HEADER : TYPE_EVENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.listitem_search_result_header : R.layout.listitem_search_result_event;
        // Rows need no holder fields, so an empty anonymous holder is enough and views are looked
        // up on each bind.
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        Section section = sectionAt(position);
        // Header rows show only their title and get no click listener.
        if (section != null) {
            ((TextView) row.findViewById(R.id.section_title)).setText(section.title);
            return;
        }
        TextView name = row.findViewById(R.id.event_name);
        TextView details = row.findViewById(R.id.event_details);
        TextView distance = row.findViewById(R.id.event_distance);
        int index = eventIndex(position);
        if (ursaMode) {
            final DiscoveryEventDetailsData event = ursaEvents.get(index);
            name.setText(event.name());
            // Only the first venue is shown, and an event with no venues gives an empty name after
            // the separator.
            String venue = event.venueDataList() == null || event.venueDataList().isEmpty() ? "" : event.venueDataList().get(0).name();
            details.setText(DateFormatter.getFormattedDateForDiscoveryEvent(event) + " · " + venue);
            distance.setVisibility(View.GONE);
            row.setOnClickListener(v -> listener.onClickUrsaEvent(event));
        } else {
            final SearchResultsEventData event = events.get(index);
            name.setText(event.name());
            String date = "";
            String venue = "";
            // Without a venue neither the date nor the venue is shown, because the date formatting
            // needs the venue's time zone.
            if (event.venue() != null) {
                date = DateFormatter.getFormattedDate(event.startDate(), event.endDate(), event.venue().timezone(), event.dateFormat());
                venue = event.venue().name();
            }
            details.setText(date + " · " + venue);
            // Distances are looked up by event id.
            Double miles = eventDistanceMap == null ? null : eventDistanceMap.get(event.id());
            // Visibility is set on every bind, so a recycled row does not keep another event's
            // distance.
            distance.setVisibility(miles == null ? View.GONE : View.VISIBLE);
            if (miles != null) {
                // One decimal in the default locale: 12.06 miles shows as 12.1 mi.
                distance.setText(String.format(Locale.getDefault(), "%.1f mi", miles));
            }
            row.setOnClickListener(v -> listener.onClick(event));
        }
    }
}
